package com.daltevex.crossplatform;

/**
 * A list of values E of which the user picks one into a single selection.
 */
public interface CPCheckBoxList<C, E> {
}
