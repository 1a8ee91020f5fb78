package com.daltevex.mds;

/**
 * A layout whose coordinates an engine can move.
 */
public interface MutableMDSModel extends MDSModel {
    void setX(int row, double x);

    void setY(int row, double y);
}
