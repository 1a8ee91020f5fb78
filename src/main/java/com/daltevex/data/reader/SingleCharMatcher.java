package com.daltevex.data.reader;

/**
 * Class for CharMatcher that matches single character.
 *
 */
public class SingleCharMatcher extends CharMatcher {

    private final char c;

    public SingleCharMatcher(char c) {
        this.c = c;
    }

    /**
     * @return true, if the specified character is a match.
     */
    @Override
    public boolean isMatch(char c) {
        // Exact char comparison with no case folding, so 'a' never matches 'A'.
        return this.c == c;
    }
}
