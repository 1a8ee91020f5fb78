package com.daltevex.igraphics;

/**
 * Darker and brighter computed from the RGB components, and equality by value.
 */
public abstract class AbstractCPColor<Color> implements CPColor<Color> {

    private static final double FACTOR = 0.7;

    /**
     * A colour of the same kind from 0xAARRGGBB.
     */
    protected abstract CPColor<Color> create(int rgba);

    private static int rgba(int r, int g, int b, int a) {
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * Each component times 0.7, alpha kept.
     */
    public CPColor<Color> darker() {
        return create(rgba(Math.max((int) (getRed() * FACTOR), 0),
                Math.max((int) (getGreen() * FACTOR), 0),
                Math.max((int) (getBlue() * FACTOR), 0),
                getAlpha()));
    }

    /**
     * Each component divided by 0.7; black becomes a dark gray, alpha kept.
     */
    public CPColor<Color> brighter() {
        int r = getRed();
        int g = getGreen();
        int b = getBlue();
        final int i = (int) (1.0 / (1.0 - FACTOR));
        if (r == 0 && g == 0 && b == 0) {
            return create(rgba(i, i, i, getAlpha()));
        }
        if (r > 0 && r < i) r = i;
        if (g > 0 && g < i) g = i;
        if (b > 0 && b < i) b = i;
        return create(rgba(Math.min((int) (r / FACTOR), 255),
                Math.min((int) (g / FACTOR), 255),
                Math.min((int) (b / FACTOR), 255),
                getAlpha()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CPColor)) return false;
        return getRGB() == ((CPColor<?>) o).getRGB();
    }

    @Override
    public int hashCode() {
        return getRGB();
    }
}
