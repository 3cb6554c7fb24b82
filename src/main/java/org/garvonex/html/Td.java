/*
 * One table cell holding text with an optional width and colspan. html writes the colspan, then
 * the inline style, then the text. Width is never written into the HTML and is only read back
 * through width().
 */
package org.garvonex.html;

/**
 * 用于表示 td 标签
 *
 */
public class Td extends AbstractHtmlTag {
    /** 文本 */
    private String text;

    /** 宽度 */
    private Integer width;

    /** 合并列数 */
    private Integer colspan;

    /**
     * @param value
     *            单元格的值，null 时为空串
     */
    public Td(Object value) {
        // Turning null into "" keeps "null" out of both html and text.
        this.text = value == null ? "" : String.valueOf(value);
    }

    public Td width(int width) {
        this.width = width;
        return this;
    }

    public Integer width() {
        return this.width;
    }

    public Td colspan(int colspan) {
        this.colspan = colspan;
        return this;
    }

    public Integer colspan() {
        return this.colspan;
    }

    @Override
    public String html() {
        StringBuilder sb = new StringBuilder();
        sb.append("<td");
        // Written only when set, so colspan 2 gives "<td colspan='2'>".
        if (colspan != null) {
            sb.append(" colspan='" + colspan + "'");
        }
        sb.append(tagStyle());
        sb.append(">");
        sb.append(text);
        sb.append("</td>");
        return sb.toString();
    }

    /**
     * Only the text is emptied; width, colspan and styles stay.
     */
    @Override
    public void clearElement() {
        text = "";
    }

    @Override
    public String text() {
        return text;
    }
}
