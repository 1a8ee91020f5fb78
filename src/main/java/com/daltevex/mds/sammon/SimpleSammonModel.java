/*
 * Stores a two-dimensional layout in a two-column matrix with columns named X and Y, one row per
 * dataset row, and forwards all matrix access to that matrix. setX, setY, getX and getY map to
 * columns 0 and 1. The constructor seeds each row's position from a fixed-seed generator. x comes
 * from a pseudo-random integer modulo the row count, y from the row index, and both are divided by
 * the row count.
 */
package com.daltevex.mds.sammon;

import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.AbstractMDSModel;

import java.util.Random;

public class SimpleSammonModel extends AbstractMDSModel implements SammonModel {

    public SimpleSammonModel(DataModel dataset) {
        matrix = new SimpleMutableMatrixModel(dataset.getRowCount(), 2);
        matrix.setColumnName(0, "X");
        matrix.setColumnName(1, "Y");
        
        // getRowCount reads the matrix sized from the dataset just above, so the loop covers every
        // dataset row. Field initializers run before this body, so random is already set.
        for (int i = 0; i < getRowCount(); i++) {
            final double x = random.nextInt() % getRowCount();
            final double y = i;
            // With 5 rows, row 2 gets y = 0.4. Its x is one of -0.8..0.8 in steps of 0.2, because
            // the remainder ranges over -4..4.
            setX(i, x / getRowCount());
            setY(i, y / getRowCount());
         }
    }


    public Object getValueAt(int row, int column) {
        return matrix.getValueAt(row, column);
    }

    public boolean isAvailable(int row, int column) {
        return matrix.isAvailable(row, column);
    }

    public void setObject(int row, int column, Object value) {
        matrix.setObject(row, column, value);
    }

    public double getDouble(int row, int column) {
        return matrix.getDouble(row, column);
    }

    public void setDouble(int row, int column, double value) {
        matrix.setDouble(row, column, value);
    }


    public int getRowCount() {
        return matrix.getRowCount();
    }

    public int getColumnCount() {
        return matrix.getColumnCount();
    }

    public void setX(int row, double x) {
        setDouble(row, 0, x);
    }

    public void setY(int row, double y) {
        setDouble(row, 1, y);
    }

    public double getX(int row) {
        return getDouble(row, 0);
    }

    public double getY(int row) {
        return getDouble(row, 1);
    }


    public Object getColumnName(int columnIndex) {
        return matrix.getColumnName(columnIndex);
    }

    /**
     * Checks every column and keeps the last match. Returns -1 when no column name equals
     * objectName.
     */
    public int getColumnIndex(Object objectName) {
        int columnIndex = -1;
        for (int j = 0; j < getColumnCount(); j++) {
            if (getColumnName(j).equals(objectName)) {
                columnIndex = j;
            }
        }
        return columnIndex;
    }

    public Class getColumnClass(int column) {
        return matrix.getColumnClass(column);
    }

    public void setColumnName(int column, Object name) {
        matrix.setColumnName(column, name);
    }
    
    /**
     * The fixed seed gives the same starting layout for every model with the same row count.
     */
    private final Random random = new Random(123);
    private final SimpleMutableMatrixModel matrix;
    }
