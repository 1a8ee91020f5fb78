/*
 * Wraps another DataFrame and exposes a chosen, ordered set of columns over its unchanged rows:
 * original columns read straight from the wrapped frame, and derived columns compute their values
 * per row. The keys list fixes column order and feeds the recipe's column index, while the columns
 * map resolves each key to the Column that supplies its name, type and value. Every mutator
 * updates both structures and then calls invalidate() and scheduleUpdate(). A shared listener
 * turns change events from derived columns into DataFrameEvents for this frame's listeners.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WrappedDataFrame<R, C, V> extends ReMappedDataFrame<R, C, V> {
    /**
     * Column order as exposed by this frame; the recipe builds the column index from this list.
     * Adding the same key twice appends it twice.
     */
    private List<C> keys = new ArrayList<C>();
    /**
     * Resolves a key to the Column that supplies its name, type and values. Positions come from
     * keys, not from this map's insertion order.
     */
    private Map<C, Column<R, C, V>> columns = new LinkedHashMap<C, Column<R, C, V>>();
    /**
     * A single instance is registered on every derived column, so removeColumnListener can find it
     * again by identity.
     */
    private final ColumnListener<R, C, V> columnListener = new ColumnListener<R, C, V>() {
        @Override
        public void columnChanged(ColumnEvent<R, C, V> event) {
            // Each column event becomes a frame event covering the event's rows and exactly one
            // column, the one that changed.
            notifyDataFrameChanged(new DataFrameEvent<R, C>(event.getAffectedRows(), Collections.singleton(event.getAffectedColumn()), false));
        }
    };

    public WrappedDataFrame(final DataFrame<R, C, V> dataFrame) {
        // The recipe is an anonymous inner class that reads the keys field of this instance. Java
        // does not allow such an object to be built in the argument list of super(), so null is
        // passed there and the recipe is set afterwards.
        super(dataFrame, null);

        ReMappedDataFrame.ReMappedRecipe<R, C> recipe = new ReMappedDataFrame.ReMappedRecipe<R, C>() {
            @Override
            public UniqueIndex<R> buildRowIndex() {
                // Rows pass through unchanged: the wrapped frame's own row index is reused.
                return dataFrame.getRowIndex();
            }

            @Override
            public UniqueIndex<C> buildColumnIndex() {
                // Built from the current keys list each time the recipe is asked, so the column
                // index reflects keys as they stand at that moment.
                return new DefaultUniqueIndex<C>(keys, false);
            }
        };
        setRecipe(recipe);
    }

    public String getColumnName(C c) {
        // A key that is not in columns makes get() return null, so this call, and getColumnClass
        // below, throw NullPointerException.
        return columns.get(c).getColumnName();
    }

    public Class getColumnClass(C c) {
        return columns.get(c).getType(this);
    }

    public V getValueAt(R r, C c) {
        // The assert only runs when assertions are enabled; otherwise an unknown column falls
        // through to the null check and yields null.
        assert columns.containsKey(c) : "Column " + c + " doesn't exists";
        Column<R, C, V> column = columns.get(c);
        return column != null ? column.getValue(this, r) : null;
    }

    /**
     * Appends every column of the wrapped frame in its own order. Calling this twice duplicates
     * each key in keys.
     */
    public  void addOriginalColumns() {
        for (C column : dataFrame.columns()) {
            keys.add(column);
            columns.put(column, new InternalDataFrameColumn(column));
        }
        invalidate();
        scheduleUpdate();
    }

    /**
     * Original columns accept no listeners, so none are registered here, unlike in
     * addDerivedColumn.
     */
    public void addOriginalColumn(C... columns) {
        for (C column : columns) {
            this.keys.add(column);
            this.columns.put(column, new InternalDataFrameColumn(column));
        }
        invalidate();
        scheduleUpdate();
    }

    public void addDerivedColumn(Column<R, C, V>... columns) {
        for (Column<R, C, V> column : columns) {
            this.keys.add(column.getKey());
            this.columns.put(column.getKey(), column);
            // Registering the shared listener lets value changes in this column reach the
            // listeners of the whole frame.
            column.addColumnListener(columnListener);
        }
        invalidate();
        scheduleUpdate();
    }

    public void removeDerivedColumn(Column<R, C, V>... columns) {
        for (Column<R, C, V> column : columns) {
            // List.remove drops only the first occurrence of the key.
            this.keys.remove(column.getKey());
            // The two-argument remove drops the mapping only while the key still maps to this
            // exact column, so a key that modifyColumn has pointed at another column keeps that
            // column.
            this.columns.remove(column.getKey(), column);
            column.removeColumnListener(columnListener);
        }
        invalidate();
        scheduleUpdate();
    }

    public DataFrame<R, C, V> getOriginalDataFrame() {
        return dataFrame;
    }

    /**
     * Looks up by position in keys, which is the exposed column order, not by the map's own order.
     */
    public Column getCalculatedColumnAt(int i) {
        return columns.get(keys.get(i));
    }

    /**
     * oldColumn must already be present, or the first line throws NullPointerException. The new
     * key takes the old key's position in keys, while the old key stays in the map pointing at the
     * new column. For example, replacing "a" with a column keyed "b" turns keys [a, c] into [b, c]
     * and leaves the map with a→new and b→new.
     */
    public void modifyColumn(C oldColumn, Column<R, C, V> column) {
        columns.get(oldColumn).removeColumnListener(columnListener);
        keys.set(keys.indexOf(oldColumn), column.getKey());
        columns.put(oldColumn, column);
        columns.put(column.getKey(), column);
        column.addColumnListener(columnListener);
        invalidate();
        scheduleUpdate();
    }

    public interface Column<R, C, V> {
        C getKey();

        Class getType(WrappedDataFrame<R, C, V> dataFrame);

        String getColumnName();

        V getValue(WrappedDataFrame<R, C, V> dataFrame, R row);

        void addColumnListener(ColumnListener<R, C, V> listener);

        void removeColumnListener(ColumnListener<R, C, V> listener);
    }

    public interface ColumnListener<R, C, V> {
        void columnChanged(final ColumnEvent<R, C, V> event);
    }

    /**
     * Immutable holder for one change: the rows that changed and the single column they changed
     * in.
     */
    public static class ColumnEvent<R, C, V> {
        private final Iterable<R> affectedRows;
        private final C affectedColumn;

        public ColumnEvent(Iterable<R> affectedRows, C affectedColumn) {
            this.affectedRows = affectedRows;
            this.affectedColumn = affectedColumn;
        }

        public Iterable<R> getAffectedRows() {
            return affectedRows;
        }

        public C getAffectedColumn() {
            return affectedColumn;
        }
    }

    public abstract static class AbstractColumn<R, C, V> implements Column<R, C, V> {
        /**
         * notifyColumnChanged iterates over a snapshot of this copy-on-write list, so a listener
         * can add or remove listeners during its callback without a
         * ConcurrentModificationException.
         */
        private final List<ColumnListener<R, C, V>> listeners = new CopyOnWriteArrayList<ColumnListener<R, C, V>>();

        @Override
        public void addColumnListener(ColumnListener<R, C, V> listener) {
            listeners.add(listener);
        }

        @Override
        public void removeColumnListener(ColumnListener<R, C, V> listener) {
            listeners.remove(listener);
        }

        protected void notifyColumnChanged(final ColumnEvent<R, C, V> event) {
            for(ColumnListener<R, C, V> listener : listeners) {
                listener.columnChanged(event);
            }
        }
    }

    /**
     * A base class for computed columns with a fixed key and a fixed type; the column name is the
     * key's toString(). Subclasses supply only getValue.
     */
    public abstract static class DerivedColumn<R, C, V> implements Column<R, C, V> {
        private final C column;
        private final Class type;
        /**
         * This stays null until the first addColumnListener call, so removeColumnListener must not
         * be called before that.
         */
        private List<ColumnListener<R, C, V>> listeners;

        public DerivedColumn(C column, Class type) {
            this.column = column;
            this.type = type;
        }

        @Override
        public String getColumnName() {
            return getKey().toString();
        }

        @Override
        public C getKey() {
            return column;
        }

        @Override
        public Class getType(WrappedDataFrame<R, C, V> dataFrame) {
            return type;
        }

        @Override
        public String toString() {
            return column.toString();
        }

        @Override
        public void addColumnListener(ColumnListener<R, C, V> listener) {
            if (listeners == null) {
                listeners = new ArrayList<ColumnListener<R, C, V>>();
            }
            listeners.add(listener);
        }

        @Override
        public void removeColumnListener(ColumnListener<R, C, V> listener) {
            listeners.remove(listener);
        }
    }

    /**
     * Adds up the given source columns row by row, reading them from the original frame. Only
     * columns of that frame can be summed, not other derived columns.
     */
    public static class SumColumn<R, C, V> extends DerivedColumn<R, C, V> {
        private final C[] columns;

        public SumColumn(C column, C... columns) {
            super(column, Number.class);
            this.columns = columns;
        }

        public V getValue(WrappedDataFrame<R, C, V> dataFrame, R r) {
            // Null and non-Number cells are skipped. The first number is kept as it is, and later
            // numbers switch the sum to a double: a single Integer 2 gives Integer 2, while 2 and
            // 3 give Double 5.0. A row with no numbers at all gives null.
            Number sum = null;
            DataFrame orig = dataFrame.getOriginalDataFrame();
            for (C c : columns) {
                Object value = orig.getValueAt(r, c);
                if(value != null && value instanceof Number) {
                    Number n = (Number) value;
                    if(sum == null) {
                        sum = n;
                    } else {
                        sum = sum.doubleValue() + n.doubleValue();
                    }
                }
            }
            return (V) sum;
        }
    }

    /**
     * An inner class, so each instance reads the enclosing frame's wrapped dataFrame. It exposes
     * sourceColumn under the key column, and both are the same key with the one-argument
     * constructor.
     */
    public class InternalDataFrameColumn implements Column<R, C, V> {
        private final C column;
        private final C sourceColumn;

        public InternalDataFrameColumn(C column, C sourceColumn) {
            this.column = column;
            this.sourceColumn = sourceColumn;
        }

        public InternalDataFrameColumn(C column) {
            this(column, column);
        }

        @Override
        public C getKey() {
            return column;
        }

        @Override
        public Class getType(WrappedDataFrame<R, C, V> dataFrame) {
            return WrappedDataFrame.this.dataFrame.getColumnClass(sourceColumn);
        }

        @Override
        public String getColumnName() {
            // The name is looked up by column, while the type and the value use sourceColumn.
            return WrappedDataFrame.this.dataFrame.getColumnName(column);
        }

        @Override
        public V getValue(WrappedDataFrame<R, C, V> dataFrame, R r) {
            return WrappedDataFrame.this.getOriginalDataFrame().getValueAt(r, sourceColumn);
        }

        @Override
        public void addColumnListener(ColumnListener<R, C, V> listener) {
            // NA
        }

        @Override
        public void removeColumnListener(ColumnListener<R, C, V> listener) {
            // NA
        }
    }

    /**
     * Reads one column of any given DataFrame, held by this object, under a possibly different
     * key. Its name is the key's toString(), and it takes no listeners.
     */
    public static class DataFrameColumn<R, C, V> implements Column<R, C, V> {
        private final DataFrame<R, C, V> dataFrame;
        private final C column;
        private final C sourceColumn;

        public DataFrameColumn(DataFrame<R, C, V> dataFrame, C sourceColumn, C column) {
            this.dataFrame = dataFrame;
            this.sourceColumn = sourceColumn;
            this.column = column;
        }

        public DataFrameColumn(DataFrame<R, C, V> dataFrame, C column) {
            this(dataFrame, column, column);
        }

        @Override
        public C getKey() {
            return column;
        }

        @Override
        public Class getType(WrappedDataFrame<R, C, V> dataFrame) {
            return this.dataFrame.getColumnClass(sourceColumn);
        }

        @Override
        public String getColumnName() {
            return column.toString();
        }

        @Override
        public V getValue(WrappedDataFrame<R, C, V> dataFrame, R r) {
            return this.dataFrame.getValueAt(r, sourceColumn);
        }

        @Override
        public void addColumnListener(ColumnListener<R, C, V> listener) {
            // NA
        }

        @Override
        public void removeColumnListener(ColumnListener<R, C, V> listener) {
            // NA
        }
    }
}
