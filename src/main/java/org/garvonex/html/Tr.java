/*
 * A row holding its cells in order. html joins each cell's html and ends with a newline. text
 * joins the cell texts with no separator.
 */
package org.garvonex.html;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于表示 tr 标签
 *
 */
public class Tr extends AbstractHtmlTag {
    /** 单元格 */
    private List<Td> tds = new ArrayList<Td>();

    /**
     * @param values
     *            每个值一个单元格，Td 原样加入，其他值转成 Td
     */
    public Tr(Object... values) {
        for (Object value : values) {
            // A Td is added as is, so a colspan or width set beforehand survives. Any other value,
            // null included, is wrapped by Td's constructor.
            if (value instanceof Td) {
                tds.add((Td) value);
            } else {
                tds.add(new Td(value));
            }
        }
    }

    public void add(Td td) {
        tds.add(td);
    }

    /**
     * 获取所有单元格
     * 
     * @return
     */
    public List<Td> allTds() {
        // Returns the live list, so changes made by callers alter this row.
        return tds;
    }

    @Override
    public String html() {
        StringBuilder sb = new StringBuilder();
        sb.append("<tr");
        sb.append(tagStyle());
        sb.append(">");
        for (Td td : tds) {
            sb.append(td.html());
        }
        // One row per line, matching the layout of TableTest's expected HTML.
        sb.append("</tr>\n");
        return sb.toString();
    }

    @Override
    public void clearElement() {
        tds.clear();
    }

    @Override
    public String text() {
        StringBuilder sb = new StringBuilder();
        for (Td td : tds) {
            // No separator, so "Ann", "A", 3 give "AnnA3".
            sb.append(td.text());
        }
        return sb.toString();
    }
}
