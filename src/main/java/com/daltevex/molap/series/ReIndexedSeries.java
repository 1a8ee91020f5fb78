package com.daltevex.molap.series;

import com.daltevex.molap.index.UniqueIndex;

/**
 * Provides an efficient way to reindex a Series without a copying or writing the new Series to the memory.
 *
 * @param <K> the new key type of the Series
 * @param <V> the value type of the Series
 * @param <X> the key type of the underlying Series
 */
public class ReIndexedSeries<K, V, X> extends AbstractSeries<K, V> {

    private final Series<X, V> series;
    private final ReIndexRecipe<K> recipe;

    /**
     * Not final because the recipe builds it on first use; after that, it is reused.
     */
    private UniqueIndex<K> index;

    public ReIndexedSeries(Series<X, V> series, ReIndexRecipe<K> recipe) {
        this.series = series;
        this.recipe = recipe;
    }

    @Override
    public Object getName() {
        return series.getName();
    }

    @Override
    public Class getType() {
        return series.getType();
    }

    @Override
    public V get(K key) {
        // The key is mapped to a position in the new index, and that position is mapped to the
        // underlying series' key. A negative address means the key is absent and yields null.
        final int address = getIndex().getAddress(key);
        if (address >= 0) {
            final X x = series.getKey(address);
            return series.get(x);
        }
        return null;
    }

    @Override
    public K getKey(int index) {
        return (K) getIndex().getKey(index);
    }

    @Override
    public int size() {
        return getIndex().getSize();
    }

    @Override
    public int getAddress(K key) {
        return getIndex().getAddress(key);
    }

    @Override
    public Iterable<K> keys() {
        return getIndex().keys();
    }

    @Override
    public <L> Series<L, V> reindex(L... keys) {
        return null;
    }

    @Override
    public Series<K, V> head(int count) {
        return null;
    }

    @Override
    public Series<K, V> tail(int count) {
        return null;
    }

    private UniqueIndex<K> getIndex() {
        // Defers the cost of building the index until the first lookup. Once it is set, the recipe
        // is not called again.
        if (index == null) {
            index = recipe.buildIndex();
        }
        return index;
    }

    /**
     * A recipe for building the index of a reindexed Series.
     *
     * @param <K> the key type of the new index.
     */
    public interface ReIndexRecipe<K> {

        UniqueIndex<K> buildIndex();
    }

}
