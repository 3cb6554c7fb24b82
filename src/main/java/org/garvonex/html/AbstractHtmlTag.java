/*
 * Keeps an insertion-ordered style map shared by every tag subclass and renders it as an inline
 * style attribute. Subclasses supply html, text and clearElement, and clear empties both styles
 * and content.
 */
package org.garvonex.html;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 标签的公共部分：样式
 *
 */
public abstract class AbstractHtmlTag implements IHtmlTag {
    /** 样式 按加入顺序输出 */
    protected Map<String, String> styleMap = new LinkedHashMap<String, String>();

    @Override
    public AbstractHtmlTag style(String key, String val) {
        styleMap.put(key, val);
        return this;
    }

    /**
     * 添加样式 追加在最后面，同名样式只保留最后一次的值
     */
    @Override
    public void addStyle(String key, String val) {
        // A plain put on an existing key keeps its old position, so removing first moves the key
        // to the end. For example, styles a then b followed by addStyle a render as "b:..;a:..;".
        styleMap.remove(key);
        styleMap.put(key, val);
    }

    /**
     * 生成 style 属性，带前导空格；无样式时为空串
     * 
     * @return
     */
    protected String tagStyle() {
        if (styleMap.isEmpty()) {
            return "";
        }
        // The leading space lets callers append straight after the tag name, as in "<td
        // style='color:red;'>".
        StringBuilder sb = new StringBuilder(" style='");
        for (Map.Entry<String, String> entry : styleMap.entrySet()) {
            sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
        }
        sb.append("'");
        return sb.toString();
    }

    @Override
    public void clearStyle() {
        styleMap.clear();
    }

    @Override
    public void clear() {
        clearStyle();
        clearElement();
    }
}
