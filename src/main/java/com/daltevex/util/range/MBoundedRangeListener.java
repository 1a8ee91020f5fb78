/*
 * Callback that receives a bounded-range event through its single method.
 */
package com.daltevex.util.range;

public interface MBoundedRangeListener {

    void boundedRangeChanged(MBoundedRangeEvent e);
}
