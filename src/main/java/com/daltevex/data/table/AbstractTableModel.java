package com.daltevex.data.table;

/**
 * Base class of the table models of this package.
 */
public abstract class AbstractTableModel extends javax.swing.table.AbstractTableModel {
}
