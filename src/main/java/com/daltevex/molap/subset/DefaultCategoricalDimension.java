/*
 * Makes each distinct value of a column its own bin. The value strategy is an inner class tied to
 * this instance, and it cannot be created before the superclass constructor returns. So the
 * superclass starts with no strategy, and the real one is installed right after.
 */
package com.daltevex.molap.subset;

import com.daltevex.selection.MutableSelection;

public class DefaultCategoricalDimension<Row, Column, Value> extends DefaultBinningDimension<Row, Column, Value, Value> {


    public DefaultCategoricalDimension(SubsetDataFrame<Row, Column, Value> dataFrame, Column column, FilteringCallback<Row> filteringCallback, MutableSelection<Row> selection) {
        super(dataFrame, column, filteringCallback, selection, null);
        setBinningStrategy(new CategoricalBinningStrategy<Row, Column, Value>(dataFrame, column));
    }

    /**
     * Every row is binnable, and its bin is its raw cell value from the unfiltered frame, null
     * included. The type parameters shadow the outer ones, and the max value is the outer
     * dimension's current bin count.
     */
    private class CategoricalBinningStrategy<Row, Column, Value> implements SingleBinningStrategy<Row, Value> {

        private final SubsetDataFrame<Row, Column, Value> dataFrame;
        private final Column column;

        public CategoricalBinningStrategy(SubsetDataFrame<Row, Column, Value> dataFrame, Column column) {
            this.dataFrame = dataFrame;
            this.column = column;
        }

        public double getMinValue() {
            return 0;
        }

        public double getMaxValue() {
            return getBins().size();
        }

        @Override
        public boolean isBinnable(Row row) {
            return true;
        }

        @Override
        public Value rowToBin(Row row) {
            return dataFrame.getUnfilteredDataFrame().getValueAt(row, column);
        }

    }


}
