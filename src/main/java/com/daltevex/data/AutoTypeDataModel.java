/*
 * Wraps another data model and gives each column a type, either inferred from its values or taken
 * from a caller's array, then converts string cells to that type when they are read. Counts, names
 * and availability pass straight through to the wrapped model, so the inferred types reflect only
 * the data seen at construction.
 */
package com.daltevex.data;

import com.daltevex.common.logging.Logging;

public class AutoTypeDataModel extends AbstractDataModel {
  private final DataModel dataModel;
  private final Class[] cl;

  /**
   * The array is used as given: getColumnClass and getValueAt index it by column, so it needs at
   * least one entry per wrapped column.
   */
  public AutoTypeDataModel(DataModel dataModel, Class[] cl) {
    this.dataModel = dataModel;
    this.cl = cl;
  }

  public AutoTypeDataModel(DataModel dataModel) {
    this.dataModel = dataModel;
    this.cl = new Class[dataModel.getColumnCount()];

    for (int c = 0; c < dataModel.getColumnCount(); c++)
      cl[c] = Double.class;

    // Each column starts as Double and becomes String at the first value that is neither a Double,
    // nor an Integer, nor a string Double.valueOf accepts. Unavailable, null and blank cells are
    // skipped, so the values "1" and "abc" give String.
    for (int c = 0; c < dataModel.getColumnCount(); c++) {
      for (int r = 0; r < dataModel.getRowCount() && cl[c] == Double.class; r++) {
        if (!dataModel.isAvailable(r, c)) continue;
        final Object v = dataModel.getValueAt(r, c);
        if (v == null) continue;

        if (v instanceof String) {
          String s = (String) v;
          if (!s.trim().equals("")) {
            try {
              Double.valueOf(s);
            } catch (NumberFormatException e) {
              cl[c] = String.class;
            }
          }
        } else if (!(v instanceof Double || v instanceof Integer)) {
          cl[c] = String.class;
        }
      }

      // A column still Double is then tried as Integer and goes back to Double on any value that
      // is not an Integer and not parsed by Integer.valueOf. So "1", "2" stays Integer and "1",
      // "2.5" becomes Double. " 5" also becomes Double, since Double.valueOf ignores the spaces
      // but Integer.valueOf rejects them. A column with no usable values ends as Integer.
      if (cl[c] == Double.class) {
        cl[c] = Integer.class;
        for (int r = 0; r < dataModel.getRowCount() && cl[c] == Integer.class; r++) {
          if (!dataModel.isAvailable(r, c)) continue;
          final Object v = dataModel.getValueAt(r, c);
          if (v == null) continue;

          if (v instanceof String) {
            String s = (String) v;
            if (!s.trim().equals("")) {
              try {
                Integer.valueOf(s);
              } catch (NumberFormatException e) {
                cl[c] = Double.class;
              }
            }
          } else if (!(v instanceof Integer)) {
            cl[c] = Double.class;
          }
        }
      }
    }
  }

  public Class getColumnClass(int column) {
    return cl[column];
  }

  public int getColumnCount() {
    return dataModel.getColumnCount();
  }

  public Object getColumnName(int column) {
    return dataModel.getColumnName(column);
  }

  public Object getValueAt(int row, int column) {
    Object v = dataModel.getValueAt(row, column);
    if (v == null) return null;

    // Strings are parsed by the column class, and a blank string, or one that fails to parse (the
    // failure is logged), reads as null. Long and Float occur only when the caller's array names
    // them, and any other class returns the string unchanged.
    if (v instanceof String) {
      final String s = (String) v;
      if (cl[column] == Double.class) {
        if (!s.trim().equals("")) {
          try {
            return Double.valueOf((String) v);
          } catch (NumberFormatException e) {
            Logging.getInstance().process(e);
          }
        }
        return null;
      }

      if (cl[column] == Long.class) {
        if (!s.trim().equals("")) {
          try {
            return Long.valueOf((String) v);
          } catch (NumberFormatException e) {
            Logging.getInstance().process(e);
          }
        }
        return null;
      }

      if (cl[column] == Float.class) {
        if (!s.trim().equals("")) {
          try {
            return Float.valueOf((String) v);
          } catch (NumberFormatException e) {
            Logging.getInstance().process(e);
          }
        }
        return null;
      }

      if (cl[column] == Integer.class) {
        if (!s.trim().equals("")) {
          try {
            return Integer.valueOf((String) v);
          } catch (NumberFormatException e) {
            Logging.getInstance().process(e);
          }
        }
        return null;
      }

      return v;
    } else {
      // A non-string value is returned only when its class equals the column class exactly. A
      // String column gets its toString form. An Integer in a Double column is widened to Double.
      // Every other combination throws.
      if (cl[column] == v.getClass()) {
        return v;
      } else if (cl[column] == Double.class && v instanceof Integer) {
        return Double.valueOf(((Integer) v).doubleValue());
      } else if (cl[column] == String.class) {
        return v.toString();
      }

      throw new UnsupportedOperationException("Unsuported type " + cl[column]);
    }
  }

  public int getRowCount() {
    return dataModel.getRowCount();
  }

  public boolean isAvailable(int row, int column) {
    return dataModel.isAvailable(row, column);
  }
}
