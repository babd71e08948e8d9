/*
 * Writes a list of values into a single-sheet xls file with jxl, laid out as an 8 by 12 plate with
 * label headers. It takes the values and the record id. Errors are only printed, and the workbook
 * is closed in finally.
 */
package net.seldeno.reader.dbtoexcel;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 把一次测量的96个吸光度按板的样子导出成.xls
 */
public class ExportDataToExcle {

    private static final String[] ROWS = {"A", "B", "C", "D", "E", "F", "G", "H"};

    /**
     * 写到 <外部存储>/ElisaODValue/elisaOdValue_ID_<id>.xls：第一行是列号1-12，第一列是行号A-H，
     * 第i个值（从0开始）在第 i % 8 行、第 i / 8 + 1 列，保留三位小数
     */
    public static void exportOd(ArrayList<Float> listAllRe, int id) {
        // The file goes under the shared storage root, and its name carries the id.
        File dir = new File(Environment.getExternalStorageDirectory() + "/ElisaODValue/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(new File(dir, "elisaOdValue_ID_" + id + ".xls"));
            WritableSheet sheet = workbook.createSheet("OD", 0);
            for (int column = 1; column <= 12; column++) {
                // jxl's Label takes column, row and text: the header row is row 0, with columns
                // 1-12.
                sheet.addCell(new Label(column, 0, String.valueOf(column)));
            }
            for (int row = 0; row < ROWS.length; row++) {
                // The row letters go in column 0, rows 1-8.
                sheet.addCell(new Label(0, row + 1, ROWS[row]));
            }
            // One format object is shared by all numeric cells.
            WritableCellFormat format = new WritableCellFormat(new NumberFormat("0.000"));
            for (int i = 0; i < listAllRe.size(); i++) {
                // Example: 0.12349 becomes 123.49, then 123, then 0.123.
                double value = Math.round(listAllRe.get(i) * 1000d) / 1000d;
                // Example: i = 10 goes to column 2, row 3, under "2" and beside "C".
                sheet.addCell(new Number(i / 8 + 1, i % 8 + 1, value, format));
            }
            // write must come before close. close runs in finally, so the file is released even
            // after an error.
            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
