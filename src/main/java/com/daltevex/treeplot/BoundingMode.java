package com.daltevex.treeplot;

/**
 * The outline of a parent node around its children: none, the minimum enclosing circle or the
 * convex hull.
 */
public enum BoundingMode {
    None,
    MEC,
    CH
}
