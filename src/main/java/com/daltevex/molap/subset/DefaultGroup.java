/*
 * Keeps per-bin totals produced by a Reducer, with their running maximum and overall sum, in two
 * copies: a snapshot built once by a constructor and an active copy that add and remove change as
 * rows come and go. Each constructor feeds every binnable row through add, then copies the active
 * map into the snapshot and sets initialized. After that, add no longer grows sum. reset restores
 * the active state from the snapshot, and a maximum that is null is recomputed lazily by scanning
 * the active map.
 */
package com.daltevex.molap.subset;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.series.Series;

import gnu.trove.map.TObjectDoubleMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.procedure.TDoubleProcedure;

/**
 * Default {@link Group} implementation.
 */
public class DefaultGroup<Row, Bin> implements Group<Row, Bin> {

    private final Reducer<Row, Bin> reducer;
    /**
     * Snapshot of bin totals taken at the end of construction; only reset reads it.
     */
    private TObjectDoubleMap<Bin> map;
    private TObjectDoubleMap<Bin> activeMap;
    /**
     * A null maximum means unknown, and the getters then scan activeMap; max is never set back to
     * null, and add only raises it.
     */
    private Double max;
    private Double activeMax;

    private boolean initialized = false;
    private double sum;
    private double activeSum;

    public DefaultGroup(int initialCapacity, Reducer<Row, Bin> reducer, Series<Row, Bin> series) {
        this.reducer = reducer;
        // Load factor 0.5 and a no-entry value of 0, so reading a bin with no rows gives 0.
        activeMap = new TObjectDoubleHashMap<Bin>(initialCapacity, 0.5f, 0d);
        sum = 0d;
        for (Row row : series.keys()) {
            Bin value = series.get(row);
            add(value, row);
        }

        // During the loop activeSum grew by the same amounts as sum, so this just aligns the two
        // before the snapshot is taken.
        activeSum = sum;
        // The snapshot is a copy, so later add and remove calls on activeMap leave it unchanged.
        map = new TObjectDoubleHashMap<Bin>(activeMap);
        initialized = true;
    }

    public DefaultGroup(int initialCapacity, Reducer<Row, Bin> reducer, DataFrame<Row, ?, ?> dataFrame, SingleBinningDimension.SingleBinningStrategy<Row, Bin> binningStrategy) {
        this.reducer = reducer;
        activeMap = new TObjectDoubleHashMap<Bin>(initialCapacity, 0.5f, 0d);
        sum = 0d;
        for (Row row : dataFrame.rows()) {
            if (binningStrategy.isBinnable(row)) {
                Bin value = binningStrategy.rowToBin(row);
                add(value, row);
            }
        }

        activeSum = sum;
        map = new TObjectDoubleHashMap<Bin>(activeMap);
        initialized = true;
    }

    public DefaultGroup(int initialCapacity, Reducer<Row, Bin> reducer, DataFrame<Row, ?, ?> dataFrame, MultiBinningDimension.MultiBinningStrategy<Row, Bin> binningStrategy) {
        this.reducer = reducer;
        activeMap = new TObjectDoubleHashMap<Bin>(initialCapacity, 0.5f, 0d);
        sum = 0d;
        for (Row row : dataFrame.rows()) {
            if (binningStrategy.isBinnable(row)) {
                Bin[] values = binningStrategy.rowToBins(row);
                for (int i = 0; i < values.length; i++) {
                    Bin value = values[i];
                    add(value, row);
                }
            }
        }

        activeSum = sum;
        map = new TObjectDoubleHashMap<Bin>(activeMap);
        initialized = true;
    }

    protected Reducer getReducer() {
        return reducer;
    }

    public void add(Bin bin, Row row) {
        // The local sum is the bin's new total returned by the reducer and feeds both maxima; it
        // shadows the field of the same name.
        double sum = reducer.add(activeMap, bin, row);

        if (activeMax == null) {
            activeMax = sum;
        } else {
            activeMax = Math.max(activeMax, sum);
        }

        if (max == null) {
            max = sum;
        } else {
            max = Math.max(max, sum);
        }

        Number number = reducer.getNumber(row);
        if (number != null) {
            double v = number.doubleValue();

            // Only rows added during construction count towards the snapshot total; later adds
            // change activeSum alone.
            if (!initialized) {
                this.sum += v;
            }
            activeSum += v;
        }
    }

    public void remove(Bin key, Row row) {
        // Checked before the removal: if the bin's total is at least the cached active maximum,
        // the cache is dropped so getActiveMaxValue rescans. A bin with no entry reads as 0.
        boolean max = activeMax != null && activeMax <= activeMap.get(key);

        reducer.remove(activeMap, key, row);

        if (max) {
            activeMax = null;
        }

        Number number = reducer.getNumber(row);
        if (number != null) {
            double v = number.doubleValue();
            activeSum -= v;
        }
    }

    private double computeMaxValue() {
        MaxProcedure maxProcedure = new MaxProcedure();
        activeMap.forEachValue(maxProcedure);
        return maxProcedure.getMaxSum();
    }

    public double getValue(Bin key) {
        return activeMap.get(key);
    }

    public double getMaxValue() {
        if (max == null) {
            max = computeMaxValue();
        }
        return max;
    }

    public double getActiveMaxValue() {
        if (activeMax == null) {
            activeMax = computeMaxValue();
        }
        return activeMax;
    }

    public double getSumValue() {
        return sum;
    }

    public double getActiveSumValue() {
        return activeSum;
    }

    public void reset() {
        activeSum = sum;
        activeMax = null;
        // A fresh copy, so the snapshot stays intact for the next reset.
        activeMap = new TObjectDoubleHashMap<Bin>(map);
    }

    private static class MaxProcedure implements TDoubleProcedure {
        /**
         * The scan starts at 0, so an empty map yields a maximum of 0.
         */
        double maxSum = 0d;

        public double getMaxSum() {
            return maxSum;
        }

        public boolean execute(double value) {
            maxSum = Math.max(maxSum, value);
            return true;
        }
    }


}
