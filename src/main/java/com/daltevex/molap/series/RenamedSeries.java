package com.daltevex.molap.series;

/**
 * Allows to assign a new name to an existing Series without the copying.
 *
 * @param <K> the key type of the Series
 * @param <V> the value type of the Series
 */
public class RenamedSeries<K, V> extends AbstractSeries<K, V> {

    /**
     * Only the name is held here. Everything else delegates, so changes to the wrapped series show
     * through.
     */
    private final Object name;
    private final Series<K, V> series;

    public RenamedSeries(Object name, Series<K, V> series) {
        // The series is wrapped, not copied.
        this.name = name;
        this.series = series;
    }

    @Override
    public Object getName() {
        return name;
    }

    @Override
    public Class getType() {
        return series.getType();
    }

    @Override
    public V get(K key) {
        return series.get(key);
    }

    @Override
    public K getKey(int i) {
        return series.getKey(i);
    }

    @Override
    public int size() {
        return series.size();
    }

    @Override
    public int getAddress(K key) {
        return series.getAddress(key);
    }

    @Override
    public Iterable<K> keys() {
        return series.keys();
    }

    @Override
    public <L> Series<L, V> reindex(L... keys) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public Series<K, V> head(int count) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public Series<K, V> tail(int count) {
        throw new UnsupportedOperationException("Not implemented");
    }

}
