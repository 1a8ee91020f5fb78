/*
 * Wraps a column of timestamps and returns each value as a Date, keeping the source's name, row
 * count and availability.
 */
package com.daltevex.data.column;

import java.util.Date;

public class LongDateColumnModel extends AbstractColumnModel {
    private final ColumnModel columnModel;

    public LongDateColumnModel(ColumnModel columnModel) {
        this.columnModel = columnModel;
    }

    @Override
    public Class getMembership() {
        return Date.class;
    }

    @Override
    public Object getName() {
        return columnModel.getName();
    }

    @Override
    public Object getObject(int index) {
        Object object = columnModel.getObject(index);
        if (object instanceof Date) {
            return (Date)object;
        } else {
            // Values other than Date must be non-null Numbers.
            long value = ((Number)object).longValue();
            if (value < 9999999999L) { // simple check if it is seconds since 1970 which is correct until year 2286
                // For example 1700000000 is below the limit, so it is read as seconds and becomes
                // 1700000000000 milliseconds; 1700000000000 passes through unchanged.
                return new Date(value * 1000);
            } else {
                return new Date(value);
            }
        }
    }

    @Override
    public int getRowCount() {
        return columnModel.getRowCount();
    }

    @Override
    public boolean isAvailable(int index) {
        return columnModel.isAvailable(index);
    }
}
