package com.daltevex.molap.dataframe.rowmajor;

/**
 * Builds the queries of a row-major data frame; each compares a column's cells with a value.
 */
public interface QueryBuilder<R, C, V> {

    Query<R, C, V> equal(C column, V value);

    Query<R, C, V> smallerThan(C column, V value);

    Query<R, C, V> smallerThanOrEqualTo(C column, V value);

    Query<R, C, V> greaterThan(C column, V value);

    Query<R, C, V> greaterThanOrEqualTo(C column, V value);

    Query<R, C, V> overlap(C start1, C end1, V start2, V end2);

    Query<R, C, V> and(Query<R, C, V> q1, Query<R, C, V> q2);

    Query<R, C, V> or(Query<R, C, V> q1, Query<R, C, V> q2);
}
