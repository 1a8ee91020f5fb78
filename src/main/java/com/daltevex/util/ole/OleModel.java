/*
 * Exposes the property model and opens an input stream for a given property entry.
 */
package com.daltevex.util.ole;

public interface OleModel {


  PpsModel getPpsModel();

  OleInputStream getStreamModel(PpsBlockModel ppsBlockModel);
}
