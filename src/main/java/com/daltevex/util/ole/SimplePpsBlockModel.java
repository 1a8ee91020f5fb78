/*
 * Holds one entry of a POIFS container for SimpleOleModel: the entry itself, plus a type and size
 * fixed when the model lists it.
 */
package com.daltevex.util.ole;

import org.apache.poi.poifs.filesystem.Entry;

/**
 * A property storage entry read by {@link SimpleOleModel}.
 */
public class SimplePpsBlockModel implements PpsBlockModel {
  private final Entry entry;
  private final int type;
  private final int size;

  SimplePpsBlockModel(Entry entry, int type, int size) {
    this.entry = entry;
    this.type = type;
    this.size = size;
  }

  /**
   * Package-private so that SimpleOleModel can reach the entry and read a stream's bytes from it.
   */
  Entry getEntry() {
    return entry;
  }

  public String getName() {
    return entry.getName();
  }

  public int getType() {
    return type;
  }

  public int getSize() {
    return size;
  }

  public String toString() {
    return getClass().getName() + "[name=" + getName() + ",type=" + type + ",size=" + size + "]";
  }
}
