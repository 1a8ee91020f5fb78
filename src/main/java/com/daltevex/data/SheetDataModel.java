/*
 * Reads a whole POI sheet into arrays once, in the constructor, and answers every later query from
 * them. The first physical row gives the column count and the names. Each later row, up to the
 * last row number, fills one row of objects, converted by getValue. Missing rows and cells stay
 * null, which isAvailable reports as unavailable.
 */
package com.daltevex.data;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * The cells of a spreadsheet: row 0 holds the column names, the following rows the values, as
 * HSSFHelper.saveDataModel writes them without classes. Numbers are Doubles, date-formatted
 * numbers Dates, text Strings, formulas their cached result; blank and error cells are not
 * available. The column classes are Object; AutoTypeDataModel can type them.
 */
public class SheetDataModel extends AbstractDataModel {
    private final Object[] labels;
    private final Object[][] objects;

    public SheetDataModel(Sheet sheet) {
        final Row header = sheet.getRow(sheet.getFirstRowNum());
        // getLastCellNum is one past the last cell and -1 for an empty row, hence the max with 0.
        // A sheet with no rows gives 0 columns and 0 rows.
        final int columnCount = header == null ? 0 : Math.max(header.getLastCellNum(), 0);
        labels = new Object[columnCount];
        for (int column = 0; column < columnCount; column++) {
            final Cell cell = header.getCell(column);
            // An absent header cell is named by its index, so column 2 becomes "Column 2". A
            // present but blank header cell gets null from getValue.
            labels[column] = cell == null ? "Column " + column : getValue(cell, cell.getCellType());
        }
        // Counts from the row after the header to the last row, gaps included: a header at 0 and a
        // last row of 5 give 5 data rows.
        final int rowCount = header == null ? 0 : sheet.getLastRowNum() - header.getRowNum();
        objects = new Object[rowCount][columnCount];
        for (int row = 0; row < rowCount; row++) {
            final Row sheetRow = sheet.getRow(header.getRowNum() + 1 + row);
            // Cells past the header's width are ignored, and an absent sheet row stays all null.
            for (int column = 0; column < columnCount && sheetRow != null; column++) {
                final Cell cell = sheetRow.getCell(column);
                if (cell != null) {
                    objects[row][column] = getValue(cell, cell.getCellType());
                }
            }
        }
    }

    private static Object getValue(Cell cell, CellType cellType) {
        switch (cellType) {
        case STRING: return cell.getStringCellValue();
        case BOOLEAN: return cell.getBooleanCellValue();
        case NUMERIC:
            if (DateUtil.isCellDateFormatted(cell)) {
                return cell.getDateCellValue();
            }
            return cell.getNumericCellValue();
        // A formula is converted by the type of its cached result, so a numeric formula reads as a
        // number or date, like a numeric cell.
        case FORMULA: return getValue(cell, cell.getCachedFormulaResultType());
        // BLANK, ERROR and any other type give null, which makes the cell unavailable.
        default: return null;
        }
    }

    public boolean isAvailable(int row, int column) {
        return objects[row][column] != null;
    }

    public Object getValueAt(int row, int column) {
        return objects[row][column];
    }

    public Object getColumnName(int column) {
        return labels[column];
    }

    public Class getColumnClass(int column) {
        return Object.class;
    }

    public int getRowCount() {
        return objects.length;
    }

    public int getColumnCount() {
        return labels.length;
    }
}
