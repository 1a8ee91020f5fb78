/*
 * Holds one shared instance of each built-in layout algorithm and a registry list seeded with
 * them, which callers can extend. Lookup by name matches each entry's toString and falls back to
 * the squarified-plus default.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jsinterop.annotations.JsType;

/**
 * This factory finds algorithms by their name.
 *
 */
@JsType
public class AlgorithmFactory {

    public final static Algorithm BINARY_TREE = new BinaryTreeAlgorithm();

    public final static Algorithm SLICE = new SliceAndDiceAlgorithm();

    public final static Algorithm SQUARIFIED = new SquarifiedAlgorithm();

    public final static Algorithm SQUARIFIEDPLUS = new SquarifiedPlusAlgorithm();

    public final static Algorithm STRIP = new StripAlgorithm();

    public final static Algorithm PIVOT_BY_SPLIT_SIZE = new PivotByAlgorithm();

    public final static Algorithm SPLIT = new SplitAlgorithm();

    public final static Algorithm CIRCULAR = new CircularAlgorithm();

    public final static Algorithm PIE = new PieAlgorithm();

    public final static Algorithm BAR = new BarAlgorithm();

    public final static Algorithm MATRIX = new MatrixAlgorithm();

    public final static Algorithm SUNBURST = new SunburstAlgorithm();

    public final static Algorithm ICICLE = new IcicleAlgorithm();

    private final List<Algorithm> entries = new ArrayList<Algorithm>();

    /**
     * Declared after the algorithm constants, so static initialisation has already filled them in
     * when the registry is built in this listed order.
     */
    private final static AlgorithmFactory ourInstance = new AlgorithmFactory(
            BINARY_TREE,
            SLICE,
            SQUARIFIED,
            SQUARIFIEDPLUS,
            STRIP,
            PIVOT_BY_SPLIT_SIZE,
            SPLIT,
            CIRCULAR,
            BAR,
            PIE,
            SUNBURST,
            MATRIX,
            ICICLE
    );

    protected AlgorithmFactory(final Algorithm ... entries) {
        this.entries.addAll(Arrays.asList(entries));
    }

    public static AlgorithmFactory getInstance() {
        return ourInstance;
    }

    /**
     * Duplicates are not rejected. get returns the first match, so an earlier entry with the same
     * name wins.
     */
    public void add(final Algorithm entry) {
        entries.add(entry);
    }

    public Algorithm getDefault() {
        return SQUARIFIEDPLUS;
    }

    public List<Algorithm> getAlgorithms() {
        // Returns the backing list itself, so changes through it or through add are seen by get.
        return entries;
    }

    public Algorithm get(String name) {
        for (Algorithm algorithm : entries) {
            // No match, including a null name, gives the default rather than null.
            if (algorithm.toString().equals(name)) {
                return algorithm;
            }
        }
        return getDefault();
    }
}
