package com.daltevex.data;

import com.daltevex.data.column.AbstractColumnModel;
import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.row.DataModelRowModel;
import com.daltevex.data.row.RowModel;

import java.util.Locale;

/**
 * Base of the data models: column look-up by name, and row and column views over the cells.
 */
public abstract class AbstractDataModel implements DataModel {

  /**
   * Returns the first column whose name equals the given one, or -1 when there is none.
   */
  public int getColumnIndex(Object name) {
    for (int column = 0; column < getColumnCount(); column++) {
      final Object columnName = getColumnName(column);
      if (columnName == null ? name == null : columnName.equals(name))
        return column;
    }
    return -1;
  }

  /**
   * Like getColumnIndex, but names that differ only in case under the given locale match too.
   */
  public int getLocalizedColumnIndex(Object name, Locale locale) {
    final int index = getColumnIndex(name);
    if (index >= 0 || name == null)
      return index;
    final String s = name.toString().toLowerCase(locale);
    for (int column = 0; column < getColumnCount(); column++) {
      final Object columnName = getColumnName(column);
      if (columnName != null && columnName.toString().toLowerCase(locale).equals(s))
        return column;
    }
    return -1;
  }

  public RowModel getRowModel(int row) {
    return new DataModelRowModel(this, row);
  }

  /**
   * A read-only view of one column; it follows later changes of this model.
   */
  public ColumnModel getColumnModel(final int column) {
    return new AbstractColumnModel() {
      public boolean isAvailable(int index) {
        return AbstractDataModel.this.isAvailable(index, column);
      }

      public Object getObject(int index) {
        return getValueAt(index, column);
      }

      public Object getName() {
        return getColumnName(column);
      }

      public Class getMembership() {
        return getColumnClass(column);
      }

      public int getRowCount() {
        return AbstractDataModel.this.getRowCount();
      }
    };
  }
}
