package com.daltevex.molap.subset;

import com.daltevex.selection.MutableSelection;

import gnu.trove.set.TIntSet;

/**
 * A dimension that puts rows into bins and keeps the rows of the bins chosen as its filter.
 * Densities are row counts per bin: all rows, those the other dimensions leave (active), those
 * they leave out (filter), and the selected ones.
 */
public interface BinningDimension<Row, Bin> extends Dimension<Row> {

    Iterable<Row> getRows(Bin bin);

    MutableSelection<Row> getSelection();

    boolean getInverseFilter();

    /**
     * When true, the dimension keeps the rows outside the chosen bins.
     */
    void setInverseFilter(boolean inverse);

    double getDensity(Bin bin);

    double getActiveDensity(Bin bin);

    double getFilterDensity(Bin bin);

    double getSelectionDensity(Bin bin);

    double getMaxDensity();

    double getMaxActiveDensity();

    double getSumDensity();

    double getSumActiveDensity();

    int[] getActiveIndicesUsingArrays();

    TIntSet getActiveIndicesUsingHashSet();

    /**
     * The group of this dimension's bins for the reducer, kept in step with the other dimensions.
     */
    Group getGroup(Reducer<Row, Bin> reducer);
}
