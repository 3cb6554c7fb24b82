/*
 * Tests Table with hand-built tables. The checks cover exact HTML with caption, thead and tbody, a
 * head color and alternating row colors, row insert, replace and addAll, and clearing styles and
 * content.
 */
package org.garvonex.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TableTest {

    @Test
    public void handBuiltTableToHtml() {
        // The two interlace colors alternate over body rows: the first gets #111 and the second
        // #222.
        Table table = new Table().title("Scores").headBackgroundColor("#ccc").trInterlaceColor("#111", "#222");
        // The Td keeps its colspan and "Score" is wrapped; head cells render as th.
        table.head(new Tr(new Td("Player").colspan(2), "Score"));
        table.tr(new Tr("Ann", "A", 3));
        Tr bob = new Tr("Bob", "B", 5);
        // Bob's own #fff is expected to be replaced by the interlace color #222, which moves after
        // color because addStyle removes and reinserts the key.
        bob.style("background-color", "#fff").style("color", "red");
        table.append(bob);
        // Goes after the default border-collapse entry in the table's style.
        table.style("width", "50%");

        String expected = "<table border='1' style='border-collapse:collapse;width:50%;'>\n"
                + "<caption>Scores</caption><thead>\n"
                + "<tr style='background-color:#ccc;'><th colspan='2'>Player</th><th>Score</th></tr>\n"
                + "</thead>\n<tbody>\n"
                + "<tr style='background-color:#111;'><td>Ann</td><td>A</td><td>3</td></tr>\n"
                + "<tr style='color:red;background-color:#222;'><td>Bob</td><td>B</td><td>5</td></tr>\n"
                + "</tbody>\n</table>";
        assertEquals(expected, table.html());
        // rendering again restyles the same rows without repeating the style
        assertEquals(expected, table.html());
        // 3 fits both the head, whose spans are 2 + 1, and each three-cell body row.
        assertEquals(3, table.colSize());
        // Head and body cell texts are joined with no separator, and the caption is left out.
        assertEquals("PlayerScoreAnnA3BobB5", table.text());
    }

    @Test
    public void insertReplaceAndAddAll() {
        Table table = new Table();
        table.tr(new Tr("a"), new Tr("c"));
        // Index 1 puts "b" between "a" and "c"; a plain String is accepted as a row.
        assertTrue(table.insert(1, "b"));
        // Index 3 equals the size of a, b, c, so the row is appended.
        assertTrue(table.insert(3, new Tr("d")));
        // Index 5 is past the size of 4, so false is returned and nothing is added.
        assertFalse(table.insert(5, "x"));
        assertTrue(table.replace(0, new Tr("A")));
        // Only indexes 0 to 3 exist, so replacing at 4 fails.
        assertFalse(table.replace(4, "x"));
        assertEquals("Abcd", table.text());

        Table other = new Table(new Tr("h"));
        other.tr(new Tr("z"));
        table.addAll(other);
        // Both of other's rows, h and z, are added, taking the body from 4 to 6.
        assertEquals(6, table.bodySize());
        assertEquals("Abcdhz", table.text());
        assertEquals(1, table.colSize());
    }

    @Test
    public void clearing() {
        Table table = Table.table().title("T");
        table.head(new Tr("h"));
        table.tr(new Tr("b"));
        // Removing the styles drops the default border and border-collapse, leaving a bare
        // "<table>".
        table.clearStyle();
        assertEquals("<table>\n<caption>T</caption><thead>\n<tr><th>h</th></tr>\n</thead>\n<tbody>\n"
                + "<tr><td>b</td></tr>\n</tbody>\n</table>", table.html());
        // After clear, the caption stays and the empty thead is omitted, while tbody is still
        // written.
        table.clear();
        assertEquals(0, table.size());
        assertEquals(0, table.colSize());
        assertEquals("<table>\n<caption>T</caption><tbody>\n</tbody>\n</table>", table.html());
    }
}
