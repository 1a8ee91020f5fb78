/*
 * Supplies the listener list, update-timer wiring and event types shared by dimensions, and wraps
 * arrays of row positions as iterables of row keys. scheduleUpdateFilter either calls the
 * subclass's updateFilter directly or restarts the timer, whose listener calls updateFilter when
 * it fires. Listeners may be held strongly, or through weak wrappers that unregister themselves
 * once their target has been collected. IndicesIterable reads its positions from a supplier, so
 * the arrays are only computed when iterated.
 */
package com.daltevex.molap.subset;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractDimension<Row> implements Dimension<Row> {

    /**
     * Null means that scheduleUpdateFilter runs filter updates synchronously.
     */
    protected CPTimer updateTimer;

    /**
     * Copy-on-write, so the notify methods iterate a snapshot without locking, and a weak wrapper
     * that removes itself during notification does not disturb that loop.
     */
    private final List<DimensionListener<Row>> listeners;

    public AbstractDimension() {
        listeners = new CopyOnWriteArrayList<DimensionListener<Row>>();
    }

    @Override
    public void setUpdateTimer(CPTimer timer) {
        // Detaches the listener from the previous timer so that it no longer triggers updates for
        // this dimension.
        if (updateTimer != null) {
            updateTimer.removeTimerListener(updateTimerListener);
        }

        updateTimer = timer;

        if (timer != null) {
            updateTimer.addTimerListener(updateTimerListener);
        }
    }

    protected void scheduleUpdateFilter() {
        if (updateTimer != null) {
            updateTimer.restart();
        } else {
            updateFilter();
        }
    }

    /**
     * Only this listener connects timer firings to updateFilter; setUpdateTimer adds it to the new
     * timer and removes it from the old one.
     */
    private final CPTimerListener updateTimerListener = new CPTimerListener() {
        public void timerTriggered() {
            updateFilter();
        }
    };

    protected abstract void updateFilter();

    @Override
    public void addDimensionListener(DimensionListener<Row> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void addWeakDimensionListener(DimensionListener<Row> listener) {
        synchronized (listeners) {
            final WeakDimensionListener<Row> weakListener = new WeakDimensionListener<Row>(listener);
            listeners.add(weakListener);
        }
    }

    @Override
    public void removeDimensionListener(DimensionListener<Row> listener) {
        synchronized (listeners) {
            // Weak wrappers reach this branch when they remove themselves. They are matched
            // against the stored entry with equals, which the wrapper does not override, so the
            // match is by identity.
            if (listener instanceof WeakDimensionListener) {
                final boolean removed = listeners.remove(listener);
                assert removed : listener;
            } else {
                // A plain listener may be stored directly or inside a weak wrapper, so each entry
                // is unwrapped before comparing. If several entries match, only the last one found
                // is removed.
                DimensionListener<Row> toRemove = null;
                for (DimensionListener<Row> dimensionListener : listeners) {
                    final DimensionListener<Row> l;
                    if (dimensionListener instanceof WeakDimensionListener) {
                        l = ((WeakDimensionListener<Row>) dimensionListener).getReference();
                    } else {
                        l = dimensionListener;
                    }

                    if (listener.equals(l)) {
                        toRemove = dimensionListener;
                    }
                }

                if (toRemove != null) {
                    final boolean removed = listeners.remove(toRemove);
                    assert removed : listener;
                }
            }
        }
    }

    @Override
    public void removeDimensionListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    protected void notifyDimensionChanged(DimensionEvent<Row> event) {
        // Each listener sees the list as it was when the loop began, so listeners added or removed
        // during notification only take part from the next event on.
        for (DimensionListener<Row> listener : listeners) {
            listener.dimensionChanged(event);
        }
    }

    protected void notifySelectedCountChanged() {
        for (DimensionListener<Row> listener : listeners) {
            listener.selectedCountChanged();
        }
    }

    public interface FilteringCallback<R> {

        void filteringChanged(FilteringEvent<R> filteringEvent);
    }

    public static class FilteringEvent<Row> {

        final private Dimension<Row> dimension;
        final private Iterable<Row> filtered, unfiltered;

        public FilteringEvent(Dimension<Row> dimension, Iterable<Row> filtered, Iterable<Row> unfiltered) {
            this.dimension = dimension;
            this.filtered = filtered;
            this.unfiltered = unfiltered;
        }

        public Dimension<Row> getDimension() {
            return dimension;
        }

        public Iterable<Row> getFiltered() {
            return filtered;
        }

        public Iterable<Row> getUnfiltered() {
            return unfiltered;
        }
    }

    public static class IndicesIterable<R> implements Iterable<R> {

        private DataFrame<R, ?, ?> dataFrame;
        private final IndicesSupplier indices;

        public IndicesIterable(DataFrame<R, ?, ?> dataFrame, IndicesSupplier indices) {
            this.dataFrame = dataFrame;
            this.indices = indices;
        }

        /**
         * Wraps a fixed array in a supplier that always returns that same array.
         */
        public IndicesIterable(DataFrame<R, ?, ?> dataFrame, final int[] indices) {
            this(dataFrame, new IndicesSupplier() {
                public int[] get() {
                    return indices;
                }
            });
        }

        @Override
        public Iterator<R> iterator() {
            return new Iterator<R>() {
                int i = 0;

                @Override
                public boolean hasNext() {
                    // The supplier is called on every hasNext and next call, so the positions are
                    // computed at iteration time, and a null array iterates as empty.
                    return indices.get() != null && i < indices.get().length;
                }

                @Override
                public R next() {
                    // Maps each stored position to a row key through the data frame's getRowKey.
                    R key = dataFrame.getRowKey(indices.get()[i]);
                    i++;
                    return key;
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        @Override
        public String toString() {
            // Reports only the number of positions, or "(null)" when the supplier yields null.
            return "IndicesIterable{" + "indices=" + (indices.get() != null ? indices.get().length : "(null)") + '}';
        }
    }

    public interface IndicesSupplier {
        int[] get();
    }

    /**
     * Non-static so it can call the enclosing dimension's removeDimensionListener once its target
     * is gone. Holding the target weakly lets the target be collected while it is still
     * registered.
     */
    private class WeakDimensionListener<R> implements DimensionListener<R> {
        private final WeakReference<DimensionListener<R>> l_ref;

        public WeakDimensionListener(DimensionListener<R> listener) {
            l_ref = new WeakReference<DimensionListener<R>>(listener);
        }

        @Override
        public void dimensionChanged(DimensionEvent<R> event) {
            DimensionListener<R> l = getReference();
            if (l != null) {
                l.dimensionChanged(event);
            } else {
                // The target has been collected, so the wrapper unregisters itself and this event
                // is dropped.
                removeDimensionListener((DimensionListener) this);
            }
        }

        @Override
        public void selectedCountChanged() {
            DimensionListener<R> l = getReference();
            if (l != null) {
                l.selectedCountChanged();
            } else {
                removeDimensionListener((DimensionListener) this);
            }
        }

        private DimensionListener<R> getReference() {
            return l_ref.get();
        }

        @Override
        public String toString() {
            DimensionListener<R> l = getReference();
            if (l != null) {
                return "Weak[" + l + "]";
            }
            return super.toString();
        }
    }
}
