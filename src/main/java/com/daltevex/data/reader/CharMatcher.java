/*
 * Supplies shared single instances of matchers for tab, double quote and the separator set built
 * from ",;". Subclasses decide matching through isMatch, which is package-private, so it can only
 * be overridden within this package.
 */
package com.daltevex.data.reader;

public abstract class CharMatcher {

    private static final CharMatcher tabMatcher = new SingleCharMatcher('\t');
    private static final CharMatcher commaMatcher = new MultiCharMatcher(",;");
    private static final CharMatcher doubleQuoteMatcher = new SingleCharMatcher('"');

    public static CharMatcher getCommaMatcher() {
        return commaMatcher;
    }

    public static CharMatcher getTabMatcher() {
        return tabMatcher;
    }

    public static CharMatcher getDoubleQuoteMatcher() {
        return doubleQuoteMatcher;
    }

    abstract boolean isMatch(char c);
}
