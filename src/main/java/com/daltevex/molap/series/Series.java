package com.daltevex.molap.series;

/**
 * A named column of values, each under a key, in key order.
 */
public interface Series<K, V> {

    Object getName();

    Class getType();

    V get(K key);

    K getKey(int i);

    int size();

    int getAddress(K key);

    Iterable<K> keys();

    <L> Series<L, V> reindex(L... keys);

    Series<K, V> head(int count);

    Series<K, V> tail(int count);

    Series<K, Double> pow(Double exponent);

    Series<K, Double> divide(Series<K, V> other);

    Series<K, Double> multiply(Series<K, V> other);

    Series<K, Double> subtract(Series<K, V> other);

    Series<K, Double> add(Series<K, V> other);

    K indexMax();

    K indexMin();

    Integer countUnique();

    V max();

    V min();

    V median();

    Double meanAbsoluteDeviation();

    Double mean();

    /**
     * The number of non-null values.
     */
    Integer count();

    Double sum();

    void print();
}
