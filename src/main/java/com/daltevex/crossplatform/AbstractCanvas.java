package com.daltevex.crossplatform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform-independent part of a canvas: the timing switch and the size listeners.
 */
public abstract class AbstractCanvas<C> implements CPCanvas<C> {

    private final List<CanvasSizeListener> sizeListeners = new CopyOnWriteArrayList<>();

    private boolean showTiming = false;

    /**
     * Whether the canvas draws how long preparing and painting took.
     */
    public boolean isShowTiming() {
        return showTiming;
    }

    public void setShowTiming(boolean showTiming) {
        this.showTiming = showTiming;
        repaint();
    }

    public void addCanvasSizeListener(CanvasSizeListener l) {
        sizeListeners.add(l);
    }

    protected void notifySizeChanged(int width, int height) {
        for (CanvasSizeListener l : sizeListeners) {
            l.canvasSizeChanged(width, height);
        }
    }
}
