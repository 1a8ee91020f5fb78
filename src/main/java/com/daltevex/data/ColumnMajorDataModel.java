/*
 * Holds a table as an ordered list of column models and answers each cell, name and class query by
 * delegating to the column at that index. The row count comes from the first column alone, and it
 * is zero when there are no columns.
 */
package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;

import java.util.Vector;

public class ColumnMajorDataModel extends AbstractMutableDataModel {
  private Vector columnModels = new Vector();

  /**
   * Adds each column model the source reports, in column order. No listeners exist yet, so the
   * change events fired here reach no one.
   */
  public ColumnMajorDataModel(DataModel dataModel) {
    this();
    for (int column = 0; column < dataModel.getColumnCount(); column++)
      addColumnModel(dataModel.getColumnModel(column));
  }

  public ColumnMajorDataModel() {
  }

  public boolean isAvailable(int row, int column) {
    return ((ColumnModel) columnModels.elementAt(column)).isAvailable(row);
  }

  public Object getValueAt(int row, int column) {
    return ((ColumnModel) columnModels.elementAt(column)).getObject(row);
  }

  public Object getColumnName(int column) {
    return ((ColumnModel) columnModels.elementAt(column)).getName();
  }

  public Class getColumnClass(int column) {
    return ((ColumnModel) columnModels.elementAt(column)).getMembership();
  }

  public int getRowCount() {
    if (columnModels.size() > 0)
      return ((ColumnModel) columnModels.elementAt(0)).getRowCount(); else
      return 0;
  }

  public int getColumnCount() {
    return columnModels.size();
  }

  public ColumnModel getColumnModel(int column) {
    return (ColumnModel) columnModels.elementAt(column);
  }

  public void addColumnModel(ColumnModel columnModel) {
    columnModels.addElement(columnModel);
    notifyMutableDataChangedAll(new MutableDataEvent(this, this, -1, -1));
  }
}
