package com.daltevex.crossplatform;

import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;

/**
 * The services of the platform the models need: timers, type tests and sleeping.
 */
public interface CPHelper {

    /**
     * A timer that calls the listener once, delay ms after its last restart.
     */
    CPTimer createTimer(String name, int delay, boolean coalesce, CPTimerListener listener);

    /**
     * Whether values of type can be assigned to superType (Class.isAssignableFrom).
     */
    boolean isAssignableFrom(Class superType, Class type);

    boolean isNumericType(Class type);

    boolean isTemporalType(Class type);

    /**
     * Types that are shown rather than read: colours and images.
     */
    boolean isVisualType(Class type);

    void sleep(int ms);
}
