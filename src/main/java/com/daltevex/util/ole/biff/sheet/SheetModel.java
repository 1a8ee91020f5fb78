/*
 * Names a sheet and reads or writes cell values by row and column as objects, strings or numbers,
 * and reports the row and column counts.
 */
package com.daltevex.util.ole.biff.sheet;

public interface SheetModel {

  String getName();

  void setName(String name);

  Object getObject(int row, int col);

  void setObject(int row, int col, Object object);

  String getString(int row, int col);

  void setString(int row, int col, String string);

  double getNumber(int row, int col);

  void setNumber(int row, int col, double number);

  int getRowCount();

  int getColumnCount();
}
