package com.daltevex.palette;

/**
 * Tells that the colours of a palette changed.
 */
public class PaletteEvent {

    private final Palette source;

    public PaletteEvent(Palette source) {
        this.source = source;
    }

    public Palette getSource() {
        return source;
    }
}
