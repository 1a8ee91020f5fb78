/*
 * Builds an in-memory table of named columns from either another DataFrame or a DataReader, then
 * serves and updates cells through a column-name index and an integer row range. Both constructors
 * follow the same order. They collect column names and classes, copy the cell values, turn the
 * names into unique headers for columnIndex, and build rowIndex. Only then do they run the
 * optional type conversion, which reads through the frame's own accessors. Equal values in
 * consecutive rows of a column share one instance, and value changes are announced with a single
 * DataFrameEvent.
 */
package com.daltevex.molap.importer;

import com.daltevex.common.convert.AutoConverter;
import com.daltevex.common.convert.TypeConverter;
import com.daltevex.data.reader.DataReader;
import com.daltevex.molap.dataframe.AbstractMutableDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpleDataFrame extends AbstractMutableDataFrame<Integer, String, Object> {
  private DefaultUniqueIndex<String> columnIndex;
  private UniqueIndex<Integer> rowIndex;
  /**
   * Cell values indexed as [row][column], where the column is its address in columnIndex.
   */
  private Object[][] objects;
  /**
   * Class of each column by address; autoConvert may replace entries.
   */
  private Class[] classes;

  public SimpleDataFrame(DataFrame reader, AutoConverter autoConverter) {
    createRecycler();

    String[] names = new String[reader.getColumnCount()];
    classes = new Class[reader.getColumnCount()];
    for (int i = 0; i < reader.getColumnCount(); i++) {
      Object columnName = reader.getColumnName(reader.getColumnKey(i));
      if (columnName != null) {
        names[i] = columnName.toString();
      }
      else {
        names[i] = null;
      }

      classes[i] = reader.getColumnClass(reader.getColumnKey(i));
    }

    objects = new Object[reader.getRowCount()][reader.getColumnCount()];
    for (int row = 0; row < reader.getRowCount(); row++) {
      for (int column = 0; column < reader.getColumnCount(); column++) {
        Object value = reader.getValueAt(reader.getRowKey(row), reader.getColumnKey(column));
        // Share the instance of the previous row when equal
        if (row > 0 && objects[row - 1][column] != null && objects[row - 1][column].equals(value)) {
          value = objects[row - 1][column];
        }
        objects[row][column] = value;
      }
    }

    // A repeated name has "-0" appended until it is unused, so the names a, a, a become a, a-0 and
    // a-0-0. A null name becomes the column's position as text, such as "3".
    String[] columns = new String[names.length];
    Set<String> unique = new HashSet<String>();
    for (int i = 0; i < names.length; i++) {
      if (names[i] != null) {
        String header = names[i].intern();
        int c = 0;
        while (unique.contains(header)) {
          header += "-" + c;
        }
        columns[i] = header;
        unique.add(header);
      }
      else {
        columns[i] = Integer.toString(i);
      }
    }
    columnIndex = new DefaultUniqueIndex<String>(columns);

    // Rows are addressed 0 to n-1. With no rows the range is (0, -1), whose size is 0.
    rowIndex = new IntegerRangeUniqueIndex(0, objects.length - 1);

    // Conversion runs last because its Input reads through getValueAt, which needs columnIndex to
    // be built.
    if (autoConverter != null) {
      autoConvert(autoConverter);
    }
  }

  public SimpleDataFrame(final DataReader reader, AutoConverter autoConverter) {
    Map<Object, Object> recycler = createRecycler();

    String[] names = new String[reader.getColumnCount()];
    classes = new Class[reader.getColumnCount()];
    for (int i = 0; i < reader.getColumnCount(); i++) {
      Object columnName = reader.getColumnName(i);
      if (columnName != null) {
        names[i] = columnName.toString();
      }
      else {
        names[i] = null;
      }

      classes[i] = reader.getClass(i);
    }

    // Holds the last row kept, so that an equal value in the next row can reuse its instance.
    Object[] previousRow = null;
    // A row count of -1 means the reader cannot tell how many rows it has. Rows are then read
    // until hasMoreRow is false and gathered in a list.
    if (reader.getRowCount() == -1) {
      final List<Object[]> rows = new ArrayList<Object[]>();
      while (reader.hasMoreRow()) {
        reader.nextRow();
        if (reader.hasMoreColumn()) {
          Object[] row = new Object[reader.getColumnCount()];
          boolean dataFound = false;
          for (int i = 0; i < reader.getColumnCount(); i++) {
            if (reader.hasMoreColumn()) {
              final Object feature = recycle(recycler, reader.nextColumn());
              if (feature != null) {
                row[i] = feature;
                if (previousRow != null && previousRow[i] != null && previousRow[i].equals(row[i])) {
                  row[i] = previousRow[i];
                }
                dataFound = true;
              }
            } else {
              row[i] = null;
            }
          }

          // A row whose cells are all null is dropped, so objects can have fewer rows than the
          // reader produced. Cells past the reader's last column stay null.
          if (dataFound) {
            rows.add(row);
            previousRow = row;
          }
        }
      }
      objects = new Object[rows.size()][];
      for (int row = 0; row < rows.size(); row++) {
        objects[row] = rows.get(row);
      }
    } else {
      // With a known count, each row's cells are read before nextRow advances, which is the
      // reverse of the order in the streaming branch.
      objects = new Object[reader.getRowCount()][reader.getColumnCount()];
      for (int row = 0; row < reader.getRowCount(); row++) {
        for (int column = 0; column < reader.getColumnCount(); column++) {
          Object value = reader.nextColumn();
          if (row > 0 && objects[row - 1][column] != null && objects[row - 1][column].equals(value)) {
            value = objects[row - 1][column];
          }
          objects[row][column] = value;
        }
        reader.nextRow();
      }
    }

    String[] columns = new String[names.length];
    Set<String> unique = new HashSet<String>();
    for (int i = 0; i < names.length; i++) {
      if (names[i] != null) {
        String header = names[i].intern();
        int c = 0;
        while (unique.contains(header)) {
          header += "-" + c;
        }
        columns[i] = header;
        unique.add(header);
      }
      else {
        columns[i] = Integer.toString(i);
      }
    }
    columnIndex = new DefaultUniqueIndex<String>(columns);

    rowIndex = new IntegerRangeUniqueIndex(0, objects.length - 1);
    // Conversion is skipped when the reader already declares the column classes.
    if (autoConverter != null && !reader.isHasClassHeader()) {
      autoConvert(autoConverter);
    }
  }

  private HashMap<Object, Object> createRecycler() {
    return null;
  }

  /**
   * Returns the value as given; the map is not consulted.
   */
  private static Object recycle(Map<Object, Object> recycler, Object object) {
    return object;
  }

  @Override
  public DefaultUniqueIndex<String> getColumnIndex() {
    return columnIndex;
  }

  @Override
  public Class getRowClass(Integer row) {
        return Object.class;
    }

    public UniqueIndex<Integer> getRowIndex() {
    return rowIndex;
  }

  public Class getColumnClass(String column) {
    return classes[getColumnIndex().getAddress(column)];
  }

  public Object getValueAt(Integer row, String column) {
    return objects[row][getColumnIndex().getAddress(column)];
  }

  @Override
  public void setValueAt(Integer row, String column, Object value) {
    // The cells are compared by reference. Setting an equal but distinct object still replaces the
    // cell and fires an event, while setting the same instance does nothing.
    if (objects[row.intValue()][getColumnIndex().getAddress(column)] != value) {
      objects[row.intValue()][getColumnIndex().getAddress(column)] = value;
      notifyDataFrameChanged(new DataFrameEvent<>(null, null, true));
    }
  }

  public Series<String, ?> getRow(Integer row) {
    return null;
  }

  public DataFrame join(Series series, String[] strings) {
    return null;
  }

    /**
     * Each column goes to the converter as an Input, which reads the current class and cells, and
     * an Output, which writes straight into classes and objects, so no event fires per cell. A
     * single event follows if the convert call returned true for any column.
     */
    private void autoConvert(AutoConverter autoConvert) {
        boolean fireEvent = false;
    for (int column = 0; column < getColumnCount(); column++) {
            final int c = column;
            TypeConverter.Input input = new TypeConverter.Input() {
                public Class getType() {
                    return getColumnClass (getColumnKey(c));
                }

                public Object get(int index) {
                    return getValueAt(index, getColumnKey(c));
                }

                public int size() {
                    return getRowCount();
                }
            };

            TypeConverter.Output output = new TypeConverter.Output() {
                public void setType(Class type) {
                    classes[c] = type;
                }

                public void set(int index, Object value) {
                    objects[index][c]  = value;
                }
            };

            fireEvent |= autoConvert.convert(input, output);
        }

        if (fireEvent) {
            notifyDataFrameChanged(new DataFrameEvent<>(null, null, true));
        }
    }
}
