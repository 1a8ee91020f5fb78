/*
 * Stores cell values in a map from row to a per-row map from column to value, with each column's
 * declared Class kept beside it. The constructor calls super with no columns, then replaces the
 * inherited column index with one built from the given Column descriptors in argument order. A row
 * with nothing stored reads as null in every column, and its per-row map is created on the first
 * write.
 */
package com.daltevex.molap.dataframe.rowmajor;

import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.index.DefaultUniqueIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashMapRowMajorDataFrame<R, C, V> extends AbstractRowMajorDataFrame<R, C, V> {

    private Map<C, Class> columnTypes = new HashMap<C, Class>();

    private Map<R, Map<C, V>> values = new HashMap<R, Map<C, V>>();

    public HashMapRowMajorDataFrame(Column<C>... columns) {
        super();

        List<C> columnIds = new ArrayList<C>();
        for (Column<C> column : columns) {
            columnIds.add(column.getId());
            columnTypes.put(column.getId(), column.getType());
        }

        this.columnIndex = new DefaultUniqueIndex<C>(columnIds);
    }

    /**
     * Returns null for a column that was not declared.
     */
    public Class getColumnClass(C c) {
        return columnTypes.get(c);
    }

    public V getValueAt(R row, C column) {
        Map<C, V> rowMap = values.get(row);
        if (rowMap != null) {
            return rowMap.get(column);
        }

        return null;
    }

    /**
     * Writing a cell does not add the row to the row list, so addRow is still needed for the row
     * to appear in the row index.
     */
    public void setValueAt(R row, C column, V value) {
        Map<C, V> rowMap = values.get(row);
        if (rowMap == null) {
            rowMap = new HashMap<C, V>();
            values.put(row, rowMap);
        }
        V old = rowMap.get(column);
        // Compares references: an equal but distinct object is stored and fires an event, the same
        // instance does neither, and writing null to an empty cell does nothing.
        if (value != old) {
            rowMap.put(column, value);
            notifyDataFrameChanged(new DataFrameEvent<R, C>(Collections.<R>singletonList(row), Collections.<C>singletonList(column), false));
        }
    }

    /**
     * The declared type is only recorded and reported by getColumnClass; setValueAt does not check
     * values against it.
     */
    public static class Column<C> {
        private C id;
        private Class type;

        public Column(C id, Class type) {
            this.id = id;
            this.type = type;
        }

        public C getId() {
            return id;
        }

        public Class getType() {
            return type;
        }
    }
}
