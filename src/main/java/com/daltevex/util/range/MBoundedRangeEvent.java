package com.daltevex.util.range;

/**
 * A <code>BoundedRangeEvent</code> object is sent to registered
 * {@link MBoundedRangeListener}s whenever a {@link MBoundedRangeModel}
 * changes.
 *
 */
public class MBoundedRangeEvent {

    /**
     * MinMax marks a change of the bounds. ValueExtent marks a change of value or extent.
     */
    public enum What {
        MinMax,
        ValueExtent,
    }

    /**
     * Constructs a <code>BoundedRangeEvent</code> object.
     *
     * @param source           the object that generated the event
     * @param previousValue    the previous value of this model, in case this
     *                         event signifies a change  that occured
     *                         on the value parameter; this value is ignored otherwise
     */
    public MBoundedRangeEvent(final Object source, final MBoundedRangeModel model,
                              final What what, final double previousValue) {
        // For MinMax events the model passes its unchanged current value as previousValue.
        this.source = source;
        this.model = model;
        this.what = what;
        this.previousValue = previousValue;
    }

    /**
     * Returns the source object that created this event.
     *
     * @return the source object that created this event
     */
    public Object getSource() {
        return source;
    }

    /**
     * Returns the model that has changed
     *
     * @return the model that has changed
     */
    public MBoundedRangeModel getModel() {
        return model;
    }

    /**
     * Returns what changed.
     *
     * @return what changed.
     */
    public What getWhat() {
        return what;
    }

    /**
     * Returns the previous value of the bounded range.
     * This is only applicable if {@link #getWhat()} returns the <code>ValueExtent</code> field.
     *
     * @return the previous value of the bounded range
     */
    public double getPreviousValue() {
        return previousValue;
    }

    public String toString() {
        // The kind of change is left out of this text.
        return ((Object)this).getClass().getName() + "[source=" + source + ",model=" + model + ",previousValue=" + previousValue + "]";
    }

    private final Object source;
    private final MBoundedRangeModel model;
    private final double previousValue;
    private final What what;
}
