package org.garvonex.html;

import java.util.List;

/**
 * 表格字段排序接口 如果希望 表格中字段能按指定顺序排序，请实现此接口
 */
public interface ITableSort {

    /**
     * 获取排序字段
     * 
     * @return
     */
    public List<String> fieldSortList();

}
