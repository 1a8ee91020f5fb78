/*
 * Stores property entries as they are added, finds them by identifier or by index, and reports how
 * many there are.
 */
package com.daltevex.util.ole;

/**
 * PropertyModel
 */
public interface PpsModel {

  /**
   * Returns the root PPS.
   */
  PpsBlockModel getPpsRoot();


  PpsBlockModel getPps(String identifier);

  PpsBlockModel getPps(int index);


  void addPpsBlockModel(PpsBlockModel ppsBlockModel);

  int getPpsCount();
}
