package com.daltevex.transform;

/**
 * Tells that a screen transform changed, through its interval or its screen size.
 */
public class ScreenTransformEvent {

    private final Object source;

    public ScreenTransformEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
