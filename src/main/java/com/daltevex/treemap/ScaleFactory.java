/*
 * Keeps one shared registry of the ten scale constants, in the order passed to the constructor.
 * get returns the first scale whose toString equals the name exactly, and any other name gives
 * ORIGINAL.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared registry of scales, found by their toString name. Unknown names fall back to the
 * default, the original values.
 */
public class ScaleFactory {

    public static final Scale ORIGINAL = new OriginalScale();
    public static final Scale ABSOLUTE = new AbsScale();
    public static final Scale INVERSE = new InverseScale();
    public static final Scale LOG = new LogScale();
    public static final Scale LOG1P = new Log1pScale();
    public static final Scale EXP = new ExpScale();
    public static final Scale EXP10 = new Exp10Scale();
    public static final Scale X_PLUS_1 = new XPlus1Scale();
    public static final Scale X_MINUS_MIN = new MinScale();
    public static final Scale MAX_MINUS_X = new MaxScale();

    private final List<Scale> entries = new ArrayList<Scale>();

    /**
     * Must follow the constants: static fields initialize in text order, so declared above them
     * the list would hold nulls.
     */
    private static final ScaleFactory ourInstance = new ScaleFactory(
            ORIGINAL, ABSOLUTE, INVERSE, LOG, LOG1P, EXP, EXP10, X_PLUS_1, X_MINUS_MIN, MAX_MINUS_X
    );

    private ScaleFactory(Scale... entries) {
        this.entries.addAll(Arrays.asList(entries));
    }

    public static ScaleFactory getInstance() {
        return ourInstance;
    }

    public Scale getDefault() {
        return ORIGINAL;
    }

    /**
     * Linear scan over the ten entries; if two scales ever shared a name, the one earlier in the
     * list would win.
     */
    public Scale get(String name) {
        for (Scale scale : entries) {
            if (scale.toString().equals(name)) {
                return scale;
            }
        }
        return getDefault();
    }
}
