/*
 * Wraps a javax.swing.Timer that fires once and forwards each firing to the registered
 * CPTimerListeners on the Swing event thread. Each restart moves the single firing back by the
 * full delay.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/**
 * A CPTimer on the Swing event thread: the listeners run once, delay ms after the last restart.
 */
public class SwingTimer implements CPTimer {

    private final String name;
    private final Timer timer;
    private final List<CPTimerListener> listeners = new CopyOnWriteArrayList<>();

    public SwingTimer(String name, int delay, boolean coalesce) {
        this.name = name;
        this.timer = new Timer(delay, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (CPTimerListener listener : listeners) {
                    listener.timerTriggered();
                }
            }
        });
        // Without this, the Swing timer would fire again every delay ms. Example: with delay 300,
        // restarts at t=0 and t=200 give one listener call near t=500.
        timer.setRepeats(false);
        timer.setCoalesce(coalesce);
    }

    @Override
    public void addTimerListener(CPTimerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeTimerListener(CPTimerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void restart() {
        timer.restart();
    }

    @Override
    public String toString() {
        return "SwingTimer{" + name + '}';
    }
}
