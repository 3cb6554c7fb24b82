package org.garvonex.html;

/**
 * Shared contract for tag objects. style returns a tag, which Table uses to return itself for
 * chaining, while addStyle returns nothing.
 */
public interface IHtmlTag {

    /**
     * 生成html/xml等标签对象
     * 
     * @return
     */
    public String html();

    /**
     * 清除所有内容
     */
    public void clear();

    /**
     * 清除样式
     */
    public void clearStyle();

    /**
     * 清除内容元素
     */
    public void clearElement();

    /**
     * 设置样式
     * 
     * @param key
     *            字段名
     * @param val
     *            字段值
     * @return
     */
    IHtmlTag style(String key, String val);

    /**
     * 添加样式 追加在最后面
     * 
     * @param key
     * @param val
     */
    public void addStyle(String key, String val);

    /**
     * 获取所有文本的拼接
     * 
     * @return
     */
    public String text();
}
