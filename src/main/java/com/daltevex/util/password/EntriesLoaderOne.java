package com.daltevex.util.password;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Loads the counts of the letter triples that start with 'a'..'m': how often each three-letter
 * sequence occurs in the words of an English word list. One line a triple: the triple and its count.
 */
final class EntriesLoaderOne {

    private EntriesLoaderOne() {
    }

    static void load(final LetterTripleTable table) {
        load("entries-one.txt");
    }

    static void load(final String resource) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                EntriesLoaderOne.class.getResourceAsStream(resource), StandardCharsets.US_ASCII))) {
            String line;
            while ((line = reader.readLine()) != null) {
                LetterTripleTable.setEntry(line.charAt(0) - 'a', line.charAt(1) - 'a', line.charAt(2) - 'a',
                        Short.parseShort(line.substring(4)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
