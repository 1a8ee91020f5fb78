/*
 * Both automatic factory methods go through createAuto. It fixes the bounds, picks a two- or
 * three-stop ramp, optionally samples it into flat bands, and wraps the result in an
 * IntervalColorMap. The qualitative method builds a fixed ten-colour palette for a
 * CategoricalColorMap. Every colour is made through the injected colour factory.
 */
package com.daltevex.colormap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.palette.Palette;
import com.daltevex.palette.SimplePalette;

import java.util.List;

/**
 * Colour maps in the colours of a platform's colour factory: red through black to green across
 * zero, light to dark blue otherwise, ten distinct colours for categories; missing values light
 * gray.
 */
public class DefaultColorMapFactory<Color> implements ColorMapFactory<Color> {

    /**
     * Number of bands a segmented map samples from the ramp.
     */
    private static final int SEGMENTS = 5;

    /**
     * RGB values without alpha. createQualitativeColorMap adds the alpha before making colours.
     */
    private static final int[] QUALITATIVE = {
            0x1f77b4, 0xff7f0e, 0x2ca02c, 0xd62728, 0x9467bd,
            0x8c564b, 0xe377c2, 0x7f7f7f, 0xbcbd22, 0x17becf
    };

    private final CPColorFactory<Color> colorFactory;

    public DefaultColorMapFactory(CPColorFactory<Color> colorFactory) {
        this.colorFactory = colorFactory;
    }

    @Override
    public MutableColorMap<Color> createAutoContinuousColorMap(Number min, Number max) {
        return createAuto(min, max, false);
    }

    @Override
    public MutableColorMap<Color> createAutoSegmentedColorMap(Number min, Number max) {
        return createAuto(min, max, true);
    }

    @SuppressWarnings("unchecked")
    private MutableColorMap<Color> createAuto(Number min, Number max, boolean segmented) {
        // A missing bound falls back to 0 for the minimum and 1 for the maximum.
        double lo = min != null ? min.doubleValue() : 0;
        double hi = max != null ? max.doubleValue() : 1;
        final Palette<Color> ramp;
        // Only a range strictly across zero diverges. 0..5 or -5..0 gets the single-hue ramp.
        if (lo < 0 && hi > 0) {
            // Symmetric around zero, so zero is black.
            final double m = Math.max(-lo, hi);
            // Widens to the larger side, e.g. -2..5 becomes -5..5, so zero sits in the middle of
            // the ramp.
            lo = -m;
            hi = m;
            ramp = new SimplePalette<>(colorFactory.createRGBColor(230, 0, 0), colorFactory.createRGBColor(0, 0, 0), colorFactory.createRGBColor(0, 200, 0));
        } else {
            ramp = new SimplePalette<>(colorFactory.createRGBColor(198, 219, 239), colorFactory.createRGBColor(8, 48, 107));
        }
        Palette<Color> palette = ramp;
        if (segmented) {
            final CPColor<Color>[] bands = new CPColor[SEGMENTS];
            for (int i = 0; i < SEGMENTS; i++) {
                // Samples the ramp at 0, 0.25, 0.5, 0.75 and 1, so the first and last bands carry
                // the ramp's end colours.
                bands[i] = ramp.getColor(i / (SEGMENTS - 1.0));
            }
            palette = new SimplePalette<>(bands);
        }
        // Equal bounds give a zero range, which IntervalColorMap answers with the middle colour
        // for every value.
        return new IntervalColorMap<>(palette, new SimpleBoundedInterval(lo, hi - lo, lo, hi), segmented, colorFactory.getLightGray());
    }

    @Override
    @SuppressWarnings("unchecked")
    public MutableColorMap<Color> createQualitativeColorMap(List<?> values) {
        final CPColor<Color>[] colors = new CPColor[QUALITATIVE.length];
        for (int i = 0; i < colors.length; i++) {
            // ORing 0xFF000000 sets the top (alpha) byte to full opacity.
            colors[i] = colorFactory.createColor(0xFF000000 | QUALITATIVE[i]);
        }
        return new CategoricalColorMap<>(new SimplePalette<>(colors), values, colorFactory.getLightGray());
    }
}
