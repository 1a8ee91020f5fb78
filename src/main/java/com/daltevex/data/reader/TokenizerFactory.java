/*
 * Creates tokenizers over a line reader from one quote matcher, an optional end-line string and a
 * set of delimiter matchers. The delimiter set is mutable state: after each tokenizer is built,
 * the factory adopts the delimiters that tokenizer reports, so later tokenizers from the same
 * factory start from them rather than from the original set.
 */
package com.daltevex.data.reader;

import java.io.IOException;
import java.io.LineNumberReader;

/**
 * Creates <code>Tokenizer</code> instances for delimited text.
 *
 */
public class TokenizerFactory {

  /**
   * Both comma and semicolon are offered as candidate delimiters to the comma-delimited instance;
   * the array is public and static, so it is shared by every such instance.
   */
  public static final CharMatcher[] commaMatchers = { new SingleCharMatcher(','), new SingleCharMatcher(';') };

  private CharMatcher[] delimiters;
  private final CharMatcher quote;
  private final String endLine;

  public TokenizerFactory(CharMatcher quote, String endLine, CharMatcher... delimiters) {
    this.delimiters = delimiters;
    this.endLine = endLine;
    this.quote = quote;
  }

  public static TokenizerFactory getTabDelimitedInstance() {
    // A null end-line string is passed, with the double quote as the quote and tab as the only
    // delimiter.
    return new TokenizerFactory(CharMatcher.getDoubleQuoteMatcher(), null, CharMatcher.getTabMatcher());
  }

  public static TokenizerFactory getCommaDelimitedInstance() {
    return new TokenizerFactory(CharMatcher.getDoubleQuoteMatcher(), null, commaMatchers);
  }

  public Tokenizer createTokenizer(final LineNumberReader reader) throws IOException {
    // The delimiters handed over here are whatever the previous call left, not necessarily those
    // given to the constructor.
    final UltimateTokenizer tokenizer = new UltimateTokenizer(reader, quote, endLine, delimiters);

    // Reuse the delimiters chosen by this tokenizer for the next ones
    delimiters = tokenizer.getDelimeterMatchers();

    return tokenizer;
  }

  public String getEndLine() {
    return endLine;
  }

}
