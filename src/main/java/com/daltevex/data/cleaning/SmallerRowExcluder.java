/*
 * Rejects rows whose cells are strictly less than given thresholds. The and-group rejects when all
 * its conditions hold, and the or-group when any one does. Conditions are stored as column indexes
 * with thresholds in parallel vectors. Each exclude overload runs the same test, reading cells
 * from a RowModel or, by row index, through the data model.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.Vector;

public class SmallerRowExcluder extends AbstractRowExcluder {
    private final DataModel dataModel;
    private final Vector andColumns;
    private final Vector andValues;
    private final Vector orColumns;
    private final Vector orValues;

    public SmallerRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
        andColumns = new Vector();
        andValues = new Vector();
        orColumns = new Vector();
        orValues = new Vector();
    }

    public boolean exclude(RowModel rowModel) {
        boolean exclude = false;
        if (andColumns.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumns.size() && exclude; i++) {
                Object value = rowModel.getObject(((Integer) andColumns
                        .elementAt(i)).intValue());
                // A condition is skipped when the cell or the threshold is null, or when the cell
                // is not Comparable; a skipped and-condition keeps the row eligible for rejection,
                // as if it held.
                if (value != null
                        && andValues.elementAt(i) != null
                        && Comparable.class.isAssignableFrom(value.getClass())) {
                    // Only strictly smaller cells count: cell 3 against threshold 5 holds, while
                    // cell 5 against 5 gives zero and does not. The threshold must be comparable
                    // with the cell's class.
                    exclude &= ((Comparable) value).compareTo(andValues
                            .elementAt(i)) < 0;
                }
            }
        }
        // Skipped or-conditions never reject, and evaluation stops at the first or-condition that
        // holds.
        for (int i = 0; i < orColumns.size() && !exclude; i++) {
            Object value = rowModel
                    .getObject(((Integer) orColumns.elementAt(i)).intValue());
            if (value != null && orValues.elementAt(i) != null
                    && Comparable.class.isAssignableFrom(value.getClass())) {
                exclude |= ((Comparable) value).compareTo(orValues.elementAt(i)) < 0;
            }
        }
        return exclude;
    }

    public boolean exclude(int row) {
        boolean exclude = false;
        if (andColumns.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumns.size() && exclude; i++) {
                Object value = dataModel.getValueAt(row, ((Integer) andColumns
                        .elementAt(i)).intValue());
                if (value != null
                        && andValues.elementAt(i) != null
                        && Comparable.class.isAssignableFrom(value.getClass())) {
                    exclude &= ((Comparable) value).compareTo(andValues
                            .elementAt(i)) < 0;
                }
            }
        }
        for (int i = 0; i < orColumns.size() && !exclude; i++) {
            Object value = dataModel.getValueAt(row,
                    ((Integer) orColumns.elementAt(i)).intValue());
            if (value != null && orValues.elementAt(i) != null
                    && Comparable.class.isAssignableFrom(value.getClass())) {
                exclude |= ((Comparable) value).compareTo(orValues.elementAt(i)) < 0;
            }
        }
        return exclude;
    }

    public void addAnd(Object columnIdentifier, Object value) {
        // A column identifier the data model cannot resolve, index -1, is dropped along with its
        // threshold.
        int columnIndex = dataModel.getColumnIndex(columnIdentifier);
        if (columnIndex != -1) {
            andColumns.addElement(columnIndex);
            andValues.addElement(value);
        }
    }

    public void addOr(Object columnIdentifier, Object value) {
        int columnIndex = dataModel.getColumnIndex(columnIdentifier);
        if (columnIndex != -1) {
            orColumns.addElement(columnIndex);
            orValues.addElement(value);
        }
    }
}
