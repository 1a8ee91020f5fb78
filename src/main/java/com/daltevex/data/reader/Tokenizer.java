package com.daltevex.data.reader;

/**
 * <code>Tokenizer</code> interface.
 *
 */
public interface Tokenizer extends Iterable<String> {

  /**
   * @return number of tokens
   */
  int size();

}
