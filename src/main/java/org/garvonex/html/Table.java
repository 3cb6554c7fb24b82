/*
 * Models an HTML table as separate head and body row lists plus a border, a title, a head
 * background and alternating row colors. html() renders the caption, then the head rows with their
 * td tags turned into th, then the body rows with the alternating colors. tr() and size() treat
 * head and body as one sequence, head first, while bodySize, insert and replace address body rows
 * only.
 */
package org.garvonex.html;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 用于表示 table 标签
 *
 */
public class Table extends AbstractHtmlTag {
    /** 表体 */
    private List<Tr> tbody = new ArrayList<Tr>();

    /** 表头 */
    private List<Tr> thead = new ArrayList<Tr>();

    /** 边框 */
    private Integer border;
    /** 奇数行颜色 */
    private String oddColor;
    /** 偶数行颜色 */
    private String evenColor;
    /** 表头背景色 */
    private String headBackgroundColor;

    /** 标题 */
    private String title;

    public Table() {
        this.border = 1;
        style("border-collapse", "collapse");
    }

    /**
     * Unlike the no-argument constructor, this one sets no border and no border-collapse style;
     * the rows passed in go to the head.
     */
    public Table(Tr... headTrs) {
        for (Tr tr : headTrs) {
            thead.add(tr);
        }
    }

    /**
     * Both the head rows and the body rows of the other table are appended to this table's body.
     */
    public void addAll(Table table) {
        if (table != null) {
            this.tr(table.tr());
        }
    }

    public static Table table() {
        // Same as new Table(), plus a head background color.
        return new Table().border(1).style("border-collapse", "collapse").headBackgroundColor("#87CEFA");
    }

    public Table trInterlaceColor(String oddColor, String evenColor) {
        this.oddColor = oddColor;
        this.evenColor = evenColor;
        return this;
    }

    public void tr(Tr tr) {
        tbody.add(tr);
    }

    public void tr(Tr... trs) {
        for (Tr tr : trs) {
            tbody.add(tr);
        }
    }

    public void tr(Collection<Tr> trs) {
        for (Tr tr : trs) {
            tbody.add(tr);
        }
    }

    public Table append(Tr tr) {
        tbody.add(tr);
        return this;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    public Table border(int border) {
        this.border = border;
        return this;
    }

    public void head(Tr tr) {
        thead.add(tr);
    }

    public Table headBackgroundColor(String color) {
        this.headBackgroundColor = color;
        return this;
    }

    @Override
    public String html() {
        StringBuilder sb = new StringBuilder();
        sb.append("<table");
        if (border != null) {
            sb.append(" border='" + border + "'");
        }
        sb.append(tagStyle());
        sb.append(">\n");

        if (title != null) {
            sb.append("<caption>");
            sb.append(title);
            sb.append("</caption>");
        }
        if (thead.size() > 0) {
            StringBuilder headSB = new StringBuilder();
            for (Tr tr : thead) {
                // addStyle is called on the stored Tr objects, so rendering changes the rows
                // themselves, and does so again on every html() call.
                if (headBackgroundColor != null) {
                    tr.addStyle("background-color", headBackgroundColor);
                }
                headSB.append(tr.html());
            }
            String head = headSB.toString();
            // Head rows render as td cells like body rows; this text swap over the whole rendered
            // head turns every td tag into th.
            head = head.replace("<td", "<th");
            head = head.replace("</td>", "</th>");
            sb.append("<thead>\n" + head + "</thead>\n");
        }
        sb.append("<tbody>\n");
        int tbodySize = tbody.size();
        if (tbodySize > 0) {
            for (int i = 0; i < tbodySize; i++) {
                Tr tr = tbody.get(i);
                // "Odd" follows counting from one: i = 0, the first body row, gets oddColor, and i
                // = 1 gets evenColor; head rows are not counted.
                if (i % 2 == 0) {
                    if (oddColor != null) {
                        tr.addStyle("background-color", oddColor);
                    }
                } else {
                    if (evenColor != null) {
                        tr.addStyle("background-color", evenColor);
                    }
                }

                sb.append(tr.html());
            }
        }
        sb.append("</tbody>\n");
        sb.append("</table>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return html();
    }

    @Override
    public void clearStyle() {
        // After this, html() omits the border attribute; the title and all rows are kept.
        border = null;
        oddColor = null;
        evenColor = null;
        headBackgroundColor = null;
        super.clearStyle();

    }

    @Override
    public void clearElement() {
        thead.clear();
        tbody.clear();
    }

    @Override
    public Table style(String key, String val) {
        styleMap.put(key, val);
        return this;
    }

    /**
     * 获取所有行
     * 
     * @return
     */
    public List<Tr> tr() {
        // A new list, so adding to it or removing from it leaves the table unchanged, although the
        // Tr objects are shared.
        List<Tr> trs = new ArrayList<Tr>();
        trs.addAll(thead);
        trs.addAll(tbody);
        return trs;
    }

    @Override
    public String text() {
        StringBuilder sb = new StringBuilder();
        for (Tr tr : thead) {
            sb.append(tr.text());
        }

        for (Tr tr : tbody) {
            sb.append(tr.text());
        }
        return sb.toString();
    }

    public int size() {
        return thead.size() + tbody.size();
    }

    /**
     * 获取 表格内容 行数(不包括 表头)
     * 
     * @return
     */
    public int bodySize() {
        return tbody.size();
    }

    public Table title(String title) {
        this.title = title;
        return this;
    }

    public String title() {
        return this.title;
    }

    /**
     * 获取列数 <br>
     * 为了防止 有的行列数有的行不一致，只看 表头的列数，若无表头看表体第一行的
     * 
     * @return
     */
    public int colSize() {
        // For example, a first row with colspans null, 2 and null gives 1 + 2 + 1 = 4; a table
        // with no rows gives 0.
        int colSize = 0;
        Tr tr;
        if (thead.size() > 0) {
            tr = thead.get(0);
        } else {
            if (tbody.size() > 0) {
                tr = tbody.get(0);
            } else {
                return colSize;
            }
        }
        for (Td td : tr.allTds()) {
            Integer colspan = td.colspan();
            colSize += (colspan == null ? 1 : colspan);
        }

        return colSize;
    }

    /**
     * 替换指定行
     * 
     * @param index
     *            位置
     * @param newTr
     *            可以 是 Tr 类型 和 其他类型（最终都转成 Tr 类型）
     */
    public boolean replace(int index, Object newTr) {
        try {
            // The index counts body rows only; an out-of-range index makes remove throw, so false
            // is returned and the table is left unchanged.
            tbody.remove(index);
        } catch (Exception e) {
            return false;
        }
        return insert(index, newTr);
    }

    /**
     * 在指定位置插入一行
     * 
     * @param index
     * @param newTr
     * @return
     */
    public boolean insert(int index, Object newTr) {
        // Any index from 0 to the body size is accepted, and any other index throws and gives
        // false; a value that is not a Tr is handed to the Tr constructor.
        try {
            if (newTr instanceof Tr) {
                tbody.add(index, (Tr) newTr);
            } else {
                tbody.add(index, new Tr(newTr));
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
