/*
 * Tests ExcelUtils by writing workbooks, reading them back as XSSFWorkbook and checking headers,
 * cell types, merged regions, widths, borders, fills and sheet names. The streaming results are
 * round-tripped through a byte array. Written files are loaded and then deleted. The file tests
 * also compare the count of the streaming temp folder before and after the export.
 */
package org.garvonex.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class ExcelUtilsTest {

    /**
     * missing stays null in every Item, so its column is expected to be dropped.
     */
    static class Item {
        @TableTag("Code")
        String code;
        @TableTag("Price")
        String price;
        @TableTag("Missing")
        String missing;

        Item(String code, String price) {
            this.code = code;
            this.price = price;
        }
    }

    private static XSSFWorkbook read(SXSSFWorkbook wb) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writing out and reparsing gives a normal workbook whose written rows can all be read
        // back.
        wb.write(out);
        return new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
    }

    private static XSSFWorkbook read(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return new XSSFWorkbook(in);
        } finally {
            // The delete sits in finally, so the xlsx is removed even when parsing fails.
            file.delete();
        }
    }

    /** Files in the folder where the streaming workbook keeps its sheets until disposed. */
    private static int tempFiles() {
        // list() returns null when the folder does not exist, and that case counts as 0.
        String[] names = new File(System.getProperty("java.io.tmpdir"), "poifiles").list();
        return names == null ? 0 : names.length;
    }

    @Test
    public void beanListToExcel() throws Exception {
        // Bean lists carry no title, so the test reads the sheet named "table".
        Sheet sheet = read(ExcelUtils.toExcel(Arrays.asList(new Item("007", "1.5"), new Item("A-1", "")))).getSheet("table");
        Row head = sheet.getRow(0);
        // getLastCellNum is one past the last index, so 2 means only Code and Price; Missing is
        // gone.
        assertEquals(2, head.getLastCellNum());
        assertEquals("Code", head.getCell(0).getStringCellValue());
        assertEquals("Price", head.getCell(1).getStringCellValue());
        // digit-only text and decimals are numbers, other text stays text
        assertEquals(7.0, sheet.getRow(1).getCell(0).getNumericCellValue(), 0);
        assertEquals(1.5, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
        assertEquals("A-1", sheet.getRow(2).getCell(0).getStringCellValue());
        // An empty price stays a string cell instead of becoming a number.
        assertEquals(Cell.CELL_TYPE_STRING, sheet.getRow(2).getCell(1).getCellType());
        // getLastRowNum is zero-based: 2 + 1 = 3 rows, the head plus two items.
        assertEquals(3, sheet.getLastRowNum() + 1);
    }

    @Test
    public void tableToExcelFile() throws Exception {
        Table table = new Table().title("Prices");
        // Item spans sheet columns A and B, so Price lands in column C, index 2, with width 10.
        table.head(new Tr(new Td("Item").colspan(2), new Td("Price").width(10)));
        table.tr(new Tr("a", "b", 1));
        table.tr(new Tr("c", "d", 2));
        table.tr(new Tr("e", "f", 3));
        // Counting before the export lets the equal count afterwards show that the export left no
        // temp files of its own.
        int temp = tempFiles();
        File file = ExcelUtils.tableToExcelFile(table, "prices.xlsx");
        assertEquals(temp, tempFiles());
        assertTrue(file.getName(), file.getName().startsWith("prices") && file.getName().endsWith(".xlsx"));

        Sheet sheet = read(file).getSheetAt(0);
        assertEquals("Prices", sheet.getSheetName());
        // The colspan 2 on the first head cell gives exactly one merged region, A1:B1.
        assertEquals(1, sheet.getNumMergedRegions());
        assertEquals("A1:B1", sheet.getMergedRegion(0).formatAsString());
        assertEquals("Price", sheet.getRow(0).getCell(2).getStringCellValue());
        // Width 10 is expected to become 10 × 512 = 5120.
        assertEquals(5120, sheet.getColumnWidth(2));
        assertEquals(CellStyle.BORDER_THIN, sheet.getRow(0).getCell(0).getCellStyle().getBorderBottom());
        // striping fills the even sheet rows of the body
        assertEquals(CellStyle.NO_FILL, sheet.getRow(1).getCell(0).getCellStyle().getFillPattern());
        assertEquals(CellStyle.SOLID_FOREGROUND, sheet.getRow(2).getCell(0).getCellStyle().getFillPattern());
        assertEquals(CellStyle.NO_FILL, sheet.getRow(3).getCell(0).getCellStyle().getFillPattern());
        assertEquals(3.0, sheet.getRow(3).getCell(2).getNumericCellValue(), 0);

        // The false argument turns striping off, so row 2 is expected to have no fill.
        Sheet plain = read(ExcelUtils.tableToExcel(table, false)).getSheetAt(0);
        assertEquals(CellStyle.NO_FILL, plain.getRow(2).getCell(0).getCellStyle().getFillPattern());
    }

    @Test
    public void tablesToExcelFile() throws Exception {
        Table first = new Table().title("first");
        first.tr(new Tr("one"));
        Table second = new Table().title("second");
        second.head(new Tr("h1"));
        second.head(new Tr("h2"));
        second.tr(new Tr("two"));

        int temp = tempFiles();
        // The name is passed without an extension; only the contents are checked here.
        File file = ExcelUtils.tablesToExcelFile(Arrays.asList(first, second), "tables");
        assertEquals(temp, tempFiles());
        XSSFWorkbook wb = read(file);
        // One sheet per table, in list order, each named by its title.
        assertEquals(2, wb.getNumberOfSheets());
        assertEquals("first", wb.getSheetAt(0).getSheetName());
        assertEquals("one", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        Sheet sheet = wb.getSheetAt(1);
        assertEquals("second", sheet.getSheetName());
        // The two head rows take sheet rows 0 and 1, so the body starts at row 2.
        assertEquals("two", sheet.getRow(2).getCell(0).getStringCellValue());
        // only the last head row keeps the bottom border
        assertEquals(CellStyle.BORDER_NONE, sheet.getRow(0).getCell(0).getCellStyle().getBorderBottom());
        assertEquals(CellStyle.BORDER_THIN, sheet.getRow(1).getCell(0).getCellStyle().getBorderBottom());
    }
}
