/*
 * Keeps a value, an extent and minimum and maximum bounds, and tells listeners about each real
 * change by building an MBoundedRangeEvent and handing it to fire. Value and extent changes are
 * tagged ValueExtent, bound changes are tagged MinMax, and every event carries the value held
 * before the change. Listeners are stored either directly or wrapped in a WeakListener that
 * removes itself once its target has been collected. Setters store what they are given without
 * clamping the value or extent to the bounds.
 */
package com.daltevex.util.range;

import com.daltevex.common.collection.PluggableCollectionFactory;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Default implementation of {@link MBoundedRangeModel}
 *
 */
public class SimpleBoundedRangeModel implements MBoundedRangeModel {

    public SimpleBoundedRangeModel(final double value, final double minimum, final double maximum) {
        this(value, 0, minimum, maximum);
    }

    public SimpleBoundedRangeModel(final double value, final double extent, final double minimum, final double maximum) {
        this.value = value;
        this.extent = extent;
        this.minimum = minimum;
        this.maximum = maximum;
        // The list comes from the factory's copyOnWriteArrayList method; fire walks it without
        // locking, while add and remove synchronize on the list.
        this.listeners = PluggableCollectionFactory.getInstance().copyOnWriteArrayList();
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public void setValue(final Object source, final double value) {
        // An equal value fires nothing; because NaN never equals itself, setting NaN fires an
        // event every time.
        if (this.value != value) {
            final double previousValue = this.value;
            this.value = value;
            fire(new MBoundedRangeEvent(source, this, MBoundedRangeEvent.What.ValueExtent, previousValue));
        }
    }

    @Override
    public void setValue(final Object source, final double value, final double extent) {
        setValue(source, value, extent, true);
    }

    @Override
    public void setValue(final Object source, final double value, final double extent, final boolean notify) {
        // Fires when either part differs; with notify false the fields still change but no event
        // is built, so listeners keep stale state until a later event.
        if (this.value != value || this.extent != extent) {
            final double previousValue = this.value;
            this.value = value;
            this.extent = extent;
            if (notify)
                fire(new MBoundedRangeEvent(source, this, MBoundedRangeEvent.What.ValueExtent, previousValue));
        }
    }

    @Override
    public double getExtent() {
        return extent;
    }

    @Override
    public void setExtent(final Object source, final double extent) {
        if (this.extent != extent) {
            // The value does not change here, so the event's previous value equals the current
            // value.
            final double previousValue = value;
            this.extent = extent;
            fire(new MBoundedRangeEvent(source, this, MBoundedRangeEvent.What.ValueExtent, previousValue));
        }
    }

    @Override
    public double getMinimum() {
        return minimum;
    }

    @Override
    public double getMaximum() {
        return maximum;
    }

    @Override
    public void setMinMax(final Object source, final double min, final double max) {
        if (minimum != min || maximum != max) {
            // MinMax events still carry the value, which none of the bound setters alter.
            final double previousValue = value;
            minimum = min;
            maximum = max;
            fire(new MBoundedRangeEvent(source, this, MBoundedRangeEvent.What.MinMax, previousValue));
        }
    }

    @Override
    public void setMinimum(final Object source, final double min) {
        if (minimum != min) {
            final double previousValue = value;
            minimum = min;
            fire(new MBoundedRangeEvent(source, this, MBoundedRangeEvent.What.MinMax, previousValue));
        }
    }

    @Override
    public void setMaximum(final Object source, final double max) {
        if (maximum != max) {
            final double previousValue = value;
            maximum = max;
            fire(new MBoundedRangeEvent(source, this, MBoundedRangeEvent.What.MinMax, previousValue));
        }
    }

    @Override
    public void addBoundedRangeListener(final MBoundedRangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void addWeakBoundedRangeListener(final MBoundedRangeListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakListener(listener));
        }
    }

    @Override
    public void removeBoundedRangeListener(final MBoundedRangeListener listener) {
        synchronized (listeners) {
            // A direct registration is removed first; only when none matches is the list scanned
            // for a weak wrapper whose referent is the same object, and only the first such
            // wrapper is removed.
            if (!listeners.remove(listener)) {
                for (final MBoundedRangeListener l : listeners) {
                    if (l instanceof WeakListener && ((WeakListener) l).ref.get() == listener) {
                        listeners.remove(l);
                        break;
                    }
                }
            }
        }
    }

    private void fire(final MBoundedRangeEvent e) {
        // Listeners run on the caller's thread in the order they were added; a WeakListener may
        // remove itself from the list while this loop is running.
        for (final MBoundedRangeListener listener : listeners) {
            listener.boundedRangeChanged(e);
        }
    }

    @Override
    public MBoundedRangeModel clone() {
        // The copy shares no listeners with this model and starts with none.
        return new SimpleBoundedRangeModel(value, extent, minimum, maximum);
    }

    public String toString() {
        return ((Object)this).getClass().getName() + "[minimum=" + minimum + ",maximum=" + maximum + ",value=" + value + ",extent=" + extent + "]";
    }

    private final class WeakListener implements MBoundedRangeListener {
        private final WeakReference<MBoundedRangeListener> ref;

        /**
         * Lets a wrapper whose listener has been collected unregister itself from the model that
         * created it.
         */
        private SimpleBoundedRangeModel owner;

        public WeakListener(final MBoundedRangeListener listener) {
            owner = SimpleBoundedRangeModel.this;
            ref = new WeakReference<MBoundedRangeListener>(listener);
        }

        @Override
        public final void boundedRangeChanged(final MBoundedRangeEvent event) {
            final MBoundedRangeListener listener = ref.get();
            if (listener != null) {
                listener.boundedRangeChanged(event);
            } else {
                // Removal happens lazily, on the first event after the target is collected;
                // passing this matches the wrapper itself in the direct listeners.remove call.
                owner.removeBoundedRangeListener(this);
            }
        }
    }

    private double value;
    private double extent;
    private double minimum;
    private double maximum;
    private final List<MBoundedRangeListener> listeners;
}
