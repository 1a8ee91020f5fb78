/*
 * Holds a self-organizing map's node values as a matrix with one row per node and one column per
 * feature, laid out row by row on an xSize by ySize grid. Index and grid position convert through
 * x = index % xSize and y = index / xSize. getDistance passes those coordinates to the topology
 * strategy. One constructor copies an existing matrix cell by cell. The other sizes the map from
 * the grid and seeds values from each column's minimum and maximum.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.data.matrix.stat.MinMaxMatrixModel;

public class SimpleSomModel extends AbstractMatrixModel implements SomModel {

    /**
     * Copies names and values into a new matrix of the source's shape, so later updates do not
     * reach the source. The row count comes from the matrix, not from xSize * ySize.
     */
    public SimpleSomModel(MatrixModel matrix, int xSize, int ySize, SomTopologyStrategy topology) {
        source = matrix;
        data = new SimpleMutableMatrixModel(matrix.getRowCount(), matrix.getColumnCount());
        this.xSize = xSize;
        this.ySize = ySize;
        this.topology = topology;
        for (int j = 0; j < matrix.getColumnCount(); j++) {
            data.setColumnName(j, matrix.getColumnName(j));
            for (int i = 0; i < matrix.getRowCount(); i++) {
                data.setDouble(i, j, matrix.getDouble(i, j));
            }
        }
    }

    public SimpleSomModel(MatrixModel matrix, int xSize, int ySize, MinMaxMatrixModel border, SomTopologyStrategy topology) {
        source = matrix;
        data = new SimpleMutableMatrixModel(xSize * ySize, source.getColumnCount());
        this.xSize = xSize;
        this.ySize = ySize;
        this.topology = topology;
        // Spread the initial values linearly between min and max along the y axis
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                // Row y = 0 starts highest and the last row starts at the minimum: value = min +
                // (ySize - y - 1) * (max - min) / ySize. With ySize 4, min 0 and max 8, y = 0..3
                // give 6, 4, 2 and 0, so max itself is never reached.
                setDouble(i, j, border.getMin(j) + (getYSize() - getY(i) - 1) * ((border.getMax(j) - border.getMin(j)) / getYSize()));
            }
        }
    }

    public Object getValueAt(int i, int j) {
        return data.getValueAt(i, j);
    }

    public boolean isAvailable(int i, int j) {
        return data.isAvailable(i, j);
    }

    public double getDouble(int i, int j) {
        return data.getDouble(i, j);
    }

    public void setDouble(int i, int j, double x) {
        data.setDouble(i, j, x);
    }

    public int getRowCount() {
        return data.getRowCount();
    }

    public int getColumnCount() {
        return data.getColumnCount();
    }

    public int getXSize() {
        return xSize;
    }

    public int getYSize() {
        return ySize;
    }

    /**
     * With xSize 3, index 7 maps to (1, 2) and index 2 maps to (2, 0).
     */
    public double getDistance(int fromIndex, int toIndex) {
        final int fromX = fromIndex % xSize;
        final int toX = toIndex % xSize;
        final int fromY = fromIndex / xSize;
        final int toY = toIndex / xSize;

        return topology.getDistance(fromX, fromY, toX, toY);
    }

    public int getX(int index) {
        return index % xSize;
    }

    public int getY(int index) {
        return index / xSize;
    }

    public int getIndex(int x, int y) {
        return y * xSize + x;
    }

    /**
     * Names always come from the source matrix. In the grid constructor the row count differs from
     * the source but the columns match.
     */
    public Object getColumnName(int j) {
        return source.getColumnName(j);
    }

    /**
     * Returns the last column whose name equals node, or -1 if none does.
     */
    public int getColumnIndex(Object node) {
        int columnIndex = -1;
        for (int j = 0; j < getColumnCount(); j++) {
            if (getColumnName(j).equals(node)) {
                columnIndex = j;
            }
        }
        return columnIndex;
    }

    /**
     * Every column reports Double, whatever the backing matrix holds.
     */
    public Class getColumnClass(int j) {
        return Double.class;
    }

    private MatrixModel source;
    private SimpleMutableMatrixModel data;
    private int xSize;
    private int ySize;
    private SomTopologyStrategy topology;
}
