/*
 * Runs SquarifiedPlusAlgorithm.main with standard output captured and checks the printed text:
 * three layouts of the same seven leaves, each printed as a header line followed by one line per
 * leaf.
 */
package com.daltevex.treemap;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SquarifiedPlusAlgorithmTest {

    @Test
    void mainComparesThreeLayoutsOfSevenLeaves() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush makes each println reach the buffer at once, and the finally block restores
        // the real stream even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            SquarifiedPlusAlgorithm.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String[] lines = out.toString().split("\\R");
        assertEquals(24, lines.length);
        assertEquals("Squarified: 1.0", lines[0]);
        // The last two numbers of a leaf line are height over width and width over height: 10 /
        // 15.2 and 15.2 / 10.
        assertEquals("0: 6.0, java.awt.geom.Rectangle2D$Double[x=0.0,y=0.0,w=15.2,h=10.0], 0.6578947368421053, 1.52", lines[1]);
        assertEquals("Squarified: 1.618033988749895", lines[8]);
        assertEquals("1: 6.0, java.awt.geom.Rectangle2D$Double[x=15.2,y=0.0,w=15.2,h=10.0], 0.6578947368421053, 1.52", lines[10]);
        assertEquals("Squarified+: 1.618033988749895", lines[16]);
        assertEquals("6: 1.0, java.awt.geom.Rectangle2D$Double[x=17.73333333333333,y=18.0,w=12.666666666666671,h=1.9999999999999991], 0.15789473684210514, 6.333333333333338", lines[23]);
    }
}
