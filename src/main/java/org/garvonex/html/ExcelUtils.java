/*
 * Converts a Table, or a collection turned into one by HtmlUtil.toTable, into a streaming XLSX
 * workbook, and can write that workbook to a new temp file. Each Table becomes one sheet through
 * tableToSheet, which lays out the rows from table.tr() in order, head rows first; the head count
 * is all rows minus bodySize. Head rows get a centered style with a bottom border, and body rows a
 * centered style with an optional fill on even sheet rows. Cells with a colspan are merged, and
 * column widths come from the first row that carries any width. The file variants own their
 * workbook and dispose it after writing.
 */
package org.garvonex.html;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * 由 {@link Table} 转成 Excel
 */
public class ExcelUtils {

    public static File toExcelFile(Collection<?> dataList, String filename) {
        return tableToExcelFile(HtmlUtil.toTable(dataList), filename);
    }

    public static SXSSFWorkbook toExcel(Collection<?> dataList){
        // The returned workbook is neither written nor disposed here, so the caller must do both;
        // dispose removes the temp files SXSSF keeps for flushed rows.
        return tableToExcel(HtmlUtil.toTable(dataList), true);
    }

    public static File tableToExcelFile(Table table, String filename) {
        return ExcelUtils.tableToExcelFile(table, filename, true);
    }

    public static File tableToExcelFile(Table table, String filename, boolean striped) {
        // If temp file creation failed, file is null, and the FileOutputStream constructor below
        // throws inside the try, which surfaces as a RuntimeException.
        File file = getTmpFile(filename);
        SXSSFWorkbook wb = tableToExcel(table, striped);
        FileOutputStream fileOut = null;
        BufferedOutputStream out = null;
        try {
            fileOut = new FileOutputStream(file);
            out = new BufferedOutputStream(fileOut);
            //修改POI的限制
            ZipSecureFile.setMinInflateRatio(0.0009);
            wb.write(out);
        } catch (Exception e) {
            // A write failure is thrown, so no empty or partial file is returned.
            throw new RuntimeException(e);
        } finally {
            // Removes the temp files of the streaming workbook.
            wb.dispose();
            // Closing out flushes its buffer into fileOut before fileOut is closed; a close
            // failure is only printed, and the file is still returned.
            try {
                if (out != null) {
                    out.close();
                }
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static File tablesToExcelFile(Collection<Table> tables, String filename) {
        return tablesToExcelFile(tables, filename, true);
    }

    /**
     * Same as tableToExcelFile but with one sheet per table and an unbuffered stream closed by
     * try-with-resources; failures while opening, writing or closing all become a
     * RuntimeException.
     */
    public static File tablesToExcelFile(Collection<Table> tables, String filename, boolean striped) {
        File file = getTmpFile(filename);
        SXSSFWorkbook wb = tablesToExcel(tables, striped);
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            wb.write(fileOut);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            wb.dispose();
        }
        return file;
    }

    /**
     * Sheets follow the iteration order of tableList, and an empty collection gives a workbook
     * with no sheets.
     */
    public static SXSSFWorkbook tablesToExcel(Collection<Table> tableList, boolean striped) {
        SXSSFWorkbook wb = new SXSSFWorkbook();
        for (Table table : tableList) {
            tableToSheet(wb, table, striped);
        }
        return wb;
    }

    public static SXSSFWorkbook tableToExcel(Table table, boolean striped) {
        SXSSFWorkbook wb = new SXSSFWorkbook();
        tableToSheet(wb, table, striped);
        return wb;
    }

    /**
     * 将 Table 写到 Sheet 里，若有 title，则以其 title 为 sheet 名
     * 
     * @param wb
     * @param table
     * @param striped
     *            是否隔行变色
     */
    private static void tableToSheet(SXSSFWorkbook wb, Table table, boolean striped) {
        // Untitled tables all get the name "table", so several tables in one workbook need
        // distinct titles, because POI rejects a duplicate sheet name.
        String sheetName = ((table.title() == null) ? "table" : table.title());
        SXSSFSheet sheet = wb.createSheet(sheetName);

        List<Tr> allTrList = table.tr();
        int totalSize = allTrList.size();
        int bodySize = table.bodySize();
        // This relies on Table.tr() listing head rows before body rows; for example, 7 rows with
        // bodySize 5 give headSize 2, so sheet rows 0 and 1 use the head style.
        int headSize = totalSize - bodySize;
        // 是否设置了列宽 默认false 某一行设置过列宽后 后面的行直接跳过
        boolean hasSetColWidth = false;
        for (int i = 0; i < totalSize; i++) {
            Tr tr = allTrList.get(i);
            Row row = sheet.createRow(i);
            int cell_index = 0;
            CellStyle style = null;
            // 设置标题行的格式
            if (i < headSize) {
                style = getHeadStyle(wb);
                // In a multi-row head only the last head row keeps its bottom border; changing the
                // border here is possible because getHeadStyle returns a new style on each call.
                if (i < headSize - 1) {
                    style.setBorderBottom(CellStyle.BORDER_NONE);
                }
            } else {
                // i also counts head rows, so striping follows sheet rows: with one head row, the
                // fill lands on sheet rows 2, 4 and so on, which are the second, fourth and later
                // even body rows.
                style = getBodyStyle(wb, i, striped);
            }
            // 本行设置列宽的个数
            int hasSetColWidthFlag = 0;
            for (Td td : tr.allTds()) {
                // A null colspan counts as one column, and cell_index is a sheet column advanced
                // by each cell's span, not the cell's position in the Tr.
                int col = td.colspan() == null ? 1 : td.colspan();
                Cell cell = row.createCell(cell_index);
                setValue(cell, td.text());
                // 设置样式
                cell.setCellStyle(style);
                // 设置列宽 直到某一行设置过列宽为止
                if (!hasSetColWidth) {
                    // The width goes to the column where this cell starts; POI counts width in
                    // 1/256 of a character, so width 10 gives 10 * 2 * 256 = 5120, which is 20
                    // characters.
                    Integer excelColWidth = td.width();
                    if (excelColWidth != null) {
                        hasSetColWidthFlag++;
                        // 列宽是根据字符个数计算的 一个汉字算 2个字符 而excel中 一个汉字算作一个字符
                        sheet.setColumnWidth(cell_index, excelColWidth * 2 * 256);
                    }
                }
                // 合并单元格
                if (col > 1) {
                    // This merges across the span in this row only; for example, colspan 3 at
                    // column 2 merges columns 2 to 4, only column 2 gets a cell and text, and the
                    // next cell starts at column 5.
                    CellRangeAddress region = new CellRangeAddress(i, i, cell_index, cell_index + col - 1);
                    sheet.addMergedRegion(region);
                }
                cell_index += col;
            }
            // 记录是否设置过列宽 防止多次设置
            if (hasSetColWidthFlag > 0) {
                // Once any cell in a row has set a width, widths in all later rows are ignored,
                // even for columns this row left unset.
                hasSetColWidth = true;
            }
        }

    }

    /**
     * 给 cell 赋值
     * 
     * @param cell
     *            {@link Cell}
     * @param text
     *            字符串
     */
    private static void setValue(Cell cell, String text) {
        try {
            // Digit-only text becomes a long ("007" becomes 7), and other integer or decimal text
            // such as "-5" or "3.14" becomes a double. The digit pattern also matches empty text
            // and digit strings too long for a long; parsing those throws, so the catch stores
            // them as strings.
            if (isNumType(text)) {
                cell.setCellValue(Long.parseLong(text));
            } else if (isDoubleType(text)) {
                cell.setCellValue(Double.parseDouble(text));
            } else {
                cell.setCellValue(text);
            }
        } catch (Exception e) {
            cell.setCellValue(text);
        }
    }

    private static boolean isNumType(String text) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(text);
        return isNum.matches();
    }

    private static boolean isDoubleType(String text) {
        Pattern pattern = Pattern.compile("^(-?\\d+)(\\.\\d+)?$");
        Matcher isNum = pattern.matcher(text);
        return isNum.matches();
    }

    /**
     * 表头样式
     * 
     * @param wb
     * @return
     */
    private static CellStyle getHeadStyle(SXSSFWorkbook wb) {
        // Every call builds a new font and style, one per head row.
        Font f = wb.createFont();
        f.setFontName("微软雅黑");// 字体
        f.setCharSet(Font.DEFAULT_CHARSET);
        f.setFontHeightInPoints((short) 11);

        CellStyle style = wb.createCellStyle();
        style.setFont(f);

        style.setAlignment(CellStyle.ALIGN_CENTER);// 内容左右居中
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);// 内容上下居中

        // 下边框
        style.setBorderBottom(CellStyle.BORDER_THIN);
        return style;
    }

    /**
     * 表体样式
     * 
     * @param wb
     * @param rowNum
     * @return
     */
    private static CellStyle getBodyStyle(SXSSFWorkbook wb, int rowNum, boolean striped) {
        // 创建字体样式
        Font f = wb.createFont();
        f.setFontName("微软雅黑");// 字体

        // 创建样式模板
        CellStyle style = wb.createCellStyle();
        style.setFont(f);
        // 左右居中
        style.setAlignment(CellStyle.ALIGN_CENTER);
        // 上下居中
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        // 设置背景色的样式
        if (striped && 0 == rowNum % 2) {
            style.setFillForegroundColor(IndexedColors.LEMON_CHIFFON.getIndex());
            style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        }
        return style;
    }

    /**
     * 返回临时文件
     * 
     * @param filename
     * @return
     */
    private static File getTmpFile(String filename) {
        // Everything from the first ".xlsx" onward is cut, so "report.xlsx" gives the prefix
        // "report" and a file in the system temp directory named "report" plus generated
        // characters plus ".xlsx". createTempFile rejects a prefix shorter than three characters
        // with an uncaught IllegalArgumentException, while an IOException is printed and null is
        // returned.
        if (filename.endsWith(".xlsx")) {
            filename = filename.substring(0, filename.indexOf(".xlsx"));
        }
        File file = null;
        try {
            file = File.createTempFile(filename, ".xlsx");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

}
