package com.daltevex.molap.dataframe.rowmajor;

/**
 * A condition on the rows of a row-major data frame.
 */
public interface Query<R, C, V> {

    boolean matches(R row);

    Query<R, C, V> and(Query<R, C, V> query);

    Query<R, C, V> or(Query<R, C, V> query);
}
