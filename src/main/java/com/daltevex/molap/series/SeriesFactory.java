/*
 * Picks the Series class for the given input and hands the arrays to its constructor. Static
 * create methods go through one eagerly built instance, and each calls the private build overload
 * for its parameter types. Boxed varargs are checked by their runtime component type, typed
 * primitive arrays map to the matching primitive series, and byte or short pointer arrays map to
 * dictionary-encoded series.
 */
package com.daltevex.molap.series;

/**
 * A factory for Series instances.
 *
 * @see Series
 */
public class SeriesFactory {

    /**
     * Made when the class loads, so getInstance needs no locking.
     */
    private static final SeriesFactory ourInstance = new SeriesFactory();

    public static SeriesFactory getInstance() {
        return ourInstance;
    }

    private SeriesFactory() {

    }

    public static <V> MutableSeries<Integer, V> create(V... values) {
        return getInstance().build(values);
    }

    public static MutableSeries<Integer, Integer> createInteger(int[] values, boolean[] available) {
        return getInstance().buildInteger(values, available);
    }

    public static MutableSeries<Integer, Long> createLong(long[] values, boolean[] available) {
        return getInstance().buildLong(values, available);
    }

    public static MutableSeries<Integer, Float> createFloat(float[] values, boolean[] available) {
        return getInstance().buildFloat(values, available);
    }

    public static MutableSeries<Integer, Double> createDouble(double[] values, boolean[] available) {
        return getInstance().buildDouble(values, available);
    }

    public static <V> MutableSeries<Integer, V> create(final Object name, V... values) {
        return getInstance().build(name, values);
    }

    public static <K, V> Series<K, V> create(final Object name, V[] values, K[] keys) {
        return getInstance().build(name, values, keys);
    }

    public static <V> Series<Integer, V> create(final Object name, V[] dictionary, final byte[] pointers) {
        return getInstance().build(name, dictionary, pointers);
    }

    public static <V> Series<Integer, V> create(final Object name, V[] dictionary, final short[] pointers) {
        return getInstance().build(name, dictionary, pointers);
    }

    private <V> MutableSeries<Integer, V> build(V... values) {
        // Tests the array's runtime type, not V: create(1, null, 3) passes an Integer[] and gets
        // an IntegerSeries, which unboxes the values and records the null as a flag. create("a",
        // "b") passes a String[] and falls through to DefaultSeries.
        if (values.getClass().getComponentType() == Integer.class) {
            return (MutableSeries<Integer, V>) new IntegerSeries((Integer[]) values);
        } else {
            return new DefaultSeries<>(values);
        }
    }

    private <V> MutableSeries<Integer, Integer> buildInteger(int[] values, boolean[] available) {
        // The arrays go straight to the constructor, and a null available tells the series that no
        // value is null.
        return new IntegerSeries(values, available);
    }

    private <V> MutableSeries<Integer, Long> buildLong(long[] values, boolean[] available) {
        return new LongSeries(values, available);
    }

    private <V> MutableSeries<Integer, Float> buildFloat(float[] values, boolean[] available) {
        return new FloatSeries(values, available);
    }

    private <V> MutableSeries<Integer, Double> buildDouble(double... values) {
        return new DoubleSeries(values);
    }

    private <V> MutableSeries<Integer, Double> buildDouble(double[] values, boolean[] available) {
        return new DoubleSeries(values, available);
    }

    private <V> MutableSeries<Integer, V> build(final Object name, V[] values) {
        return new DefaultSeries<>(name, values);
    }

    private <K, V> Series<K, V> build(Object name, V[] values, K[] keys) {
        return new IndexedSeries<>(name, values, keys);
    }

    /**
     * The byte or short type of the pointer array alone picks ByteDictionarySeries or
     * ShortDictionarySeries.
     */
    private <V> Series<Integer, V> build(Object name, V[] dictionary, byte[] pointers) {
        return new ByteDictionarySeries<>(name, dictionary, pointers);
    }

    private <V> Series<Integer, V> build(Object name, V[] dictionary, short[] pointers) {
        return new ShortDictionarySeries<>(name, dictionary, pointers);
    }

}
