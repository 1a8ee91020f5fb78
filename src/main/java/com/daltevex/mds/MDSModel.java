/*
 * Read access to per-row X/Y coordinates and whether each row is placed.
 */
package com.daltevex.mds;

public interface MDSModel {
    public double getX(int row);

    public double getY(int row);

    public boolean isAvailable(int row);

    public int getRowCount();

    public int getColumnCount();
}
