/*
 * Runs the generator's main with arguments 2 and 6, captures what it prints, and checks for two
 * lines, each a lowercase word of 3 to 6 letters and its crypt hash.
 */
package com.daltevex.util.password;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.commons.codec.digest.UnixCrypt;
import org.junit.jupiter.api.Test;

class GeneratorTest {

    @Test
    void printsWordsWithTheirCryptHash() {
        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Generator.main(new String[] {"2", "6"});
        } finally {
            // Restores the real output even if main throws, so later tests still print.
            System.setOut(out);
        }
        final String[] lines = buffer.toString().split("\\R");
        assertEquals(2, lines.length);
        for (final String line : lines) {
            final String[] parts = line.split(", ");
            assertTrue(parts[0].matches("[a-z]{3,6}"), line);
            // crypt reads its salt from the first two characters of the hash, so crypting the word
            // with the hash as salt must give the same hash.
            assertEquals(UnixCrypt.crypt(parts[0], parts[1]), parts[1], line);
        }
    }
}
