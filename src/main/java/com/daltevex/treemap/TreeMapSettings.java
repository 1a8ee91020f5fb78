package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.properties.MutableProperties;
import com.daltevex.selection.MutableSingleSelection;

import java.awt.Dimension;

/**
 * The settings of a tree map: which fields group, label, size, color and raise the nodes, the
 * strategies, the light source and the colors of the view. Per-field options live in
 * {@link TreeMapFieldSettings}. Every change fires a {@link TreeMapSettingsEvent} that tells the
 * model what to redo.
 */
public interface TreeMapSettings<N, Column, Color, Font> {

    MutableProperties<String> getProperties();

    TreeMapFieldSettings<Color, Font> getDefaultFieldSettings();

    /**
     * The settings of one field. A null or invalid field gives the default field settings.
     */
    TreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField<N, Column> field);

    // Fields

    TreeMapField<N, Column>[] getGroupByTreeMapFields();

    void setGroupByTreeMapFields(TreeMapField<N, Column>[] fields);

    TreeMapField<N, Column>[] getLabelTreeMapFields();

    void setLabelTreeMapFields(TreeMapField<N, Column>[] fields);

    TreeMapField<N, Column>[] getToolTipTreeMapFields();

    void setToolTipTreeMapFields(TreeMapField<N, Column>[] fields);

    TreeMapField<N, Column> getSizeTreeMapField();

    void setSizeTreeMapField(TreeMapField<N, Column> field);

    TreeMapField<N, Column> getColorTreeMapField();

    void setColorTreeMapField(TreeMapField<N, Column> field);

    TreeMapField<N, Column> getHeightTreeMapField();

    void setHeightTreeMapField(TreeMapField<N, Column> field);

    TreeMapField<N, Column> getBackgroundTreeMapField();

    void setBackgroundTreeMapField(TreeMapField<N, Column> field);

    MutableSingleSelection<TreeMapField<N, Column>> getColorVariableSelection();

    // Fields by column index or name

    void setGroupBy(int... columns);

    void setGroupByByNames(String... columnNames);

    void setLabels(int... columns);

    void setLabelsByNames(String... columnNames);

    void setToolTip(int... columns);

    void setToolTipByNames(String... columnNames);

    void setSize(int column);

    void setSizeByName(String columnName);

    void setColor(int column);

    void setColorByName(String columnName);

    void setHeight(int column);

    void setHeightByName(String columnName);

    void setBackground(int column);

    void setBackgroundByName(String columnName);

    boolean getShowPopup(TreeMapField<N, Column> field);

    void setShowPopup(TreeMapField<N, Column> field, boolean show);

    // Strategies and layout

    Depth getDepth();

    void setDepth(Depth depth);

    Rendering getRendering();

    void setRendering(Rendering rendering);

    Dimension getDimension();

    void setDimension(Dimension dimension);

    boolean isDimensionFixed();

    TreeMapView.Progressive getProgressive();

    double getMaximumHeight();

    Boolean isHideFilterResults();

    void setHideFilterResults(Boolean hideFilterResults);

    Boolean isHideSearchResults();

    void setHideSearchResults(Boolean hideSearchResults);

    // Light source

    double getLightSourceHeight();

    void setLightSourceHeight(double value);

    double getLightSourceAmbient();

    void setLightSourceAmbient(double value);

    double getLightSourceX();

    void setLightSourceX(double value);

    double getLightSourceY();

    void setLightSourceY(double value);

    double getLightSourceZ();

    void setLightSourceZ(double value);

    // Colors

    CPColor<Color> getBackground();

    void setBackground(CPColor<Color> color);

    CPColor<Color> getTooltipBackground();

    void setTooltipBackground(CPColor<Color> color);

    CPColor<Color> getProbingColor();

    void setProbingColor(CPColor<Color> color);

    CPColor<Color> getSelectionColor();

    void setSelectionColor(CPColor<Color> color);

    // Listeners

    void addTreeMapSettingsListener(TreeMapSettingsListener listener);

    void removeTreeMapSettingsListener(TreeMapSettingsListener listener);
}
