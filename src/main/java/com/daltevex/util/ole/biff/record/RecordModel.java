/*
 * Describes a record by its type code and the length of its data.
 */
package com.daltevex.util.ole.biff.record;

public interface RecordModel {
  int getType();

  int getDataLength();
}
