/*
 * Contract for a range of doubles: a value with an extent, bounded by a minimum and a maximum,
 * plus listeners that can be added, added weakly, or removed. Each setter also takes a source
 * object.
 */
package com.daltevex.util.range;

public interface MBoundedRangeModel {

    double getValue();

    void setValue(Object source, double value);

    void setValue(Object source, double value, double extent);

    void setValue(Object source, double value, double extent, boolean adjustingIsFinal);

    double getExtent();

    void setExtent(Object source, double extent);

    double getMinimum();

    double getMaximum();

    void setMinimum(Object source, double min);

    void setMaximum(Object source, double max);

    void setMinMax(Object source, double newMinimum, double newMaximum);

    void addBoundedRangeListener(MBoundedRangeListener x);

    void addWeakBoundedRangeListener(MBoundedRangeListener x);

    void removeBoundedRangeListener(MBoundedRangeListener x);

    /**
     * The override narrows the return type to this interface, so callers need no cast.
     */
    MBoundedRangeModel clone();
}
