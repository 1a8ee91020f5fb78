package com.daltevex.util.ole;

import java.nio.charset.StandardCharsets;

/**
 * The bytes of one OLE stream, read little-endian from the start. Reading past the end throws
 * IndexOutOfBoundsException.
 */
public class SimpleOleInputStream extends OleInputStream {
  private final byte[] data;
  private int position;

  public SimpleOleInputStream(byte[] data) {
    this.data = data;
  }

  /** The length of the stream. */
  public int getByteCount() {
    return data.length;
  }

  public byte getByte() {
    if (position >= data.length) {
      throw new IndexOutOfBoundsException("End of stream at " + position);
    }
    return data[position++];
  }

  public int getUnsignedByte() {
    return getByte() & 0xFF;
  }

  /** A signed 16-bit value. */
  public int getShort() {
    return (short) (getUnsignedByte() | getUnsignedByte() << 8);
  }

  public int getInteger() {
    return getUnsignedByte() | getUnsignedByte() << 8 | getUnsignedByte() << 16 | getUnsignedByte() << 24;
  }

  public double getDouble() {
    long bits = 0;
    for (int i = 0; i < 8; i++) {
      bits |= (long) getUnsignedByte() << (8 * i);
    }
    return Double.longBitsToDouble(bits);
  }

  /**
   * Reads characterCount characters: 16-bit ones if bit 0 of the option flags is set, else 8-bit
   * ones.
   */
  public String getString(int length, int characterCount) {
    if ((length & 0x01) != 0) {
      final char[] chars = new char[characterCount];
      for (int i = 0; i < characterCount; i++) {
        chars[i] = (char) getShort();
      }
      return new String(chars);
    }
    return getString(characterCount);
  }

  /** Reads characterCount 8-bit characters. */
  public String getString(int characterCount) {
    final byte[] bytes = new byte[characterCount];
    for (int i = 0; i < characterCount; i++) {
      bytes[i] = getByte();
    }
    return new String(bytes, StandardCharsets.ISO_8859_1);
  }

  /** Reads a string given by its 16-bit character count, its option flags, then its characters. */
  public String getString() {
    final int characterCount = getShort() & 0xFFFF;
    return getString(getUnsignedByte(), characterCount);
  }

  public int available() {
    return data.length - position;
  }

  public int getReadCount() {
    return position;
  }
}
