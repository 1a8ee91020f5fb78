/*
 * Change callback that CuboidQuery fires when its data frame changes.
 */
package com.daltevex.molap.aggregates.query;

public interface QueryListener {
    void queryChanged();
}
