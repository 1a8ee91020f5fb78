/*
 * Joins two data models side by side, the first model's columns followed by the second's. A column
 * index at or beyond the first model's count is shifted down by that count: with 3 and 2 columns,
 * column 4 is the second model's column 1. Rows are limited to the shorter model.
 */
package com.daltevex.data;

public class CombinedDataModel extends AbstractDataModel {
  private DataModel dataModel1;
  private DataModel dataModel2;

  public CombinedDataModel(DataModel dataModel1, DataModel dataModel2) {
    this.dataModel1 = dataModel1;
    this.dataModel2 = dataModel2;
  }

  public boolean isAvailable(int row, int column) {
    if (column < dataModel1.getColumnCount())
      return dataModel1.isAvailable(row, column);
    else
      return dataModel2.isAvailable(row, column - dataModel1.getColumnCount());
  }

  public Object getValueAt(int row, int column) {
    if (column < dataModel1.getColumnCount())
      return dataModel1.getValueAt(row, column);
    else
      return dataModel2.getValueAt(row, column - dataModel1.getColumnCount());
  }

  public Object getColumnName(int column) {
    if (column < dataModel1.getColumnCount())
      return dataModel1.getColumnName(column);
    else
      return dataModel2.getColumnName(column - dataModel1.getColumnCount());
  }

  /**
   * A name present in both models resolves to the first. A negative result from the second model
   * is passed back unchanged, without the offset.
   */
  public int getColumnIndex(Object name) {
    int index = dataModel1.getColumnIndex(name);
    if (index >= 0)
      return index;
    int index2 = dataModel2.getColumnIndex(name);
    // not found in either model
    if (index2 < 0)
      return index2;
    return index2 + dataModel1.getColumnCount();
  }

  public Class getColumnClass(int column) {
    if (column < dataModel1.getColumnCount())
      return dataModel1.getColumnClass(column);
    else
      return dataModel2.getColumnClass(column - dataModel1.getColumnCount());
  }

  public int getRowCount() {
    return Math.min(dataModel1.getRowCount(), dataModel2.getRowCount());
  }

  public int getColumnCount() {
    return dataModel1.getColumnCount() + dataModel2.getColumnCount();
  }
}
