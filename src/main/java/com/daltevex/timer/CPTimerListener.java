/*
 * Called by a CPTimer once its delay has passed after a restart.
 */
package com.daltevex.timer;

public interface CPTimerListener {
    void timerTriggered();
}
