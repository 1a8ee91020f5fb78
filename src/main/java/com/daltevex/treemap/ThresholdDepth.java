package com.daltevex.treemap;

/**
 * Displays all levels up to and including the maximum depth.
 */
class ThresholdDepth implements Depth {
    private final int _max;

    public ThresholdDepth(int max) {
        _max = max;
    }

    public boolean display(int depth) {
        // Inclusive, so a max of 2 displays depths 0, 1 and 2.
        return depth <= _max;
    }

    @Override
    public String toString() {
        return Integer.toString(_max);
    }

}
