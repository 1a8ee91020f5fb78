/*
 * Holds long values keyed by position. An optional flag array marks the positions that hold a
 * value and is left null when no value is null. Reads through get apply a bounds check and the
 * flags, while getLong returns the raw slot. Keys come from a UniqueIndex over 0 to length minus
 * one, and the size and key lookups delegate to it.
 */
package com.daltevex.molap.series;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.Arrays;

/**
 * A Series containing 64-bit <code>long</code> (signed long integer) values.
 *
 * @see DoubleSeries
 * @see FloatSeries
 */
public class LongSeries extends AbstractSeries<Integer, Long> implements MutableSeries<Integer, Long> {

	private final Object name;
	private final boolean[] available;
	private final long[] values;
	private final UniqueIndex<Integer> index;

	public LongSeries(final Long[] values) {
		this.name = null;
		// non-null values by default, initialize available only if needed
		this.values = new long[values.length];
		// Built on the first null only, with earlier slots filled as present: {3L, null} gives
		// values {3, 0} and available {true, false}.
		boolean[] available = null;
		for (int i = 0; i < values.length; i++) {
			final Long value = values[i];
			if (value != null) {
				this.values[i] = value;
				if (available != null) available[i] = true;
			} else {
				if (available == null) {
					available = new boolean[values.length];
					Arrays.fill(available, true);
				}
				available[i] = false;
			}
		}
		this.available = available;
		this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
	}

	public LongSeries(final long[] values, final boolean[] available) {
		this.name = null;
		// The arrays are kept as given, so writes through set reach the caller's arrays.
		this.values = values;
		this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
		this.available = available;
	}

	public LongSeries(final Object name, final long[] values, final boolean[] available) {
		this.name = name;
		this.values = values;
		this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
		this.available = available;
	}

	private LongSeries(final long[] values, final boolean[] available, final UniqueIndex<Integer> index) {
		this.name = null;
		this.values = values;
		this.index = index;
		this.available = available;
	}

	@Override
	public Object getName() {
		return name;
	}

	@Override
	public Class getType() {
		return Long.class;
	}

	@Override
	public Long get(final Integer key) {
		// Out-of-range keys give null; a null key throws on unboxing.
		if (key < 0 || key >= values.length) {
			return null;
		}
		return isNull(key) ? null : values[key];
	}

	public boolean isNull(final int key) {
		return available != null ? !available[key] : false;
	}

	/**
	 * No null or bounds check, so a null slot yields its stored long.
	 */
	public long getLong(final Integer key) {
		return values[key];
	}

	@Override
	public Integer getKey(final int i) {
		return (Integer) index.getKey(i);
	}

	@Override
	public int size() {
		return index.getSize();
	}

	@Override
	public int getAddress(final Integer key) {
		return index.getAddress(key);
	}

	@Override
	public void set(final Integer key, final Long value) {
		// Without a flag array a null cannot be stored, so set refuses it; with one, set clears
		// the flag and leaves the old long in place.
		if (value == null && available == null) throw new IllegalStateException("Null value not allowed");
		if (available != null) available[key] = value != null;
		if (value != null) values[key] = value;
	}

	@Override
	public Iterable<Integer> keys() {
		return index.keys();
	}

	@Override
	public <L> Series<L, Long> reindex(final L... keys) {
		return null;
	}

	@Override
	public Series<Integer, Long> head(int count) {
		return reindex(index.head(count));
	}

	@Override
	public Series<Integer, Long> tail(int count) {
		return reindex(index.tail(count));
	}

	public <K> Series<K, Long> reindex(final UniqueIndex<K> index) {
		return null;
	}

}
