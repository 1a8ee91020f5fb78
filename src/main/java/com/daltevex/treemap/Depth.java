package com.daltevex.treemap;

/**
 * How many levels below the current root are displayed.
 */
public interface Depth {

    /**
     * @param depth a level counted from the current root, whose children are level 1
     * @return true if nodes of that level are displayed
     */
    boolean display(int depth);
}
