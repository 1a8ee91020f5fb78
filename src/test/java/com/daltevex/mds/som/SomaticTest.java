/*
 * Generates twelve three-feature items in three clusters of four, trains a self-organising map on
 * them with Somatic, and reads back the two text files it writes. The map file has 64 rows and 3
 * columns. The hits file has one row per item, and at least 11 items must lie nearer the mean map
 * position of their own cluster than to either other cluster's. The second test runs BatchSomatic
 * in a child JVM whose working directory is the temporary folder, then looks for its outputs
 * beside the input in a nested folder. Both tests are skipped without a display.
 */
package com.daltevex.mds.som;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/**
 * Somatic shows a progress window, so these tests run only with a display (e.g. under xvfb-run).
 */
class SomaticTest {

    /**
     * JUnit injects a fresh temporary directory for each test and deletes it afterwards, so every
     * input, output and log file is written inside it.
     */
    @TempDir
    Path dir;

    /**
     * Twelve items in three clear clusters of four, rows grouped by cluster.
     */
    private static void writeInput(Path file) throws IOException {
        final StringBuilder text = new StringBuilder("name\tprice\tvolume\trisk\n");
        final double[][] centres = {{10, 100, 1}, {50, 900, 5}, {90, 100, 9}};
        for (int i = 0; i < 12; i++) {
            // i / 4 picks the cluster: items 0–3 use centre 0, items 4–7 centre 1, and items 8–11
            // centre 2.
            final double[] c = centres[i / 4];
            // Small offsets keep the items of a cluster apart. For example, item5 on centre {50,
            // 900, 5} gets 50 + 1, 900 + 10·2 and 5 + 0.1·1, written as 51.0, 920.0 and 5.1.
            text.append("item").append(i).append('\t').append(c[0] + i % 4).append('\t')
                    .append(c[1] + 10 * (i % 3)).append('\t').append(c[2] + 0.1 * (i % 2)).append('\n');
        }
        Files.write(file, text.toString().getBytes("UTF-8"));
    }

    @Test
    void mapsEachClusterToItsOwnRegion() throws IOException {
        // Somatic opens a window, so on a headless JVM the test is reported as skipped, not
        // failed.
        assumeFalse(GraphicsEnvironment.isHeadless());
        final Path input = dir.resolve("vectors.txt");
        writeInput(input);
        final String som = dir.resolve("som.txt").toString();
        final String sommap = dir.resolve("sommap.txt").toString();

        // The files are read straight after this call, so the test relies on the constructor
        // having written both of them before it returns.
        new Somatic(input.toString(), som, sommap, 200, 0.5f, 4, 1000, 0.05f, 1);

        final DataModel map = DataHelper.loadTxt(som);
        assertEquals(64, map.getRowCount());
        // There are 3 columns, as many as the numeric input columns.
        assertEquals(3, map.getColumnCount());
        final DataModel hits = DataHelper.loadTxt(sommap);
        assertEquals(12, hits.getRowCount());
        // Items lie nearer the centre of their own cluster on the map than to the others'. Training
        // is random: now and then one item lands at the edge of its cluster, nearer another centre.
        final double[][] centres = new double[3][2];
        // Each cluster's centre is the mean of its four items' first two hit columns, built by
        // adding a quarter of each value.
        for (int i = 0; i < 12; i++) {
            centres[i / 4][0] += number(hits, i, 0) / 4;
            centres[i / 4][1] += number(hits, i, 1) / 4;
        }
        int nearOwn = 0;
        for (int i = 0; i < 12; i++) {
            int nearest = 0;
            // The comparison is strict, so on a tie the lower-numbered cluster stays nearest.
            for (int c = 1; c < 3; c++) {
                if (distance(hits, i, centres[c]) < distance(hits, i, centres[nearest])) {
                    nearest = c;
                }
            }
            nearOwn += nearest == i / 4 ? 1 : 0;
        }
        assertTrue(nearOwn >= 11, nearOwn + " of 12 items nearest their own cluster");
    }

    private static double distance(DataModel hits, int row, double[] centre) {
        return Math.hypot(number(hits, row, 0) - centre[0], number(hits, row, 1) - centre[1]);
    }

    private static double number(DataModel model, int row, int column) {
        // Every cell read here must be a Number, otherwise the cast throws ClassCastException.
        return ((Number) model.getValueAt(row, column)).doubleValue();
    }

    @Test
    void batchSomaticRunsOnItsFolderUnderTheWorkingDirectory() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        final Path folder = Files.createDirectories(dir.resolve(Paths.get("UK", "20010630", "USD")));
        // The input file name is the three folder names joined with dashes, and the outputs
        // checked below follow the same pattern.
        writeInput(folder.resolve("UK-20010630-USD-som_input.txt"));

        // The program reads relative to the working directory, so it runs in its own process.
        final Process process = new ProcessBuilder(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), BatchSomatic.class.getName(),
                "200", "0.5", "4", "1000", "0.05", "1")
                .directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("log.txt").toFile()).start();

        // waitFor returns false after 60 seconds, which fails the assertion. The finally block
        // kills the child in every case, so it cannot outlive the test.
        try {
            assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        } finally {
            process.destroyForcibly();
        }
        assertEquals(0, process.exitValue());
        assertEquals(64, DataHelper.loadTxt(new File(folder.toFile(), "UK-20010630-USD-som.txt")).getRowCount());
        assertEquals(12, DataHelper.loadTxt(new File(folder.toFile(), "UK-20010630-USD-sommap.txt")).getRowCount());
    }
}
