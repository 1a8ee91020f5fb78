/*
 * Collects depot block models and maps a block index to the index of the next block.
 */
package com.daltevex.util.ole;

/**
 * BigBlockDepotModel
 */
public interface BbdModel {
  int getNextBlockIndex(int blockIndex);

  void addBbdBlockModel(BbdBlockModel bbdBlockModel);
}
