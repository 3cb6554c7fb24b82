/*
 * Tests that HtmlUtil builds a table from annotated beans. Inherited tagged fields are included.
 * Untagged fields and fields that are null in every bean are left out. Names from fieldSortList
 * come first. The default table adds a head color.
 */
package org.garvonex.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HtmlUtilTest {

    static class Base {
        @TableTag("Id")
        Integer id;
    }

    static class Person extends Base implements ITableSort {
        @TableTag(value = "Name", width = 10)
        String name;
        @TableTag("Note")
        String note;
        @TableTag("Age")
        Integer age;
        /**
         * Without TableTag it never becomes a column, even though it always holds "x".
         */
        String untagged = "x";

        Person(Integer id, String name, Integer age) {
            this.id = id;
            this.name = name;
            this.age = age;
        }

        @Override
        public List<String> fieldSortList() {
            // "missing" names no field and is expected to be skipped.
            return Arrays.asList("missing", "age", "name");
        }
    }

    @Test
    public void beanListToHtmlTable() {
        Table table = HtmlUtil.toDefaultTable(Arrays.asList(new Person(1, "Ann", 30), new Person(2, null, 41)));
        List<Tr> rows = table.tr();
        // The head row plus one row per person.
        assertEquals(3, rows.size());
        // After sorting to Age, Name, Id, index 1 is Name, which carries width 10.
        assertEquals(Integer.valueOf(10), rows.get(0).allTds().get(1).width());
        assertEquals(null, rows.get(0).allTds().get(0).width());

        String html = table.html();
        assertTrue(html, html.startsWith("<table border='1' style='border-collapse:collapse;'>"));
        // listed fields first, unknown names ignored, the all-null and untagged fields dropped
        assertTrue(html, html.contains("<tr style='background-color:#87CEFA;'><th>Age</th><th>Name</th><th>Id</th></tr>"));
        assertTrue(html, html.contains("<tr><td>30</td><td>Ann</td><td>1</td></tr>"));
        // The null name prints as an empty cell, because Td turns null into "".
        assertTrue(html, html.contains("<tr><td>41</td><td></td><td>2</td></tr>"));
        assertFalse(html, html.contains("Note"));
        // toTable without default styling is expected to leave the head uncolored.
        assertFalse(HtmlUtil.toTable(Arrays.asList(new Person(1, "Ann", 30))).html().contains("#87CEFA"));
    }
}
