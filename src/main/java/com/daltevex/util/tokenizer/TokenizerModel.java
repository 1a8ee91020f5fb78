package com.daltevex.util.tokenizer;

/**
 * Splits a line into tokens.
 */
public interface TokenizerModel {
    boolean hasMoreTokens();

    String nextToken();

    /** The number of tokens left. */
    int countTokens();
}
