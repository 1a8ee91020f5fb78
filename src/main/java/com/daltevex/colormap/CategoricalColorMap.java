/*
 * Gives each distinct category an index in first-seen order, once, at construction. Colours are
 * then picked from the palette by that index, wrapping around the palette size. A value that is no
 * category gets the missing colour.
 */
package com.daltevex.colormap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.palette.Palette;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the i-th category the i-th colour of the palette, starting over when the palette runs
 * out. A value that is no category takes the missing colour.
 */
public class CategoricalColorMap<Color> extends AbstractColorMap<Color> {

    private final Map<Object, Integer> indices = new HashMap<>();
    private final CPColor<Color> missingColor;

    public CategoricalColorMap(Palette<Color> palette, List<?> categories, CPColor<Color> missingColor) {
        super(palette);
        this.missingColor = missingColor;
        for (Object category : categories) {
            // A repeated category keeps its first index, so [a, b, a, c] gives a=0, b=1, c=2.
            if (!indices.containsKey(category)) {
                indices.put(category, indices.size());
            }
        }
    }

    @Override
    public CPColor<Color> getColor(Object value) {
        final Integer index = indices.get(value);
        return index != null ? getColor(index.intValue()) : missingColor;
    }

    @Override
    public CPColor<Color> getColor(double value) {
        // Rounds to the nearest index, e.g. 1.6 picks index 2.
        return getColor((int) Math.round(value));
    }

    @Override
    public CPColor<Color> getColor(int index) {
        final Palette<Color> palette = getPalette();
        // floorMod wraps any index into 0..count-1, negative ones included. With 10 colours, index
        // 12 gives 2 and index -1 gives 9. A palette with no colours makes floorMod throw
        // ArithmeticException.
        return palette.getColorAt(Math.floorMod(index, palette.getColorCount()));
    }

    @Override
    public BoundedInterval getInterval() {
        return null;
    }
}
