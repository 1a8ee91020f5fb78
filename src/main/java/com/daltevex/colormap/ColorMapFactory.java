package com.daltevex.colormap;

import java.util.List;

/**
 * Creates colour maps. A null bound stands for an unknown range.
 */
public interface ColorMapFactory<Color> {

    /**
     * A ramp over min..max; a range across zero gets a diverging ramp centred on zero.
     */
    MutableColorMap<Color> createAutoContinuousColorMap(Number min, Number max);

    /**
     * As createAutoContinuousColorMap, in bands of one colour each.
     */
    MutableColorMap<Color> createAutoSegmentedColorMap(Number min, Number max);

    /**
     * One colour for each of the values, in their order.
     */
    MutableColorMap<Color> createQualitativeColorMap(List<?> values);
}
