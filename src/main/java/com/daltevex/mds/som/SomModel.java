package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Codebook of a self-organizing map: one row per unit of an xSize × ySize grid, one column per
 * data column.
 */
public interface SomModel extends MatrixModel {
    void setDouble(int row, int column, double value);

    int getXSize();

    int getYSize();

    int getX(int index);

    int getY(int index);

    int getIndex(int x, int y);

    /**
     * Grid distance between two units.
     */
    double getDistance(int fromIndex, int toIndex);
}
