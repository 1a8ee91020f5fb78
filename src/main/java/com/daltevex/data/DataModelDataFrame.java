/*
 * Presents a DataModel as a data frame whose row keys are Integer positions and whose column keys
 * are the model's column names as strings. Reads go through two indexes that are built on first
 * use and then cached: an integer range for rows, and a name index for columns whose addresses are
 * passed to the model as column numbers. ColumnSeries gives a live view of one column by calling
 * back into the frame, so values stay in the model and are read on each access. Row and column
 * counts are read from the model every time, while the cached indexes keep the shape they had when
 * first built.
 */
package com.daltevex.data;

import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.MutableDataFrame;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.MultiKey;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.AbstractSeries;
import com.daltevex.molap.series.Series;

public class DataModelDataFrame extends AbstractDataFrame<Integer, String, Object> implements MutableDataFrame<Integer, String, Object> {
    /**
     * Source of every value, class and count; the frame holds no copy of the data.
     */
    private final DataModel tableModel;

    private UniqueIndex<Integer> rowIndex = null;
    private UniqueIndex<String> columnIndex = null;

    public DataModelDataFrame(DataModel tableModel) {
        this.tableModel = tableModel;
    }

    public Class getRowClass(Integer row) {
        return Object.class;
    }

    public Class getColumnClass(String column) {
        return tableModel.getColumnClass(getColumnIndex().getAddress(column));
    }

    public Object getValueAt(Integer row, String column) {
        // The row key goes to the model unchanged as a row number. This matches the row index
        // because that index is the range 0 to row count minus 1, so key 5 reads model row 5.
        return tableModel.getValueAt(row, getColumnIndex().getAddress(column));
    }

    public void setValueAt(Integer row, String column, Object value) {
    }

    public Series<String, ?> getRow(Integer row) {
        return null;
    }

    public Series<Integer, Object> getColumn(String column) {
        return new ColumnSeries(column);
    }

    public Iterable<Integer> rows() {
        return getRowIndex().keys();
    }

    public Iterable<String> columns() {
        return getColumnIndex().keys();
    }

    public Integer getRowKey(int index) {
        return getRowIndex().getKey(index);
    }

    public String getColumnKey(int index) {
        return getColumnIndex().getKey(index);
    }

    public int getRowAddress(Integer row) {
        return getRowIndex().getAddress(row);
    }

    public int getColumnAddress(String column) {
        return getColumnIndex().getAddress(column);
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    public MutableDataFrame<MultiKey, String, Object> reindexRowsUsingColumns(String... rows) {
        return null;
    }

    public DataFrame join(Series series, String[] columns) {
        return null;
    }

    public UniqueIndex<Integer> getRowIndex() {
        if (rowIndex == null) {
            // Built once from the row count at the first call; for an empty model the range is 0
            // to -1.
            rowIndex = (UniqueIndex) new IntegerRangeUniqueIndex(0, tableModel.getRowCount() - 1);
        }
        return rowIndex;
    }

    public UniqueIndex<String> getColumnIndex() {
        if (columnIndex == null) {
            String[] names = new String[tableModel.getColumnCount()];
            for (int c = 0; c < tableModel.getColumnCount(); c++) {
                // Column names are stored with toString, so a model whose names are not strings is
                // still looked up by their text.
                names[c] = tableModel.getColumnName(c).toString();
            }
            columnIndex = new DefaultUniqueIndex(names);
        }
        return columnIndex;
    }

    /**
     * Read-only view of one named column. Its keys, size and addresses are the frame's row ones,
     * and each get reads the model at that moment.
     */
    private class ColumnSeries extends AbstractSeries<Integer, Object> {
        private final String column;

        private ColumnSeries(String column) {
            assert column != null;
            this.column = column;
        }

        public Object getName() {
            return column;
        }

        public Class getType() {
            return DataModelDataFrame.this.getColumnClass(column);
        }

        public Object get(Integer key) {
            return DataModelDataFrame.this.getValueAt(key, column);
        }

        public Integer getKey(int i) {
            return DataModelDataFrame.this.getRowKey(i);
        }

        public int size() {
            return DataModelDataFrame.this.getRowCount();
        }

        public int getAddress(Integer key) {
            return DataModelDataFrame.this.getRowAddress(key);
        }

        public Iterable<Integer> keys() {
            return DataModelDataFrame.this.rows();
        }

        public <L> Series<L, Object> reindex(L... keys) {
            return null;
        }

        public Series<Integer, Object> head(int count) {
            return null;
        }

        public Series<Integer, Object> tail(int count) {
            return null;
        }
    }
}
