package com.daltevex.util.password;

/**
 * Loads the counts of the letter triples that start with 'n'..'z' (see {@link EntriesLoaderOne}).
 */
final class EntriesLoaderTwo {

    private EntriesLoaderTwo() {
    }

    static void load(final LetterTripleTable table) {
        EntriesLoaderOne.load("entries-two.txt");
    }
}
