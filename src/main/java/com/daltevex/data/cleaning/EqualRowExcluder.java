/*
 * Rejects rows whose cells equal given values, combining two groups of conditions: a row is
 * rejected when all and-conditions hold, or when any or-condition holds. Conditions are registered
 * by column identifier and kept as column indexes in vectors parallel to their values. The
 * RowModel and row-index overloads apply the same test, reading cells from the row model or from
 * the data model respectively.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.Vector;

public class EqualRowExcluder extends AbstractRowExcluder {
    private final DataModel dataModel;
    private final Vector andColumns;
    /**
     * Expected values, matched by position to andColumns; null is allowed.
     */
    private final Vector andValues;
    private final Vector orColumns;
    private final Vector orValues;

    public EqualRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
        andColumns = new Vector();
        andValues = new Vector();
        orColumns = new Vector();
        orValues = new Vector();
    }

    public boolean exclude(RowModel rowModel) {
        boolean exclude = false;
        // An empty and-group adds nothing, so only the or-group can reject; otherwise every
        // and-condition must match.
        if (andColumns.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumns.size() && exclude; i++) {
                Object value = rowModel.getObject(((Integer) andColumns
                        .elementAt(i)).intValue());
                // null matches only null; otherwise equals decides, so Integer 1 does not match
                // Long 1.
                if (value != null && andValues.elementAt(i) != null) {
                    exclude &= value.equals(andValues.elementAt(i));
                } else {
                    exclude &= value == null && andValues.elementAt(i) == null;
                }
            }
        }
        // Or-conditions are tried only while the row is not yet rejected. Example: and age=30, or
        // name=null; a row with age 25 and no name is rejected by the or-group.
        for (int i = 0; i < orColumns.size() && !exclude; i++) {
            Object value = rowModel
                    .getObject(((Integer) orColumns.elementAt(i)).intValue());
            if (value != null && orValues.elementAt(i) != null) {
                exclude |= value.equals(orValues.elementAt(i));
            } else {
                exclude |= value == null && orValues.elementAt(i) == null;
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
                if (value != null && andValues.elementAt(i) != null) {
                    exclude &= value.equals(andValues.elementAt(i));
                } else {
                    exclude &= value == null && andValues.elementAt(i) == null;
                }
            }
        }
        for (int i = 0; i < orColumns.size() && !exclude; i++) {
            Object value = dataModel.getValueAt(row,
                    ((Integer) orColumns.elementAt(i)).intValue());
            if (value != null && orValues.elementAt(i) != null) {
                exclude |= value.equals(orValues.elementAt(i));
            } else {
                exclude |= value == null && orValues.elementAt(i) == null;
            }
        }
        return exclude;
    }

    public void addAnd(Object columnIdentifier, Object value) {
        // Unknown identifiers, for which getColumnIndex returns -1, are dropped without notice and
        // add no condition.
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
