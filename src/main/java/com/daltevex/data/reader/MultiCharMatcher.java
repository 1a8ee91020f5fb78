/*
 * Tests whether a character belongs to a fixed set of characters, given either as a string or as a
 * char array.
 */
package com.daltevex.data.reader;

public class MultiCharMatcher extends CharMatcher {
    private final char[] c;

    public MultiCharMatcher(String s) {
        c = s.toCharArray();
    }

    public MultiCharMatcher(char[] c) {
        this.c = c;
    }

    @Override
    public boolean isMatch(char c) {
        // Scans the set in order and stops at the first equal character, so an empty set matches
        // nothing.
        for (char ch: this.c) {
            if (ch == c) {
                return true;
            }
        }
        return false;
    }
}
