package com.daltevex.treemap.tagcloud;

/**
 * The path a word walks until it overlaps no placed word.
 */
public enum Spiral {
    Rectangular, Archimedean
}
