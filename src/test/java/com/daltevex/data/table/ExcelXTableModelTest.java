/*
 * Builds an XLSX sheet in memory that has a header row and a row of type names but no data. It
 * checks that ExcelXTableModel gives zero rows, two columns, and column types taken from the type
 * row.
 */
package com.daltevex.data.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class ExcelXTableModelTest {

    /** A sheet with a header and a type row but no data is an empty, typed table. */
    @Test
    void typeRowWithoutDataLoadsEmpty() throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            final Sheet sheet = workbook.createSheet("Data");
            final Row header = sheet.createRow(0);
            header.createCell(0).setCellValue("name");
            header.createCell(1).setCellValue("count");
            // The second row names a Java type per column rather than holding data.
            final Row types = sheet.createRow(1);
            types.createCell(0).setCellValue("String");
            types.createCell(1).setCellValue("Integer");

            final ExcelXTableModel table = new ExcelXTableModel(sheet);
            assertEquals(0, table.getRowCount());
            assertEquals(2, table.getColumnCount());
            // "Integer" in the type row becomes Integer.class, even though no data rows exist.
            assertEquals(Integer.class, table.getColumnClass(1));
        }
    }
}
