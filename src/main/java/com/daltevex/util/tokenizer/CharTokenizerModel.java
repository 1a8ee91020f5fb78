package com.daltevex.util.tokenizer;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Splits a string on one delimiter character. Only one delimiter is skipped before each token, so
 * "a\t\tb" yields "a", "" and "b". A single leading or trailing delimiter yields no empty token.
 */
public class CharTokenizerModel implements TokenizerModel, Enumeration {

    public CharTokenizerModel(String str, char delim, boolean returnDelims) {
        text = str;
        length = str.length();
        delimiter = delim;
        this.returnDelims = returnDelims;

        resetDelimiter();
    }

    public CharTokenizerModel(String str, char delim) {
        this(str, delim, false);
    }

    public CharTokenizerModel(String str) {
        this(str, '\t', false);
    }

    /**
     * skips one character if current position is a delimiter.  Otherwise doesn't
     * do anything.
     *
     * @return the start of the next token or the length of the string to be
     *         tokenized if there aren't any more tokens.
     */
    private int skipDelimiter(int startPos) {
        int position = startPos;
        if (position < length) {
            char c = text.charAt(position);
            if (c == delimiter) position++;
        }

        return position;
    }

    /**
     * skips until the end of the token
     *
     * @return next delimiter.
     */
    private int findTokenEnd(int startPos) {
        int position = startPos;
        char c;

        while (position < length) {
            c = text.charAt(position);

            if ((c <= lastDelimiter) &&
                    (delimiter == c)) {
                break;
            }
            position++;
        }

        // With returnDelims, an empty token at a delimiter becomes that delimiter instead, so
        // "a\t\tb" yields "a", "\t" and "b".
        if (returnDelims && (startPos == position) &&
                (position < length)) {
            c = text.charAt(position);

            if ((c <= lastDelimiter) &&
                    (delimiter == c)) {
                position++;
            }
        }

        return position;
    }

    @Override
    public boolean hasMoreTokens() {
        /*
         * Temporarily store this position and use it in the following
         * nextToken() method only if the delimiters haven't been changed in
         * that nextToken() invocation.
         */
        peekPosition = skipDelimiter(position);

        if (peekPosition < length) {
            return true;
        }

        return false;
    }

    @Override
    public String nextToken() {
        /*
         * If next position already computed in hasMoreTokens() and
         * the delimiter hasn't changed since that computation,
         * then use the computed value.
         */
        position = (peekPosition >= 0 && !delimiterChanged) ?
                peekPosition : skipDelimiter(position);

        // Clearing both here ensures that a peek from an earlier hasMoreTokens is never reused on
        // a later call.
        delimiterChanged = false;

        peekPosition = -1;

        if (position >= length) {
            throw new NoSuchElementException();
        }

        int start = position;

        position = findTokenEnd(position);

        return text.substring(start, position);
    }

    public String nextToken(char delim) {
        delimiter = delim;

        // Forces nextToken to recompute the token start with the new delimiter rather than reuse a
        // peek made with the old one.
        delimiterChanged = true;

        resetDelimiter();

        return nextToken();
    }

    @Override
    public boolean hasMoreElements() {
        return hasMoreTokens();
    }

    @Override
    public Object nextElement() {
        return nextToken();
    }

    @Override
    public int countTokens() {
        int count = 0;
        // Works on a copy of the position, so counting consumes no tokens.
        int curpos = this.position;
        int newpos;

        while (curpos < length) {
            if ((newpos = skipDelimiter(curpos)) >= length) {
                break;
            }

            // We have some more tokens - find its end
            curpos = findTokenEnd(newpos);

            count++;
        }

        return count;
    }

    private int position = 0;

    /**
     * peekPosition stuff to avoid running the delimiter checks twice.
     */
    private int peekPosition = -1;

    private int length;
    private String text;
    private char delimiter;
    private boolean returnDelims;

    private boolean delimiterChanged = false;

    // Since "lastDelimiter" is compared to other characters, it has
    // to be the largest delimiter char.
    private char lastDelimiter;

    // resetDelimiter() resets the lastDelimiter to the current delimiter.
    private void resetDelimiter() {
        // Called after every delimiter change, keeping lastDelimiter equal to delimiter; the
        // character checks in findTokenEnd rely on this.
        lastDelimiter = delimiter;
    }
}
