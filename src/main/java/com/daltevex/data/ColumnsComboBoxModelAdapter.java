/*
 * Presents a data model's columns as the items of a Swing combo box, using the model's column
 * models as the items and its column count as the list size.
 */
package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;

import java.util.LinkedList;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class ColumnsComboBoxModelAdapter implements ComboBoxModel {
  private DataModel dataModel;
  private ColumnModel selected;
  private LinkedList<ListDataListener> listeners;

  public ColumnsComboBoxModelAdapter(DataModel dataModel) {
    this.dataModel = dataModel;
    selected = null;
  }

  public Object getSelectedItem() {
    return selected;
  }

  /**
   * Anything that is not a ColumnModel, null included, is ignored and leaves the previous
   * selection in place.
   */
  public void setSelectedItem(Object anItem) {
    if (anItem instanceof ColumnModel)
      this.selected = (ColumnModel) anItem;
  }

  public int getSize() {
    return dataModel.getColumnCount();
  }

  public Object getElementAt(int index) {
    return dataModel.getColumnModel(index);
  }

  public void addListDataListener(ListDataListener listener) {
    ;
  }

  public void removeListDataListener(ListDataListener listener) {
    ;
  }
}
