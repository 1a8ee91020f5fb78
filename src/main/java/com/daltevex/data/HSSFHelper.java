/*
 * Writes DataModel contents into Apache POI HSSF sheets and prepares sheets and cells for that.
 * saveDataModel lays out a header row of column names, an optional row of class names, then one
 * sheet row per model row. It fetches every cell through the typed getCell, so an old cell of
 * another type is replaced. createOrClearSheet and recreate each give an empty sheet, either by
 * emptying an existing one in place or by removing it and creating it anew.
 */
package com.daltevex.data;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;

/**
 * HSSF Helper methods.
 */
public class HSSFHelper {

    public static void saveDataModel(HSSFSheet sheet, DataModel dataModel, boolean classes) {
        // Same as the four-argument form without a date style, so dates are written as bare
        // numeric cells.
        HSSFHelper.saveDataModel(sheet, dataModel, classes, null);

    }

    public static void saveDataModel(HSSFSheet sheet, DataModel dataModel, boolean classes, HSSFCellStyle dateCellStyle) {
        // Save column names
        int rowShift = 0;
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            HSSFHelper.getCell(sheet, rowShift, column, CellType.STRING).setCellValue(dataModel.getColumnName(column).toString());
        }
        // Data rows start after the header rows: rowShift is 1, or 2 when class names are written,
        // so model row 0 lands on sheet row 1 or 2.
        rowShift++;
        if (classes) {
            for (int column = 0; column < dataModel.getColumnCount(); column++) {
                String className = dataModel.getColumnClass(column).getName();
                // Only the java.lang prefix is dropped: java.lang.Integer is written as Integer,
                // while java.util.Date stays in full.
                if (className.startsWith("java.lang.")) {
                    className = className.substring("java.lang.".length());
                }
                HSSFHelper.getCell(sheet, rowShift, column, CellType.STRING)
                        .setCellValue(className);
            }
            rowShift++;
        }
        for (int row = 0; row < dataModel.getRowCount(); row++) {
            for (int column = 0; column < dataModel.getColumnCount(); column++) {
                if (dataModel.isAvailable(row, column)
                        && dataModel.getValueAt(row, column) != null) {
                    // This is an exact class match, so a column typed as a Date subclass falls
                    // through to the string branch.
                    if (dataModel.getColumnClass(column) == Date.class) {
                        HSSFCell hssfCell = HSSFHelper.getCell(sheet, rowShift + row, column, CellType.NUMERIC);
                        hssfCell.setCellValue((Date) dataModel.getValueAt(row, column));
                        if (dateCellStyle != null) {
                            hssfCell.setCellStyle(dateCellStyle);
                        }
                    }
                    else if (Number.class.isAssignableFrom(dataModel.getColumnClass(column))) {
                        // Any Number subclass, including Long and BigDecimal, is written as a
                        // double, so values beyond double precision are rounded.
                        HSSFCell cell = HSSFHelper.getCell(sheet, rowShift + row, column, CellType.NUMERIC);
                        cell.setCellValue(((Number) dataModel.getValueAt(row, column)).doubleValue());
                    } else {
                        HSSFHelper.getCell(sheet, rowShift + row, column, CellType.STRING)
                                .setCellValue(dataModel.getValueAt(row, column).toString());
                    }
                } else {
                    // Unavailable or null cells still get a blank cell, which replaces whatever an
                    // earlier save left there.
                    HSSFHelper.getCell(sheet, rowShift + row, column, CellType.BLANK);
                }
            }
        }
    }

    public static HSSFSheet createOrClearSheet(HSSFWorkbook workbook, String name) {
        HSSFSheet sheet = workbook.getSheet(name);
        if (sheet == null) {
            sheet = workbook.createSheet(name);
        } else {
            clearSheet(sheet);
        }
        return sheet;
    }

    public static HSSFSheet recreate(HSSFWorkbook workbook, String name) {
        HSSFSheet sheet = workbook.getSheet(name);
        if (sheet != null) {
            // Unlike createOrClearSheet, the old sheet object and its settings are dropped, and
            // the new sheet is created by name.
            workbook.removeSheetAt(workbook.getSheetIndex(name));
        }
        sheet =  workbook.createSheet(name);
        return sheet;
    }

    public static void clearSheet(HSSFSheet sheet) {
        // Rows may be sparse, so walk up to the last row index rather than the physical row count
        for (int row = sheet.getLastRowNum(); row >= 0; row--) {
            HSSFRow hssfRow = sheet.getRow(row);
            // Rows that were never created come back null and are skipped.
            if (hssfRow != null) {
                sheet.removeRow(hssfRow);
            }
        }
    }

    public static HSSFCell getCell(HSSFSheet sheet, int row, int column) {
        HSSFRow hssfRow = sheet.getRow(row);
        if (hssfRow == null) {
            hssfRow = sheet.createRow(row);
        }
        // The column is cast to short, so it must stay within the short range.
        HSSFCell hssfCell = hssfRow.getCell((short) column);
        if (hssfCell == null) {
            hssfCell = hssfRow.createCell((short) column);
        }
        return hssfCell;
    }

    public static HSSFCell getCell(HSSFSheet sheet, int row, int column, CellType type) {
        HSSFRow hssfRow = sheet.getRow(row);
        if (hssfRow == null) {
            hssfRow = sheet.createRow(row);
        }
        HSSFCell hssfCell = hssfRow.getCell((short) column);
        // A cell of another type is removed and recreated rather than converted, so no old value
        // or style carries over into the new type.
        if (hssfCell != null && hssfCell.getCellType() != type) {
            hssfRow.removeCell(hssfCell);
            hssfCell = null;
        }
        if (hssfCell == null) {
            hssfCell = hssfRow.createCell((short) column);
        }
        hssfCell.setCellType(type);
        return hssfCell;
    }
}
