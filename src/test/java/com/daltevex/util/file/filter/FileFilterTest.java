/*
 * Checks file filters that decide by name: the comma-delimited filter matches regardless of case
 * and through a .gz suffix and passes directories, its fx variant wants .fx.csv, and a filter
 * built from a file type uses that type's extensions and a description derived from them.
 */
package com.daltevex.util.file.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.common.file.FileType;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileFilterTest {

    @Test
    void recognisesFilesByTheirNames(@TempDir Path directory) {
        final CommaDelimitedFileFilter csv = new CommaDelimitedFileFilter();
        assertTrue(csv.accept(new File(directory.toFile(), "prices.CSV")));
        assertTrue(csv.accept("archive/prices.csv.gz"));
        assertFalse(csv.accept(new File(directory.toFile(), "prices.txt")));
        assertFalse(csv.accept("README"));
        // The directory passes although its name has no .csv extension.
        assertTrue(csv.accept(directory.toFile()));
        assertTrue(new CsvFxFileFilter().accept("rates.fx.csv"));
        // A plain .csv name lacks the .fx part, so this filter refuses it.
        assertFalse(new CsvFxFileFilter().accept("rates.csv"));
        assertEquals("CSV (Comma delimited) (*.csv;*.csv.gz)", csv.getDescription());

        final FileTypeFileFilter ods = new FileTypeFileFilter(new FileType() {
            public String getDescription() {
                return "Spreadsheet";
            }

            public String[] getExtensions() {
                return new String[] {"ods", "xlsx"};
            }
        });
        assertTrue(ods.accept("budget.xlsx"));
        assertFalse(ods.accept("budget.xls"));
        // The type's description is followed by its extensions, each as *.ext, joined by
        // semicolons in brackets.
        assertEquals("Spreadsheet (*.ods;*.xlsx)", ods.getDescription());
    }
}
