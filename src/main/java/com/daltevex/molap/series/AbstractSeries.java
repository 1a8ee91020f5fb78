/*
 * Supplies default Series behaviour built only on keys(), get(key), getName() and getType(), which
 * concrete series provide. pow and the four binary arithmetic methods gather keys into a HashSet,
 * compute one Double per key and return a new IndexedSeries named after the operands. A missing or
 * non-numeric operand leaves that slot null. Statistics walk keys() in order and skip null values,
 * while equality and hashing look only at the name.
 */
package com.daltevex.molap.series;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public abstract class AbstractSeries<K, V>
        implements Series<K, V> {

    @Override
    public Series<K, Double> pow(final Double exponent) {
        // The HashSet drops duplicate keys, and the result follows the set's hash order, not this
        // series' key order.
        Set<K> keys = new HashSet<>();
        for (K k : keys()) {
            keys.add(k);
        }

        K[] array = (K[]) keys.toArray();

        Double[] values = new Double[keys.size()];
        for (int i = 0; i < array.length; i++) {
            K k = array[i];
            V v1 = get(k);

            // A missing or non-numeric value leaves the slot null. For a series named x, a value
            // of 3 with exponent 2.0 gives 9.0, and the result is named "x^2.0".
            if (v1 instanceof Number) {
                values[i] = Math.pow(((Number) v1).doubleValue(), exponent);
            }
        }

        return new IndexedSeries(getName() + "^" + exponent, values, array);
    }

    @Override
    public Series<K, Double> divide(final Series<K, V> other) {
        // The result covers the union of both key sets. A key present on only one side gets null
        // here, because get returns null on the other side.
        Set<K> keys = new HashSet<>();
        for (K k : keys()) {
            keys.add(k);
        }
        for (K k : other.keys()) {
            keys.add(k);
        }

        K[] array = (K[]) keys.toArray();

        Double[] values = new Double[keys.size()];
        for (int i = 0; i < array.length; i++) {
            K k = array[i];
            V v1 = get(k);
            V v2 = other.get(k);

            // Uses double division: 6/3 gives 2.0, 1/0 gives Infinity and 0/0 gives NaN, with no
            // exception.
            if (v1 instanceof Number && v2 instanceof Number) {
                values[i] = ((Number) v1).doubleValue() / ((Number) v2).doubleValue();
            }
        }

        return new IndexedSeries(getName() + "/" + other.getName(), values, array);
    }

    @Override
    public Series<K, Double> multiply(final Series<K, V> other) {
        Set<K> keys = new HashSet<>();
        for (K k : keys()) {
            keys.add(k);
        }
        for (K k : other.keys()) {
            keys.add(k);
        }

        K[] array = (K[]) keys.toArray();

        Double[] values = new Double[keys.size()];
        for (int i = 0; i < array.length; i++) {
            K k = array[i];
            V v1 = get(k);
            V v2 = other.get(k);

            if (v1 instanceof Number && v2 instanceof Number) {
                values[i] = ((Number) v1).doubleValue() * ((Number) v2).doubleValue();
            }
        }

        return new IndexedSeries(getName() + "*" + other.getName(), values, array);
    }

    @Override
    public Series<K, Double> subtract(final Series<K, V> other) {
        Set<K> keys = new HashSet<>();
        for (K k : keys()) {
            keys.add(k);
        }
        for (K k : other.keys()) {
            keys.add(k);
        }

        K[] array = (K[]) keys.toArray();

        Double[] values = new Double[keys.size()];
        for (int i = 0; i < array.length; i++) {
            K k = array[i];
            V v1 = get(k);
            V v2 = other.get(k);

            if (v1 instanceof Number && v2 instanceof Number) {
                values[i] = ((Number) v1).doubleValue() - ((Number) v2).doubleValue();
            }
        }

        return new IndexedSeries(getName() + "-" + other.getName(), values, array);
    }

    @Override
    public Series<K, Double> add(final Series<K, V> other) {
        Set<K> keys = new HashSet<>();
        for (K k : keys()) {
            keys.add(k);
        }
        for (K k : other.keys()) {
            keys.add(k);
        }

        K[] array = (K[]) keys.toArray();

        Double[] values = new Double[keys.size()];
        for (int i = 0; i < array.length; i++) {
            K k = array[i];
            V v1 = get(k);
            V v2 = other.get(k);

            // Unlike the other operators, add treats a missing value as zero: {a:1, b:2} plus
            // {b:3, c:4} gives a=1.0, b=5.0, c=4.0. A key that is null on both sides, or
            // non-numeric on either side, stays null.
            if (v1 instanceof Number && v2 instanceof Number) {
                values[i] = ((Number) v1).doubleValue() + ((Number) v2).doubleValue();
            } else if (v1 instanceof Number && v2 == null) {
                values[i] = ((Number) v1).doubleValue();
            } else if (v2 instanceof Number && v1 == null) {
                values[i] = ((Number) v2).doubleValue();
            }
        }

        return new IndexedSeries(getName() + "+" + other.getName(), values, array);
    }

    @Override
    public K indexMax() {
        return null;
    }

    @Override
    public K indexMin() {
        return null;
    }

    @Override
    public Integer countUnique() {
        return null;
    }

    @Override
    public V max() {
        // Only non-null Comparable values are compared, and the first of equal maxima is kept. An
        // empty or all-null series gives null. Values of types that cannot be compared with each
        // other can make compareTo throw ClassCastException.
        V max = null;
        for (K k : keys()) {
            V value = get(k);

            if (value != null && value instanceof Comparable) {
                if (max == null || ((Comparable) value).compareTo(max) > 0) {
                    max = value;
                }
            }
        }

        return max;
    }

    @Override
    public V min() {
        // Mirrors max: the strict less-than test keeps the first of equal minima.
        V min = null;
        for (K k : keys()) {
            V value = get(k);

            if (value != null && value instanceof Comparable) {
                if (min == null || ((Comparable) value).compareTo(min) < 0) {
                    min = value;
                }
            }
        }

        return min;
    }

    @Override
    public V median() {
        return null;
    }

    @Override
    public Double meanAbsoluteDeviation() {
        return null;
    }

    /**
     * Count only non-missing values.
     */
    @Override
    public Double mean() {
        // Divides the sum of the numeric values by the number of non-null values: values 1, 3 and
        // null give 4.0 / 2 = 2.0. Returns null when no value is present.
        Integer count = count();
        Double sum = sum();

        return count != null && count > 0 ? sum / count : null;
    }

    /**
     * Count only non-missing values.
     */
    @Override
    public Integer count() {
        // Returns 0, not null, for an empty series.
        int count = 0;
        for (K k : keys()) {
            V value = get(k);

            if (value != null) {
                count++;
            }
        }

        return count;
    }

    @Override
    public Double sum() {
        // Skips non-numeric values; an empty series sums to 0.0.
        double sum = 0;
        for (K k : keys()) {
            V value = get(k);

            if (value != null && value instanceof Number) {
                sum += ((Number) value).doubleValue();
            }
        }

        return sum;
    }

    @Override
    public void print() {
        // Prints one tab-separated key and value line per key, then a summary line with the name
        // and type.
        for (K k : keys()) {
            V value = get(k);

            System.out.println(k + "\t" + value);
        }
        System.out.println("Name: " + getName() + ", type: " + getType());
    }

    @Override
    public String toString() {
        // Falls back to Object's identity string when the series has no name.
        return getName() != null ? getName().toString() : super.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Series)) return false;

        final Series that = (Series) o;

        // Equality, like hashCode below, depends only on the name. Two unnamed series are equal.
        return Objects.equals(getName(), that.getName());

    }

    /**
     * Stricter than equals: names, types and key sequences must all match, in order and in length.
     * For example, keys 0,1 against 0,1,2 fail at the final hasNext check. Values are not
     * compared, and getType must not return null on this series.
     */
    public boolean identitcal(final Series o) {
        if (this == o) return true;
        if (!(o instanceof Series)) return false;

        final Series that = o;

        if (!Objects.equals(getName(), that.getName())) return false;
        if (!getType().equals(that.getType())) return false;

        Iterator iterator1 = keys().iterator();
        Iterator iterator2 = that.keys().iterator();
        while (iterator1.hasNext()) {
            if (!iterator2.hasNext())
                return false;

            Object o1 = iterator1.next();
            Object o2 = iterator2.next();
            if (!Objects.equals(o1, o2))
                return false;
        }
        return !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        // A null name hashes to zero.
        return Objects.hashCode(getName());
    }

}
