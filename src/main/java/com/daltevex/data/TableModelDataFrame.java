/*
 * Wraps a Swing TableModel as a data frame whose row keys are integer row positions and whose
 * column keys are the table's column names. Access by column name goes through a lazily built
 * unique index that turns the name into a column position before the table is read or written.
 * Both the row and column indexes are built on first use and discarded whenever the table reports
 * a change, and frame listeners are then notified. The next access rebuilds them from the table's
 * current shape. ColumnSeries exposes one column as a series that reads through the frame on each
 * call.
 */
package com.daltevex.data;

import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.MutableDataFrame;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.MultiKey;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.AbstractSeries;
import com.daltevex.molap.series.Series;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TableModelDataFrame extends AbstractDataFrame<Integer, String, Object> implements MutableDataFrame<Integer, String, Object> {
    private final TableModel tableModel;
    /**
     * Cached mapping between row keys and addresses; null means it must be rebuilt from the
     * table's current row count.
     */
    private UniqueIndex<Integer> rowIndex = null;
    private UniqueIndex<String> columnIndex = null;

    public TableModelDataFrame(TableModel tableModel) {
        this.tableModel = tableModel;

        // Any table event, even a single-cell update, drops both cached indexes, because rows or
        // columns may have been added, removed or renamed.
        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                rowIndex = null;
                columnIndex = null;
                notifyDataFrameChanged(new DataFrameEvent(null, null, true));
            }
        });
    }


    public TableModel getTableModel() {
        return tableModel;
    }

    @Override
    public Class getRowClass(Integer integer) {
        return Object.class;
    }

    @Override
    public Class getColumnClass(String columnKey) {
        return tableModel.getColumnClass(getColumnIndex().getAddress(columnKey));
    }

    @Override
    public Object getValueAt(Integer rowKey, String columnKey) {
        // The row key is used directly as the table row index through auto-unboxing, so it must
        // lie in 0..getRowCount()-1; only the column name is translated.
        return tableModel.getValueAt(rowKey, getColumnIndex().getAddress(columnKey));
    }

    @Override
    public void setValueAt(Integer rowKey, String columnKey, Object value) {
        tableModel.setValueAt(value, rowKey, getColumnIndex().getAddress(columnKey));
    }

    @Override
    public Series<String, ?> getRow(Integer rowKey) {
        return null;
    }

    @Override
    public Series<Integer, Object> getColumn(String columnKey) {
        // A new view on each call that stores only the column name, so it keeps reading that
        // column by name across table changes.
        return new ColumnSeries(columnKey);
    }

    public Iterable<Integer> rows() {
        return getRowIndex().keys();
    }

    @Override
    public Iterable<String> columns() {
        return getColumnIndex().keys();
    }

    @Override
    public Integer getRowKey(int i) {
        return getRowIndex().getKey(i);
    }

    @Override
    public String getColumnKey(int index) {
        return getColumnIndex().getKey(index);
    }

    @Override
    public int getRowAddress(Integer rowKey) {
        return getRowIndex().getAddress(rowKey);
    }

    @Override
    public int getColumnAddress(String columnKey) {
        return getColumnIndex().getAddress(columnKey);
    }

    @Override
    public int getRowCount() {
        return tableModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    public MutableDataFrame<MultiKey, String, Object> reindexRowsUsingColumns(String... columnKeys) {
        return null;
    }

    @Override
    public DataFrame join(Series series, String[] columns) {
        return null;
    }

    public UniqueIndex<Integer> getRowIndex() {
        if (rowIndex == null) {
            // Keys run from 0 to rowCount - 1, so a 3-row table gives keys 0, 1 and 2, each equal
            // to its address.
            rowIndex = (UniqueIndex) new IntegerRangeUniqueIndex(0, tableModel.getRowCount() - 1);
        }
        return rowIndex;
    }

    @Override
    public UniqueIndex<String> getColumnIndex() {
        if (columnIndex == null) {
            // Names are read in table order, so the key at position c is the name of table column
            // c.
            final String[] names = new String[tableModel.getColumnCount()];
            for (int c = 0; c < tableModel.getColumnCount(); c++) {
                names[c] = tableModel.getColumnName(c);
            }
            columnIndex = new DefaultUniqueIndex(names);
        }
        return columnIndex;
    }

    /**
     * Each supported method delegates to the enclosing frame with the stored column name, so
     * values, keys and size reflect the table at the time of the call.
     */
    private class ColumnSeries extends AbstractSeries<Integer, Object> {
        private final String column;

        private ColumnSeries(String column) {
            // Checked only when assertions are enabled.
            assert column != null;
            this.column = column;
        }

        @Override
        public Object getName() {
            return column;
        }

        @Override
        public Class getType() {
            return getColumnClass(column);
        }

        @Override
        public Object get(Integer rowKey) {
            return getValueAt(rowKey, column);
        }

        @Override
        public Integer getKey(int i) {
            return getRowKey(i);
        }

        @Override
        public int size() {
            return getRowCount();
        }

        @Override
        public int getAddress(Integer rowKey) {
            return getRowAddress(rowKey);
        }

        public Iterable<Integer> keys() {
            return rows();
        }

        public <L> Series<L, Object> reindex(L... lLabels) {
            return null;
        }

        public Series<Integer, Object> head(int n) {
            return null;
        }

        public Series<Integer, Object> tail(int n) {
            return null;
        }

    }
}
