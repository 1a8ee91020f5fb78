/*
 * Builds a shared 26×26×26 count table when an instance is created and keeps the sum of its
 * counts; the static accessors use that shared state.
 */
package com.daltevex.util.password;

final class LetterTripleTable {

    // Counts for every combination of three letters 'a'..'z'.
    private static short[][][] table = null;

    // Sum of all counts in the table.
    private static long[] checksum = null;

    /**
     * Each construction replaces the static table and resets the sum, so summing runs after both
     * loaders finish.
     */
    LetterTripleTable() {
        table = new short[26][26][26];
        checksum = new long[1];

        EntriesLoaderOne.load(this);
        EntriesLoaderTwo.load(this);

        for (int x = 0; x < 26; x++) {
            for (int y = 0; y < 26; y++) {
                for (int z = 0; z < 26; z++) {
                    checksum[0] += table[x][y][z];
                }
            }
        }
    }

    /**
     * Indices must be 0..25, and the table is null until a constructor runs.
     */
    static void setEntry(int x, int y, int z, short value) {
        table[x][y][z] = value;
    }

    static long getEntry(int x, int y, int z) {
        return table[x][y][z];
    }

    static long getChecksum() {
        return checksum[0];
    }
}
