package com.daltevex.timer;

/**
 * A timer of the cross-platform layer. restart() (re)starts the delay, so a burst of restarts
 * within the delay triggers the listeners once, after the last one.
 */
public interface CPTimer {

    void addTimerListener(CPTimerListener listener);

    void removeTimerListener(CPTimerListener listener);

    void restart();
}
