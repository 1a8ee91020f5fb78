/*
 * Gathers a field's options in five groups (layout, values, labels, headers and tooltips), read
 * through typed getters next to a string-keyed property map. Only some options have setters here,
 * such as algorithm, aggregation, scale, nesting, ordering, color map, format, labeling and the
 * main fonts and colors. The rest, like nesting amount, border, alignments and effects, are
 * read-only through this interface.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.format.CPFormat;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.properties.MutableProperties;

import java.awt.Insets;

/**
 * The options of one field: how its groups are laid out, aggregated, scaled, nested and ordered,
 * and how its labels, headers and tooltips look.
 */
public interface TreeMapFieldSettings<Color, Font> {

    MutableProperties<String> getProperties();

    // Layout

    Algorithm getAlgorithm();

    void setAlgorithm(Algorithm algorithm);

    Aggregation getAggregation();

    void setAggregation(Aggregation aggregation);

    Scale getScale();

    void setScale(Scale scale);

    Nesting getNesting();

    void setNesting(Nesting nesting);

    double getNestingAmount();

    CPColor<Color> getNestingBackground();

    Ordering getOrdering();

    void setOrdering(Ordering ordering);

    /**
     * Direction and the two vanishing points are read beside the Ordering strategy, not as part of
     * it.
     */
    Ordering.SortOrder getOrderingDirection();

    Integer getOrderingHorizontalVanishingPoint();

    Integer getOrderingVerticalVanishingPoint();

    // Values

    MutableColorMap getColorMap();

    void setColorMap(MutableColorMap colorMap);

    CPFormat getFormat();

    void setFormat(CPFormat format);

    /**
     * Colors here are CPColor wrappers over the Color type parameter, and fonts are CPFont over
     * Font.
     */
    CPColor<Color> getBorderColor();

    double getBorderThickness();

    Boolean getShowLabel();

    void setShowLabel(Boolean showLabel);

    // Labels

    Labeling getLabeling();

    void setLabeling(Labeling labeling);

    CPFont<Font> getLabelingFont();

    void setLabelingFont(CPFont<Font> font);

    CPColor<Color> getLabelingForeground();

    void setLabelingForeground(CPColor<Color> color);

    CPColor<Color> getLabelingEffectColor();

    void setLabelingEffectColor(CPColor<Color> color);

    EnhancedLabel.Effect getLabelingEffect();

    Float getLabelingEffectOpacity();

    Integer getLabelingHorizontalAlignment();

    Integer getLabelingVerticalAlignment();

    Integer getLabelingMinimumCharactersToDisplay();

    EnhancedLabel.Rendering getLabelingRendering();

    Boolean getLabelingShrinkTextToFitShape();

    Boolean getLabelingResizeTextToFitShape();

    Boolean getLabelingFloat();

    /**
     * Labels carry contrast enhancement, floating and shrink or resize-to-fit options that headers
     * lack, while only headers have a background and insets.
     */
    LabelingContrastEnhancement<Color> getLabelingContrastEnhancement();

    // Headers

    CPFont<Font> getHeaderFont();

    void setHeaderFont(CPFont<Font> font);

    CPColor<Color> getHeaderForeground();

    void setHeaderForeground(CPColor<Color> color);

    CPColor<Color> getHeaderBackground();

    void setHeaderBackground(CPColor<Color> color);

    CPColor<Color> getHeaderEffectColor();

    EnhancedLabel.Effect getHeaderEffect();

    Float getHeaderEffectOpacity();

    Integer getHeaderHorizontalAlignment();

    Integer getHeaderVerticalAlignment();

    Insets getHeaderInsets();

    Integer getHeaderMinimumCharactersToDisplay();

    EnhancedLabel.Rendering getHeaderRendering();

    // Tooltips

    CPFont<Font> getTooltipFont();

    /**
     * Tooltips have only a font, a foreground and a rendering mode; their background is a map-wide
     * setting in TreeMapSettings.
     */
    CPColor<Color> getTooltipForeground();

    EnhancedLabel.Rendering getTooltipRendering();

}
