package com.daltevex.molap.util;

/**
 * Implements a set of methods useful for creating collection objects.
 */
public class CollectionFactory {

    /**
     * Singleton instance.
     */
    private static CollectionFactory ourInstance = new CollectionFactory();

    /**
     * The flag to indicate whether this factory creates Trove collections rather than fallbacks.
     */
    private boolean useTrove = true;

    /**
     * Private so that getInstance() is the only way to get a factory.
     */
    private CollectionFactory() {
    }

    /**
     * Returns the factory singleton.
     * @return The factory singleton.
     */
    public static CollectionFactory getInstance() {
        return ourInstance;
    }

    /**
     * Sets the usage of Trove for primitive int collections.
     * @param useTrove the flag to indicate whether this factory uses Trove or not.
     */
    public void setUseTrove(boolean useTrove) {
        // Affects only maps created afterwards. Maps created earlier keep their implementation.
        this.useTrove = useTrove;
    }

    /**
     * Returns a map where the keys are objects and the values are int primitives.
     * @param initialCapacity The initial capacity of the collection.
     * @param loadFactor The load factor of the collection.
     * @param noEntryValue The value to be returned from get(key) operations that have no particular value in this collection.
     * @return A new map where object keys map to int values.
     */
    public <K> ObjectIntMap<K> createObjectIntMap(int initialCapacity, float loadFactor, int noEntryValue) {
        if (useTrove) {
            return new TroveObjectIntMap<K>(initialCapacity, loadFactor, noEntryValue);
        } else {
            // The fallback takes no load factor, so the HashMap uses its default.
            return new JCFObjectIntMap<K>(initialCapacity, noEntryValue);
        }
    }

}
