package com.daltevex.util.ole;

/**
 * A property storage entry of an OLE container: a storage (directory), a stream, or the root.
 */
public interface PpsBlockModel extends BlockModel {
  int STORAGE = 1;
  int STREAM = 2;
  int ROOT = 5;

  String getName();

  /** STORAGE, STREAM or ROOT. */
  int getType();

  /** The stream size in bytes; 0 for a storage. */
  int getSize();
}
