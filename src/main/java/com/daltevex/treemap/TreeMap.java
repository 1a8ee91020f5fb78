/*
 * Groups one tree map's model, view and controller behind get and set pairs, all sharing the same
 * six type parameters so the three fit together. The field setters come in pairs, one by column
 * index and one by column name. Group-by, labels and tooltips take several columns, while
 * background, size, color and height take one. The same setter signatures appear on
 * TreeMapSettings.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;

/**
 * A tree map component for calling programs: a model, a view and a controller, with setters for
 * the fields by column index or name, the strategies, the light source and the fonts.
 */
public interface TreeMap<C, N, Row, Column, Color, Font> {

    TreeMapModel<N, Row, Column, Color, Font> getModel();

    void setModel(TreeMapModel<N, Row, Column, Color, Font> model);

    TreeMapView<C, N, Row, Column, Color, Font> getView();

    void setView(TreeMapView<C, N, Row, Column, Color, Font> view);

    TreeMapController<C, N, Row, Column, Color, Font> getController();

    void setController(TreeMapController<C, N, Row, Column, Color, Font> controller);

    void setGroupBy(int... columns);

    void setGroupByByNames(String... columnNames);

    void setLabels(int... columns);

    void setLabelsByNames(String... columnNames);

    void setBackground(int column);

    void setBackgroundByName(String columnName);

    void setSize(int column);

    void setSizeByName(String columnName);

    void setColor(int column);

    void setColorByName(String columnName);

    void setHeight(int column);

    void setHeightByName(String columnName);

    void setToolTip(int... columns);

    void setToolTipByNames(String... columnNames);

    /**
     * These take one strategy for the whole map, whereas TreeMapFieldSettings holds algorithm,
     * aggregation, scale, nesting, ordering and labeling per field.
     */
    void setAlgorithm(Algorithm algorithm);

    void setAggregation(Aggregation aggregation);

    void setScale(Scale scale);

    void setNesting(Nesting nesting);

    void setOrdering(Ordering ordering);

    void setDepth(Depth depth);

    void setLabeling(Labeling labeling);

    void setRendering(Rendering rendering);

    void setLightSourceHeight(double value);

    void setLightSourceAmbient(double value);

    void setLightSourceX(double value);

    void setLightSourceY(double value);

    void setLightSourceZ(double value);

    /**
     * Fonts and colors go through the CPFont and CPColor wrappers, typed by the native Font and
     * Color.
     */
    void setLabelingFont(CPFont<Font> font);

    void setLabelingForegroundColor(CPColor<Color> color);

    void setLabelingBackgroundColor(CPColor<Color> color);

    void setHeaderFont(CPFont<Font> font);

    void setHeaderForegroundColor(CPColor<Color> color);

    void setHeaderBackgroundColor(CPColor<Color> color);
}
