/*
 * Runs SSA2TXT in a child JVM whose working directory holds per-decade, per-sex name files, then
 * loads the merged names.txt it writes. The test checks totals, per-sex numbers and ranks, and
 * cells for names missing in a decade. A second test calls main with no arguments and captures the
 * usage text.
 */
package com.daltevex.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SSA2TXTTest {
    @TempDir
    Path dir;

    private void write(String decade, String sex, String rows) throws Exception {
        // Each file gets a header line and a type line before its rows, and is named
        // SSA-<decade>-<sex>.txt.
        Files.writeString(dir.resolve("SSA-" + decade + "-" + sex + ".txt"),
                "Name\tRank\tNumber\nString\tInteger\tInteger\n" + rows);
    }

    @Test
    void mergesDecadeFilesFromTheWorkingDirectory() throws Exception {
        // Writes empty files for every decade from the 1900s to the 1990s and both sexes, 20 in
        // all. Three of them are then overwritten with rows.
        for (int decade = 1900; decade <= 1990; decade += 10) {
            write(decade + "s", "male", "");
            write(decade + "s", "female", "");
        }
        write("1990s", "male", "James\t1\t100\nJohn\t2\t80\n");
        write("1990s", "female", "Mary\t1\t120\nJames\t9\t5\n");
        write("1980s", "male", "John\t1\t90\n");

        // the program reads its input from the working directory and ends with System.exit
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), SSA2TXT.class.getName(), "names.txt")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // The merged output is read fully before waitFor, so the child cannot block on a full
        // pipe. It also serves as the failure message.
        String log = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), log);

        DataModel names = DataHelper.loadTxt(dir.resolve("names.txt").toFile());
        // The three distinct names James, John and Mary give three rows.
        assertEquals(51, names.getColumnCount());
        assertEquals(3, names.getRowCount());
        int james = 0;
        assertEquals("James", names.getValueAt(james, 0));
        // James appears in the 1990s as male 100 and female 5, so his 1990s total is 105.
        assertEquals(105, names.getValueAt(james, names.getColumnIndex("Number 1990s")));
        assertEquals(5, names.getValueAt(james, names.getColumnIndex("Number female 1990s")));
        assertEquals(9, names.getValueAt(james, names.getColumnIndex("Rank female 1990s")));
        assertEquals(0, names.getValueAt(james, names.getColumnIndex("Number 1980s")));
        // James has no 1980s entry: his number there is 0, while his rank is unavailable.
        assertFalse(names.isAvailable(james, names.getColumnIndex("Rank male 1980s")));
        assertEquals(90, names.getValueAt(1, names.getColumnIndex("Number male 1980s")));
    }

    @Test
    void withoutArgumentPrintsUsage() {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.err is swapped for a buffer and restored in finally, so later tests keep the real
        // stream.
        System.setErr(new PrintStream(buffer, true));
        try {
            SSA2TXT.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        assertTrue(buffer.toString().startsWith("Usage: SSA2TXT output.txt"));
    }
}
