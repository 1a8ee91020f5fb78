/*
 * Read access to a table: cells addressed by row and column index, with per-cell availability,
 * column names, classes and indexes, and row and column views.
 */
package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.row.RowModel;

import java.util.Locale;

public interface DataModel {
  boolean isAvailable(int row, int column);

  Object getValueAt(int row, int column);

  Object getColumnName(int column);

  int getColumnIndex(Object name);

  int getLocalizedColumnIndex(Object name, Locale locale);

  Class getColumnClass(int column);

  int getRowCount();

  int getColumnCount();

  RowModel getRowModel(int row);

  ColumnModel getColumnModel(int column);
}
