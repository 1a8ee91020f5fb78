/*
 * Rejects a row when an earlier row, checked since the last init, had equal values in every column
 * added through addAnd, so the first occurrence of each combination is kept. Rows are wrapped in
 * an inner class whose equals and hashCode compare only those columns, and the wrapped rows go
 * into a hash set that init empties. Each check also records the row, so the result depends on
 * which rows were checked before and in what order.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class DuplicateRowExcluder extends AbstractRowExcluder {
    private final DataModel dataModel;
    private final Vector andColumns;
    /**
     * Rows met since the last init, wrapped for comparison column by column.
     */
    private Set seen;

    public DuplicateRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
        andColumns = new Vector();
        init();
    }

    public void init() {
        seen = new HashSet();
    }

    public boolean exclude(RowModel rowModel) {
        boolean exclude = false;
        // With no columns added, no row is ever rejected and none is recorded.
        if (andColumns.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumns.size() && exclude; i++) {
                ComparableRowModel crm = new ComparableRowModel(rowModel);
                boolean b = seen.contains(crm);
                // An unseen row is recorded and kept, while a repeat leaves exclude true; the
                // result is whether an equal row was already recorded.
                if (!b) seen.add(crm);
                exclude &= b;
            }
        }
        return exclude;
    }

    public boolean exclude(int row) {
        return exclude(dataModel.getRowModel(row));
    }

    public void addAnd(Object columnIdentifier) {
        int columnIndex = dataModel.getColumnIndex(columnIdentifier);
        if (columnIndex != -1) {
            andColumns.addElement(columnIndex);
        }
    }

    private class ComparableRowModel {
        private final RowModel rowModel;

        public ComparableRowModel(RowModel rowModel) {
            this.rowModel = rowModel;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ComparableRowModel)) return false;

            final ComparableRowModel comparableRowModel = (ComparableRowModel) o;

            boolean equal = true;
            Iterator iterator = andColumns.iterator();
            while (iterator.hasNext() && equal) {
                int columnIndex = ((Integer) iterator.next()).intValue();

                // A column matches when both rows lack it, or when both have it with equal
                // objects; differing availability breaks the match.
                if (rowModel.isAvailable(columnIndex) != comparableRowModel.rowModel.isAvailable(columnIndex)) {
                    equal = false;
                } else if (rowModel.isAvailable(columnIndex) && comparableRowModel.rowModel.isAvailable(columnIndex)) {
                    equal = rowModel.getObject(columnIndex).equals(comparableRowModel.rowModel.getObject(columnIndex));
                }
            }

            return equal;
        }

        /**
         * Hashes only the first added column (0 when it is missing). This agrees with equals,
         * because rows equal on all columns are also equal on that one.
         */
        public int hashCode() {
            return java.util.Objects.hashCode(rowModel.getObject(((Integer) andColumns.elementAt(0)).intValue()));
        }
    }
}
