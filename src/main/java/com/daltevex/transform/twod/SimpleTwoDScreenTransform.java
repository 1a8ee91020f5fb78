/*
 * Combines an x and a y axis transform: it sets each one's screen size from the width and height
 * and relays every change event of either axis to its own listeners. The relayed event is the
 * axis's own, so its source is that axis, not this object. The ratio is only stored and returned.
 */
package com.daltevex.transform.twod;

import com.daltevex.transform.MutableOneDScreenTransform;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two axes sharing one screen size. The ratio is the width of a pixel over its height.
 */
public class SimpleTwoDScreenTransform implements MutableTwoDScreenTransform {

    private final List<ScreenTransformListener> listeners = new CopyOnWriteArrayList<>();

    private final MutableOneDScreenTransform x;
    private final MutableOneDScreenTransform y;
    private final double ratio;

    public SimpleTwoDScreenTransform(MutableOneDScreenTransform x, MutableOneDScreenTransform y, int width, int height, double ratio) {
        this.x = x;
        this.y = y;
        this.ratio = ratio;
        // The sizes are set before the forwarding listener is attached, so these first changes
        // reach no listener of this object.
        x.setScreenSize(width);
        y.setScreenSize(height);
        final ScreenTransformListener forward = new ScreenTransformListener() {
            @Override
            public void transformChanged(ScreenTransformEvent event) {
                for (ScreenTransformListener listener : listeners) {
                    listener.transformChanged(event);
                }
            }
        };
        x.addScreenTransformListener(forward);
        y.addScreenTransformListener(forward);
    }

    @Override
    public MutableOneDScreenTransform getX() {
        return x;
    }

    @Override
    public MutableOneDScreenTransform getY() {
        return y;
    }

    @Override
    public int getScreenWidth() {
        return x.getScreenSize();
    }

    @Override
    public int getScreenHeight() {
        return y.getScreenSize();
    }

    public double getRatio() {
        return ratio;
    }

    @Override
    public void setScreenSize(int width, int height) {
        // Two separate axis updates: listeners may hear two events for one resize, and after the
        // first they see the new width with the old height.
        x.setScreenSize(width);
        y.setScreenSize(height);
    }

    @Override
    public void addScreenTransformListener(ScreenTransformListener listener) {
        listeners.add(listener);
    }
}
