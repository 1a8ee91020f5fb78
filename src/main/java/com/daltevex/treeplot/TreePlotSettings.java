package com.daltevex.treeplot;

import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapSettingsListener;

import java.beans.PropertyChangeListener;

/**
 * Settings of a tree plot. The values it shares with the tree map are those of the tree map
 * settings; the plot adds its background, grid, grouping and bubble size.
 */
public interface TreePlotSettings<Color, Font> {

    // Shared with the tree map

    TreeMapFieldSettings<Color, Font> getDefaultFieldSettings();

    TreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField field);

    TreeMapField[] getGroupByTreeMapFields();

    void setGroupByTreeMapFields(TreeMapField[] fields);

    void setGroupBy(int... columns);

    void setGroupByByNames(String... columnNames);

    TreeMapField getSizeTreeMapField();

    void setSizeTreeMapField(TreeMapField field);

    void setSize(int column);

    void setSizeByName(String columnName);

    TreeMapField getColorTreeMapField();

    void setColorTreeMapField(TreeMapField field);

    void setColor(int column);

    void setColorByName(String columnName);

    TreeMapField[] getToolTipTreeMapFields();

    void setToolTipTreeMapFields(TreeMapField[] fields);

    boolean getShowPopup(TreeMapField field);

    void setShowPopup(TreeMapField field, boolean show);

    Depth getDepth();

    void setDepth(Depth depth);

    Rendering getRendering();

    void setRendering(Rendering rendering);

    Boolean isHideFilterResults();

    void setHideFilterResults(Boolean hideFilterResults);

    Boolean isHideSearchResults();

    void setHideSearchResults(Boolean hideSearchResults);

    CPColor<Color> getTooltipBackground();

    void setTooltipBackground(CPColor<Color> color);

    CPColor<Color> getProbingColor();

    void setProbingColor(CPColor<Color> color);

    CPColor<Color> getSelectionColor();

    void setSelectionColor(CPColor<Color> color);

    // Of the tree plot

    CPColor<Color> getBackground();

    void setBackground(CPColor<Color> color);

    CPColor<Color> getGridColor();

    void setGridColor(CPColor<Color> color);

    Double getGridThickness();

    void setGridThickness(Double value);

    /**
     * Whether the direct children of the current root are plotted as aggregated bubbles instead
     * of the leaves.
     */
    Boolean getGroupBy();

    void setGroupBy(Boolean groupBy);

    MutableProperty<Boolean> groupByProperty();

    /**
     * Its end is the largest bubble diameter, as a share of the smaller side of the view.
     */
    MutableBoundedInterval getBubbleSizeInterval();

    Object getValue(String key);

    void resetToDefaults();

    // Listeners

    void addTreeMapSettingsListener(TreeMapSettingsListener listener);

    void removeTreeMapSettingsListener(TreeMapSettingsListener listener);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
