package com.daltevex.data.table;

import javax.swing.table.TableModel;

/**
 * An in-memory copy of a table model, optionally with its columns auto-converted to typed values.
 */
public class SimpleTableModel extends RowMajorTableModel {

    public SimpleTableModel() {
    }

    public SimpleTableModel(TableModel tableModel) {
        super(tableModel);
    }

    public SimpleTableModel(TableModel tableModel, boolean autoConvert) {
        super(tableModel, autoConvert);
    }
}
