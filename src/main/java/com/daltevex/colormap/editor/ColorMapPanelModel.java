package com.daltevex.colormap.editor;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.format.CPFormat;

/**
 * What a colour map editor edits for each field F: the current colour map and the choices to
 * replace it with, and the range and format of the field's values.
 */
public interface ColorMapPanelModel<F, Color> {

    MutableColorMap<Color> getCurrentColorMap(F field);

    void setCurrentColorMap(F field, MutableColorMap<Color> colorMap);

    MutableColorMap<Color> getCategoricalColorMap(F field);

    MutableColorMap<Color> getCustomColorMap(F field);

    MutableColorMap<Color> getPredefinedColorMap(F field);

    CPFormat getFormat(F field);

    Number getNumericMin(F field);

    Number getNumericMax(F field);

    Class getType(F field);
}
