/*
 * Adapts typed byte access to the InputStream contract: subclasses supply the counters and the
 * byte, number and string getters, and read() is built on getByte().
 */
package com.daltevex.util.ole;

import java.io.IOException;
import java.io.InputStream;

public abstract class OleInputStream extends InputStream {

public int read() throws IOException {
    // Masking with 0xFF turns the signed byte into 0 to 255, so a byte of -1 returns 255 and not
    // the end-of-stream value -1.
    return getByte() & 0xFF;
  }

  public abstract int getByteCount();

  public abstract byte getByte();

  public abstract int getUnsignedByte();

  public abstract int getShort();

  public abstract int getInteger();

  public abstract double getDouble();

  public abstract String getString(int length, int characterCount);

  public abstract String getString(int characterCount);

  public abstract String getString();

  public abstract int available();

  public abstract int getReadCount();

}
