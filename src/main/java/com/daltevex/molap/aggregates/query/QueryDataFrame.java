/*
 * Presents the result of a Query as a read-only data frame: rows are the query's groups, and
 * columns are the aggregations, optionally preceded by the query's dimension columns when
 * includeIndex is set. Each navigation call (drillDown, slice, pivot and the rest) wraps the
 * derived query in a new frame with the same flag and leaves this one as it is. Row and column
 * indexes are built lazily and cached, and the query listener drops both caches on any query
 * change. Every column lookup uses the same address arithmetic: with includeIndex set, addresses
 * below the dimension path length are dimensions, and later ones are shifted down to aggregation
 * positions.
 */
package com.daltevex.molap.aggregates.query;

import com.daltevex.molap.aggregates.AggregateDataFrame;
import com.daltevex.molap.aggregates.aggregation.Aggregation;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.ReIndexedDataFrame;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.MultiKey;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.AbstractSeries;
import com.daltevex.molap.series.Series;

import java.util.List;
import java.util.Set;

/**
 * @param <C> columns
 */
public class QueryDataFrame<C> extends AbstractDataFrame<Group, String, Object> implements AggregateDataFrame<C> {
    private final Query query;
    private final boolean includeIndex;
    /**
     * Lazily built caches. Null means "rebuild on next use", which is both the initial state and
     * the state after a query change.
     */
    private UniqueIndex<Group> rowIndex = null;
    private UniqueIndex<String> columnIndex = null;
    /**
     * The caches are cleared before the event is fired, so a listener that reads back from this
     * frame during the event gets indexes rebuilt from the changed query. Holding the listener in
     * a field keeps it reachable as long as the frame, since it is registered through
     * addWeakQueryListener.
     */
    private final QueryListener queryListener = new QueryListener() {
        public void queryChanged() {
            rowIndex = null;
            columnIndex = null;
            notifyDataFrameChanged(new DataFrameEvent(null, null, true));
        }
    };

    /**
     * includeIndex decides whether dimension columns come before the aggregation columns, which
     * changes the meaning of every column address.
     */
    public QueryDataFrame(Query query, boolean includeIndex) {
        this.query = query;
        this.includeIndex = includeIndex;
        query.addWeakQueryListener(queryListener);
    }

    public Cuboid getCuboid() {
        return query.getCuboid();
    }

    @Override
    public AggregateDataFrame<C> drillDown(C... columns) {
        // Like the other navigation methods below, this delegates to the query and wraps the
        // result in a new frame sharing the same includeIndex setting.
        return new QueryDataFrame(query.drillDown(columns), includeIndex);
    }

    @Override
    public AggregateDataFrame<C> drillUp() {
        return new QueryDataFrame(query.drillUp(), includeIndex);
    }

    @Override
    public AggregateDataFrame<C> slice(Object sliceBy) {
        return new QueryDataFrame(query.slice(sliceBy), includeIndex);
    }

    @Override
    public AggregateDataFrame<C> dice(Set<Object> valuesSets) {
        return new QueryDataFrame(query.dice(valuesSets), includeIndex);
    }

    @Override
    public AggregateDataFrame<C> collapse() {
        return new QueryDataFrame(query.collapse(), includeIndex);
    }

    @Override
    public AggregateDataFrame<C> order(Aggregation... aggregations) {
        return new QueryDataFrame(query.order(aggregations), includeIndex);
    }

    @Override
    public AggregateDataFrame<C> pivot(Aggregation aggregation) {
        return new QueryDataFrame(query.pivot(aggregation), includeIndex);
    }

    @Override
    public AggregateDataFrame<C> on(Cuboid... cuboids) {
        return new QueryDataFrame(query.on(cuboids), includeIndex);
    }

    /**
     * A {@link Group} can reference many classes
     */
    @Override
    public Class getRowClass(Group path) {
        return Object.class;
    }

    @Override
    public Class getColumnClass(String columnId) {
        // With two dimensions and includeIndex set, address 1 is the second dimension, whose class
        // comes from the cube's source frame. Address 3 becomes aggregation 1. An unknown column
        // name gives Object.class instead of failing.
        int columnIndex = getColumnIndex().getAddress(columnId);
        if (columnIndex >= 0) {
            if (includeIndex) {
                if (columnIndex < query.getDimensions().path.length) {
                    return query.getCuboid().getCube().getDataFrame().getColumnClass(query.getDimensions().path[columnIndex]);
                } else {
                    columnIndex -= query.getDimensions().path.length;
                }
            }
            return query.getAggregations()[columnIndex].getType();
        } else {
            return Object.class;
        }
    }

    @Override
    public Object getValueAt(Group path, String columnId) {
        int columnIndex = getColumnIndex().getAddress(columnId);
        if (columnIndex >= 0) {
            if (path == null) {
                System.err.println("null");
            }

            assert path != null;
            if (includeIndex) {
                if (columnIndex < query.getDimensions().path.length) {
                    if (query.getDimensions() != null) {
                        // The dimension key at this column position is mapped through getIndex to
                        // its position inside the group's path, so the column order need not match
                        // the path order. For example, if column 0 holds a key that getIndex
                        // places at 2, the value is path.getPath(2).
                        Object c = query.getDimensions().path[columnIndex];
                        columnIndex = query.getDimensions().getIndex(c);
                    }
                    return path != null ? path.getPath(columnIndex) : null;
                } else {
                    columnIndex -= query.getDimensions().path.length;
                }
            }
            // Aggregation values are not stored in the frame; each call asks the query for this
            // group and aggregation.
            return query.getValue(path, query.getAggregations()[columnIndex]);
        } else {
            return null;
        }
    }

    @Override
    public Series<String, ?> getRow(Group rowId) {
        return null;
    }

    @Override
    public Series<Group, Object> getColumn(String columnId) {
        // Unknown column names give null. Otherwise the series is a live view over this frame, not
        // a copy of its values.
        int columnIndex = getColumnIndex().getAddress(columnId);
        if (columnIndex < 0) {
            return null;
        }
        if (includeIndex) {
            if (columnIndex < query.getDimensions().path.length) {
                return new DimensionSeries(query.getCuboid().getCube().getDataFrame(), columnId, columnIndex);
            } else {
                columnIndex -= query.getDimensions().path.length;
            }
        }
        return new AggregationSeries(query.getAggregations()[columnIndex], columnId);
    }

    @Override
    public Iterable<Group> rows() {
        // Row order is the order of query.getGroups(), which the row index and getRowKey also rely
        // on.
        return query.getGroups();
    }

    @Override
    public Iterable<String> columns() {
        return getColumnIndex().keys();
    }

    @Override
    public Group getRowKey(int rowAddress) {
        // An out-of-range address returns null rather than throwing.
        final List<Group> groups = query.getGroups();
        if (rowAddress >= 0 && rowAddress < groups.size()) {
            Group path = groups.get(rowAddress);
            return path;
        }
        return null;
    }

    @Override
    public String getColumnKey(int columnAddress) {
        // Dimension column names are the toString of each dimension key, and aggregation columns
        // use the aggregation's name. This method does not touch the column index, so
        // getColumnIndex can call it while building that index without recursing.
        if (includeIndex) {
            if (columnAddress < query.getDimensions().path.length) {
                return query.getDimensions().path[columnAddress].toString();
            } else {
                columnAddress -= query.getDimensions().path.length;
            }
        }
        return query.getAggregations()[columnAddress].getName();
    }

    @Override
    public int getRowAddress(Group rowId) {
        // Built on first call from the current groups, so the address equals the group's position
        // in getGroups.
        return getRowIndex().getAddress(rowId);
    }

    @Override
    public int getColumnAddress(String columnId) {
        return getColumnIndex().getAddress(columnId);
    }

    @Override
    public int getRowCount() {
        return query.getGroups().size();
    }

    @Override
    public int getColumnCount() {
        // Must stay in step with the address arithmetic used by getColumnKey and the lookups
        // above, since the column index is sized from this count.
        if (includeIndex) {
            return query.getDimensions().path.length + query.getAggregations().length;
        } else {
            return query.getAggregations().length;
        }
    }

    @Override
    public DataFrame<MultiKey, String, Object> reindexRows(final String... indexColumns) {
        // Each row's key is built from that row's values in indexColumns, in the order given. With
        // indexColumns ("a", "b"), a row whose values are 1 and "x" gets MultiKey [1, "x"]. Rows
        // keep the order of rows(), and the column index is shared unchanged.
        return new ReIndexedDataFrame(this, new ReIndexedDataFrame.ReIndexRecipe<MultiKey, String>() {
            @Override
            public UniqueIndex<MultiKey> buildRowIndex() {
                int r = 0;
                MultiKey[] keys = new MultiKey[getRowCount()];
                for (Group row : rows()) {
                    Object[] values = new Object[indexColumns.length];
                    int c = 0;
                    for (String column : indexColumns) {
                        // A name that is not a column makes getValueAt return null, so that slot
                        // in the key is null.
                        values[c++] = getValueAt(row, column);
                    }
                    MultiKey key = new MultiKey(values);
                    keys[r++] = key;
                }
                DefaultUniqueIndex<MultiKey> index = new DefaultUniqueIndex<MultiKey>(keys);
                return index;
            }

            @Override
            public UniqueIndex<String> buildColumnIndex() {
                return getColumnIndex();
            }
        });
    }

    @Override
    public DataFrame join(Series series, String[] columnIds) {
        return null;
    }

    @Override
    public UniqueIndex<Group> getRowIndex() {
        // Groups are copied in iteration order, so address i matches getRowKey(i) for the same
        // query state.
        if (rowIndex == null) {
            Group[] groups = new Group[query.getGroups().size()];
            int i = 0;
            for (Group g : query.getGroups()) {
                groups[i++] = g;
            }
            rowIndex = new DefaultUniqueIndex(groups);
        }
        return rowIndex;
    }

    @Override
    public UniqueIndex<String> getColumnIndex() {
        if (columnIndex == null) {
            // Names are taken address by address, so the index lists dimension columns first, then
            // aggregations, matching getColumnKey.
            String[] names = new String[getColumnCount()];
            for (int c = 0; c < getColumnCount(); c++) {
                names[c] = getColumnKey(c);
            }
            columnIndex = new DefaultUniqueIndex<String>(names);
        }
        return columnIndex;
    }

    /**
     * A column of one dimension, read straight from each group's path at a fixed position. Its
     * type comes from the cube's source frame, looked up by column name.
     */
    private class DimensionSeries extends AbstractSeries<Group, Object> {
        private final DataFrame<Group, String, Object> dataFrame;
        private final String column;

        private final int columnIndex;

        private DimensionSeries(DataFrame<Group, String, Object> dataFrame, String column, int columnIndex) {
            this.dataFrame = dataFrame;
            this.column = column;
            this.columnIndex = columnIndex;

        }

        @Override
        public Object getName() {
            return column;
        }

        @Override
        public Class getType() {
            return dataFrame.getColumnClass(column);
        }

        @Override
        public Object get(Group key) {
            // A null group yields null rather than failing.
            if (key != null)
                return key.getPath(columnIndex);
            else {
                return null;
            }
        }

        @Override
        public Group getKey(int index) {
            // Keys, size, addresses and key iteration all delegate to the enclosing frame, so this
            // series and the frame share one row addressing.
            return getRowKey(index);
        }

        @Override
        public int size() {
            return QueryDataFrame.this.getRowCount();
        }

        @Override
        public int getAddress(Group key) {
            return QueryDataFrame.this.getRowAddress(key);
        }

        @Override
        public Iterable<Group> keys() {
            return QueryDataFrame.this.rows();
        }

        @Override
        public <L> Series<L, Object> reindex(L... remappedIndex) {
            return null;
        }

        @Override
        public Series<Group, Object> head(int numberOfElements) {
            return null;
        }

        @Override
        public Series<Group, Object> tail(int numberOfElements) {
            return null;
        }
    }

    /**
     * A column of one aggregation. Each get asks the query for the value, so nothing is cached in
     * the series. Row addressing is the enclosing frame's, as in DimensionSeries.
     */
    private class AggregationSeries extends AbstractSeries<Group, Object> {
        private final Aggregation aggregation;
        private final String column;

        private AggregationSeries(Aggregation aggregation, String column) {
            this.aggregation = aggregation;
            this.column = column;
        }

        @Override
        public Object getName() {
            return column;
        }

        @Override
        public Class getType() {
            // Reports the aggregation's own type, as getColumnClass does for this column.
            return aggregation.getType();
        }

        @Override
        public Object get(Group key) {
            // The group is passed through unchecked, so how a null key is handled is up to
            // query.getValue.
            return query.getValue(key, aggregation);
        }

        @Override
        public Group getKey(int index) {
            return getRowKey(index);
        }

        @Override
        public int size() {
            // These unqualified calls resolve to the enclosing frame's methods, the same as the
            // explicit QueryDataFrame.this calls in DimensionSeries.
            return getRowCount();
        }

        @Override
        public int getAddress(Group key) {
            return getRowAddress(key);
        }

        @Override
        public Iterable<Group> keys() {
            return QueryDataFrame.this.rows();
        }

        @Override
        public <L> Series<L, Object> reindex(L... remappedIndex) {
            return null;
        }

        @Override
        public Series<Group, Object> head(int numberOfElements) {
            return null;
        }

        @Override
        public Series<Group, Object> tail(int numberOfElements) {
            return null;
        }
    }
}
