/*
 * Depth policy that lets nodes at every depth be displayed, returning true for any depth.
 */
package com.daltevex.treemap;

class InfiniteDepth implements Depth {

    public boolean display(int depth) {
        return true;
    }

    @Override
    public String toString() {
        return "Infinite";
    }
}
