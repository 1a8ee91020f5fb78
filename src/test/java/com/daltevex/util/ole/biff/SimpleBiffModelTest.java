/*
 * Builds .xls workbooks in memory with Apache POI and reads them back through the OLE container
 * model: the container's Workbook stream goes to the BIFF model, which yields sheets by name or
 * index and cells by row and column. The tests cover sheet, row and column counts, strings and
 * numbers, a string long enough to span several records, and input that is no OLE container at
 * all.
 */
package com.daltevex.util.ole.biff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.daltevex.util.ole.OleModel;
import com.daltevex.util.ole.SimpleOleModel;
import com.daltevex.util.ole.biff.sheet.SheetModel;
import com.daltevex.util.ole.biff.workbook.WorkbookModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.NotOLE2FileException;
import org.junit.jupiter.api.Test;

class SimpleBiffModelTest {

    @Test
    void readsSheetsAndCellsOfAnXlsFile() throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {
            final HSSFSheet first = workbook.createSheet("Prices");
            first.createRow(0).createCell(0).setCellValue("Name");
            first.getRow(0).createCell(1).setCellValue("Price");
            first.createRow(1).createCell(0).setCellValue("Apple");
            first.getRow(1).createCell(1).setCellValue(1.25);
            // A sheet with no cells still counts towards the total of 3.
            workbook.createSheet("Empty");
            // Its only cell is at row 2, column 3, read back further down by sheet index.
            workbook.createSheet("Other").createRow(2).createCell(3).setCellValue(-7);
            workbook.write(out);
        }

        final OleModel ole = new SimpleOleModel(new ByteArrayInputStream(out.toByteArray()));
        final WorkbookModel workbook = new SimpleBiffModel(
                ole.getStreamModel(ole.getPpsModel().getPps("Workbook"))).getWorkbookModel();

        assertEquals(3, workbook.getSheetCount());
        final SheetModel prices = workbook.getSheetModel("Prices");
        // Two rows, the header and one data row, by two columns, Name and Price.
        assertEquals(2, prices.getRowCount());
        assertEquals(2, prices.getColumnCount());
        assertEquals("Price", prices.getString(0, 1));
        assertEquals("Apple", prices.getString(1, 0));
        assertEquals(1.25, prices.getNumber(1, 1));
        // Sheets are indexed from 0 in creation order, so 2 is Other; the -7 written as an int
        // comes back as a double.
        assertEquals(-7.0, workbook.getSheetModel(2).getNumber(2, 3));
    }

    @Test
    void refusesAFileThatIsNoOleContainer() {
        assertThrows(NotOLE2FileException.class,
                () -> new SimpleOleModel(new ByteArrayInputStream("Name\tPrice\n".getBytes())));
    }

    @Test
    void readsAStringThatRunsOverSeveralRecords() throws IOException {
        // Ж lies outside Latin-1, so each of the 10000 characters takes two bytes; the 20000-odd
        // bytes exceed a BIFF record's 8224-byte limit and spill into continuation records.
        final String longText = "Ж".repeat(10000) + "end";
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {
            final HSSFSheet sheet = workbook.createSheet("Text");
            sheet.createRow(0).createCell(0).setCellValue(longText);
            sheet.getRow(0).createCell(1).setCellValue("after");
            sheet.createRow(1).createCell(0).setCellValue(2.5);
            workbook.write(out);
        }

        final OleModel ole = new SimpleOleModel(new ByteArrayInputStream(out.toByteArray()));
        final SheetModel sheet = new SimpleBiffModel(
                ole.getStreamModel(ole.getPpsModel().getPps("Workbook"))).getWorkbookModel().getSheetModel("Text");
        assertEquals(longText, sheet.getString(0, 0));
        // The cell after the long string shows that reading picks up at the right place once the
        // continued records end.
        assertEquals("after", sheet.getString(0, 1));
        assertEquals(2.5, sheet.getNumber(1, 0));
    }
}
