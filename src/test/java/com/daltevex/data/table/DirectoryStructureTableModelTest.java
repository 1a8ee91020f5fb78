/*
 * Sets a known modification time on one file in a temporary directory and checks the month (column
 * 6) and hour (column 9) that the table model reports for it.
 */
package com.daltevex.data.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryStructureTableModelTest {
    @TempDir
    Path dir;

    /** S13: months count from 1, hours on the 24-hour clock. */
    @Test
    void monthAndHourOfModification() throws Exception {
        final File file = Files.writeString(dir.resolve("a.txt"), "a").toFile();
        // The time is built in the system zone, so the model's local fields read 5 March, 15:30 on
        // any machine.
        file.setLastModified(LocalDateTime.of(2021, 3, 5, 15, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        final DirectoryStructureTableModel table = new DirectoryStructureTableModel(dir.toFile(), null);
        // March reads as 3, not the zero-based 2 of Calendar.MONTH.
        assertEquals(3, table.getValueAt(0, 6));
        assertEquals(15, table.getValueAt(0, 9));
    }
}
