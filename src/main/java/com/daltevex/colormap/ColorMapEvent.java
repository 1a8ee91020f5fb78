package com.daltevex.colormap;

/**
 * Tells that the colours of a colour map changed.
 */
public class ColorMapEvent {

    private final ColorMap source;

    public ColorMapEvent(ColorMap source) {
        this.source = source;
    }

    public ColorMap getSource() {
        return source;
    }
}
