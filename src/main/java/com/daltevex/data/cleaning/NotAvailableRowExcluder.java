/*
 * Rejects rows with missing cells: a row is rejected when every and-column is unavailable, or when
 * any or-column is unavailable. Columns are registered by identifier and stored as indexes. The
 * two exclude overloads apply the same test to a RowModel or to a row of the data model.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.Vector;

public class NotAvailableRowExcluder extends AbstractRowExcluder {
    private final DataModel dataModel;
    private final Vector andColumns;
    private final Vector orColumns;

    public NotAvailableRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
        andColumns = new Vector();
        orColumns = new Vector();
    }

    public boolean exclude(RowModel rowModel) {
        boolean exclude = false;
        // With no and-columns the and-group rejects nothing. Example: with and-columns a and b, a
        // row missing only a is kept unless one of its or-columns is missing.
        if (andColumns.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumns.size() && exclude; i++) {
                exclude &= !rowModel.isAvailable(((Integer) andColumns
                        .elementAt(i)).intValue());
            }
        }
        for (int i = 0; i < orColumns.size() && !exclude; i++) {
            exclude |= !rowModel
                    .isAvailable(((Integer) orColumns.elementAt(i)).intValue());
        }
        return exclude;
    }

    public boolean exclude(int row) {
        boolean exclude = false;
        if (andColumns.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumns.size() && exclude; i++) {
                exclude &= !dataModel.isAvailable(row,
                        ((Integer) andColumns.elementAt(i)).intValue());
            }
        }
        for (int i = 0; i < orColumns.size() && !exclude; i++) {
            exclude |= !dataModel.isAvailable(row, ((Integer) orColumns
                    .elementAt(i)).intValue());
        }
        return exclude;
    }

    public void addAnd(Object columnIdentifier) {
        // Identifiers the data model does not know, index -1, add no column.
        int columnIndex = dataModel.getColumnIndex(columnIdentifier);
        if (columnIndex != -1) {
            andColumns.addElement(columnIndex);
        }
    }

    public void addOr(Object columnIdentifier) {
        int columnIndex = dataModel.getColumnIndex(columnIdentifier);
        if (columnIndex != -1) {
            orColumns.addElement(columnIndex);
        }
    }
}
