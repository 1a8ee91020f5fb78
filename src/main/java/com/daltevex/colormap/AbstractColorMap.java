/*
 * Keeps the palette and the colour map listeners that colour maps share. One listener is
 * subscribed to the current palette, so a change inside the palette, or a swap to another palette,
 * reaches colour map listeners as a ColorMapEvent naming this map. Subclasses call
 * fireColorMapChanged when their own inputs change.
 */
package com.daltevex.colormap;

import com.daltevex.palette.Palette;
import com.daltevex.palette.PaletteEvent;
import com.daltevex.palette.PaletteListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A colour map over a palette; a change of the palette is a change of the map.
 */
public abstract class AbstractColorMap<Color> implements MutableColorMap<Color> {

    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being delivered
     * without disturbing the loop.
     */
    private final List<ColorMapListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The same instance is added to every palette this map uses, so setPalette can remove it from
     * the old palette by identity.
     */
    private final PaletteListener paletteListener = new PaletteListener() {
        @Override
        public void paletteChanged(PaletteEvent event) {
            fireColorMapChanged();
        }
    };

    private Palette<Color> palette;

    protected AbstractColorMap(Palette<Color> palette) {
        this.palette = palette;
        // The palette must not be null, since a listener is added to it at once.
        palette.addPaletteListener(paletteListener);
    }

    @Override
    public Palette<Color> getPalette() {
        return palette;
    }

    @Override
    public void setPalette(Palette<Color> palette) {
        // Compares by identity, so setting the same palette again fires nothing. A new palette
        // moves the subscription before listeners are told.
        if (this.palette != palette) {
            this.palette.removePaletteListener(paletteListener);
            this.palette = palette;
            palette.addPaletteListener(paletteListener);
            fireColorMapChanged();
        }
    }

    @Override
    public void addColorMapListener(ColorMapListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeColorMapListener(ColorMapListener listener) {
        listeners.remove(listener);
    }

    protected void fireColorMapChanged() {
        final ColorMapEvent event = new ColorMapEvent(this);
        for (ColorMapListener listener : listeners) {
            listener.colorMapChanged(event);
        }
    }
}
