/*
 * Adapts a column model to the vector interface, passing availability, name and row count straight
 * through and turning each cell into a double on request. Whether cells are cast to Number or
 * parsed from their text is decided once, from the column's membership class, when the model is
 * built.
 */
package com.daltevex.data.matrix.vector;

import com.daltevex.data.column.ColumnModel;

/**
 * Uses a column as vector.
 */
public class ColumnVectorModel extends AbstractVectorModel {

    private final boolean isNumber;

    private ColumnModel columnModel;

    /**
     * Uses a column as vector.
     *
     * @param columnModel column model
     */
    public ColumnVectorModel(ColumnModel columnModel) {
        this.columnModel = columnModel;
        isNumber = (Number.class.isAssignableFrom(columnModel.getMembership()));
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int row) {
        return columnModel.isAvailable(row);
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int row) {
        if (isNumber) {
            return ((Number)columnModel.getObject(row)).doubleValue();
        } else {
            try {
                // Non-numeric cells are parsed from their text, so "3.5" gives 3.5, while
                // unparsable text such as "n/a" yields NaN instead of throwing, even though
                // isAvailable still reports the row as available.
                return Double.valueOf(columnModel.getObject(row).toString());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object getName() {
        return columnModel.getName();
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        return columnModel.getRowCount();
    }
}
