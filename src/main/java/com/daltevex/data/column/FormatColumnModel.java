/*
 * Presents another column's rows as text: each read passes the source value through a
 * java.text.Format. Row count and availability are forwarded, and the name is either given or
 * taken from the source at construction.
 */
package com.daltevex.data.column;

import java.text.Format;

public class FormatColumnModel extends AbstractColumnModel {
    private Object name;
    private ColumnModel columnModel;
    private Format format;

    public FormatColumnModel(ColumnModel columnModel, Format format) {
        this(columnModel.getName(), columnModel, format);
    }

    public FormatColumnModel(Object name, ColumnModel columnModel, Format format) {
        this.columnModel = columnModel;
        this.name = name;
        this.format = format;
    }

    public Class getMembership() {
        return String.class;
    }

    public Object getName() {
        return name;
    }

    public Object getObject(int row) {
        // Formatting happens on every read; nothing is cached.
        return format.format(columnModel.getObject(row));
    }

    public int getRowCount() {
        return columnModel.getRowCount();
    }

    public boolean isAvailable(int row) {
        return columnModel.isAvailable(row);
    }

}
