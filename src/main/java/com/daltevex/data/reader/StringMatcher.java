package com.daltevex.data.reader;

/**
 * A StringMatcher matches a character sequence.
 */
public abstract class StringMatcher {

    /**
     * @return true, if the specified string is a match.
     */
    abstract boolean isMatch(String s);

}
