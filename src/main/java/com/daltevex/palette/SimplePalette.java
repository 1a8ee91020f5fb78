/*
 * Holds a copied array of colours and serves them by index or as a linear ramp; setColors swaps in
 * a new copy and then tells each registered listener. getColor reads the array field once into a
 * local, so one call blends from a single array throughout.
 */
package com.daltevex.palette;

import com.daltevex.igraphics.CPColor;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A palette of given colours; the ramp blends them linearly, alpha included.
 */
public class SimplePalette<Color> implements Palette<Color> {

    /**
     * Copy-on-write, so a listener may add or remove listeners while setColors is looping over
     * them.
     */
    private final List<PaletteListener> listeners = new CopyOnWriteArrayList<>();
    private CPColor<Color>[] colors;

    @SafeVarargs
    public SimplePalette(CPColor<Color>... colors) {
        // Cloning keeps later writes to the caller's array out of the palette.
        this.colors = colors.clone();
    }

    @Override
    public int getColorCount() {
        return colors.length;
    }

    @Override
    public CPColor<Color> getColorAt(int index) {
        return colors[index];
    }

    @Override
    public CPColor<Color> getColor(double fraction) {
        final CPColor<Color>[] colors = this.colors;
        // Fractions at or below zero, and NaN, which fails fraction > 0, give the first colour; a
        // one-colour palette has nothing to blend.
        if (colors.length == 1 || !(fraction > 0)) {
            return colors[0];
        }
        // Clamping at 1 keeps i + 1 inside the array.
        if (fraction >= 1) {
            return colors[colors.length - 1];
        }
        // Example: four colours and fraction 0.5 give position 1.5, so i = 1 and t = 0.5, halfway
        // between colours 1 and 2.
        final double position = fraction * (colors.length - 1);
        final int i = (int) position;
        final double t = position - i;
        final CPColor<Color> a = colors[i];
        final CPColor<Color> b = colors[i + 1];
        // The blended colour is built by the first colour's factory.
        return a.getFactory().createRGBAColor(
                blend(a.getRed(), b.getRed(), t),
                blend(a.getGreen(), b.getGreen(), t),
                blend(a.getBlue(), b.getBlue(), t),
                blend(a.getAlpha(), b.getAlpha(), t));
    }

    private static int blend(int a, int b, double t) {
        // Rounds to the nearest int: t = 0.5 between 0 and 255 gives 127.5, which rounds to 128.
        return (int) Math.round(a + (b - a) * t);
    }

    @SafeVarargs
    public final void setColors(CPColor<Color>... colors) {
        this.colors = colors.clone();
        // One event object is shared by all listeners.
        final PaletteEvent event = new PaletteEvent(this);
        for (PaletteListener listener : listeners) {
            listener.paletteChanged(event);
        }
    }

    @Override
    public void addPaletteListener(PaletteListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePaletteListener(PaletteListener listener) {
        listeners.remove(listener);
    }

    @Override
    public String toString() {
        return "SimplePalette" + Arrays.toString(colors);
    }
}
