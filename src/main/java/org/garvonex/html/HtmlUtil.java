/*
 * Builds a Table from a collection of objects by reflection: each field annotated with TableTag
 * becomes a column, and its header cell takes the annotation's value and, if set, its width.
 * Columns are fixed by the first element's class hierarchy, minus fields that are null in every
 * element, and are reordered when that element implements ITableSort. The header row is added
 * once, ahead of one body row per element.
 */
package org.garvonex.html;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class HtmlUtil {
    /**
     * An empty collection yields the given table with no head and no rows. Later elements are read
     * with the first element's Field objects, so for an element of another class field.get fails,
     * the exception is printed, and that row lacks the cell.
     */
    private static <E extends Object> Table collectionToTable(Table table, Collection<E> objectList) {
        Tr headTr = new Tr();
        List<Field> fields = null;
        // Every element is scanned first, so a column is kept if any element has a non-null value
        // in it.
        HashSet<String> hasValueFieldSet = getFieldsHasValue(objectList);
        for (Object obj : objectList) {
            Tr tr = new Tr();
            // 第二次开始 不再获取字段
            if (fields == null) {
                fields = getAllFields(obj, hasValueFieldSet);
                if (obj instanceof ITableSort) {
                    fields = sort((ITableSort) obj, fields);
                }
            }
            for (Field field : fields) {
                TableTag tableTag = field.getAnnotation(TableTag.class);
                if (tableTag != null) {
                    // 由 tableTag 获取表头
                    if (headTr != null) {
                        Td td = new Td(tableTag.value());
                        if (tableTag.width() != -1) {
                            td.width(tableTag.width());
                        }
                        headTr.add(td);
                    }

                    try {
                        // Field获取值
                        field.setAccessible(true);
                        tr.add(new Td(field.get(obj)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 初始化表头
            if (headTr != null) {
                table.head(headTr);
                // headTr is cleared after the first element so the header is added only once.
                headTr = null;
            }

            table.tr(tr);
        }
        return table;
    }

    private static List<Field> sort(ITableSort obj, List<Field> fields) {
        // Collectors.toMap throws IllegalStateException if two fields share a name, such as a
        // subclass field shadowing a superclass one. Listed names come first in list order,
        // unknown names are skipped, and a repeated name is used once because it is removed; the
        // rest follow in HashMap order, not in declaration order.
        Map<String, Field> map = fields.stream()
                .collect(Collectors.toMap(Field::getName, field -> field));
        List<String> sortFieldList = obj.fieldSortList();
        List<Field> result = new ArrayList<>();
        if (sortFieldList != null && sortFieldList.size() > 0) {
            // 按指定顺序排序
            for (String fieldName : sortFieldList) {
                if (map.containsKey(fieldName)) {
                    result.add(map.get(fieldName));
                    map.remove(fieldName);
                }
            }
        }
        // 剩下的加在后面
        result.addAll(map.values());
        return result;
    }

    /**
     * 去掉一列中，全部为 null 的 field
     * 
     * @param objectList
     * @param <E>
     * @return
     */
    private static <E extends Object> HashSet<String> getFieldsHasValue(Collection<E> objectList) {
        HashSet<String> newSet = new HashSet<>();
        if (objectList != null && objectList.size() > 0) {
            for (E e : objectList) {
                List<Field> fields = getAllFields(e, null);
                for (Field field : fields) {
                    field.setAccessible(true);
                    try {
                        Object val = field.get(e);
                        if (val != null) {
                            newSet.add(field.getName());
                        }
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return newSet;
    }

    /**
     * 获取指定类型 所有的 字段
     * 
     * @param object
     *            obj类型
     * @param expectedFieldSet
     *            过滤的 field
     * @return
     */
    private static List<Field> getAllFields(Object object, Set<String> expectedFieldSet) {
        Class clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        List<Field> resultList = new ArrayList<>();
        // Walks up to Object, with subclass fields first and then each superclass's;
        // getDeclaredFields includes private and static fields.
        while (clazz != null) {
            fieldList.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }
        if (expectedFieldSet != null) {
            fieldList.forEach(f -> {
                if (expectedFieldSet.contains(f.getName())) {
                    resultList.add(f);
                }
            });
        } else {
            resultList.addAll(fieldList);
        }

        return resultList;
    }

    /**
     * Differs from toTable only by the head background color that Table.table() adds.
     */
    public static <E> Table toDefaultTable(Collection<E> objectList) {
        return collectionToTable(Table.table(), objectList);
    }

    public static <E> Table toTable(Collection<E> objectList) {
        return collectionToTable(new Table(), objectList);
    }
}
