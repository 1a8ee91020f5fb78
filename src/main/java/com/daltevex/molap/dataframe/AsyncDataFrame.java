/*
 * Wraps a frame so that update requests restart the given timer instead of updating at once; when
 * the timer fires, its listener performs the update immediately.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;

public class AsyncDataFrame<R, C, V> extends ReMappedDataFrame<R, C, V> {
    private final CPTimer timer;

    public AsyncDataFrame(DataFrame<R, C, V> dataFrame, final CPTimer timer) {
        super(dataFrame, null);
        this.timer = timer;

        timer.addTimerListener(new CPTimerListener() {
            public void timerTriggered() {
                // Force immediate update
                updateImmediatelly();
            }
        });
    }

    @Override
    protected void scheduleUpdate() {
        timer.restart();
    }
}
