/*
 * Turns a column of date text into Dates by parsing each value's string form with the given
 * DateFormat on every read; other members come from the source.
 */
package com.daltevex.data.column;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class StringDateColumnModel extends AbstractColumnModel {
    private final ColumnModel columnModel;
    private final DateFormat format;

    public StringDateColumnModel(ColumnModel columnModel, DateFormat format) {
        this.columnModel = columnModel;
        this.format = format;
    }

    public Class getMembership() {
        return Date.class;
    }

    public Object getName() {
        return columnModel.getName();
    }

    public Object getObject(int index) {
        try {
            return format.parse(columnModel.getObject(index).toString());
        } catch (ParseException e) {
            // A value that does not parse prints the stack trace and reads as null, while
            // isAvailable may still report the row as available.
            e.printStackTrace();
        }
        return null;
    }

    public int getRowCount() {
        return columnModel.getRowCount();
    }

    public boolean isAvailable(int index) {
        return columnModel.isAvailable(index);
    }

}
