package com.daltevex.layoutmanager;

import java.awt.LayoutManager2;

/**
 * A layout manager that places components in a row or a column, each sized by its
 * {@link ProportionalConstraint}.
 */
public interface ProportionalLayoutManager extends LayoutManager2 {
}
