package com.daltevex.selection.implementation;

/**
 * A selection that starts empty and, like every SimpleSelection, also admits the null element.
 * The binning dimensions use it as their working selection of exact-filter bins.
 */
public class NullSelection<R> extends SimpleSelection<R> {
}
