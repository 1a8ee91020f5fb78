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

    void setNestingAmount(double nestingAmount);

    CPColor<Color> getNestingBackground();

    void setNestingBackground(CPColor<Color> color);

    Ordering getOrdering();

    void setOrdering(Ordering ordering);

    Ordering.SortOrder getOrderingDirection();

    void setOrderingDirection(Ordering.SortOrder direction);

    Integer getOrderingHorizontalVanishingPoint();

    void setOrderingHorizontalVanishingPoint(Integer vanishingPoint);

    Integer getOrderingVerticalVanishingPoint();

    void setOrderingVerticalVanishingPoint(Integer vanishingPoint);

    // Values

    MutableColorMap getColorMap();

    void setColorMap(MutableColorMap colorMap);

    CPFormat getFormat();

    void setFormat(CPFormat format);

    CPColor<Color> getBorderColor();

    void setBorderColor(CPColor<Color> color);

    double getBorderThickness();

    void setBorderThickness(double thickness);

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

    void setLabelingEffect(EnhancedLabel.Effect effect);

    Float getLabelingEffectOpacity();

    void setLabelingEffectOpacity(Float opacity);

    Integer getLabelingHorizontalAlignment();

    void setLabelingHorizontalAlignment(Integer alignment);

    Integer getLabelingVerticalAlignment();

    void setLabelingVerticalAlignment(Integer alignment);

    Integer getLabelingMinimumCharactersToDisplay();

    void setLabelingMinimumCharactersToDisplay(Integer count);

    EnhancedLabel.Rendering getLabelingRendering();

    void setLabelingRendering(EnhancedLabel.Rendering rendering);

    Boolean getLabelingShrinkTextToFitShape();

    void setLabelingShrinkTextToFitShape(Boolean shrink);

    Boolean getLabelingResizeTextToFitShape();

    void setLabelingResizeTextToFitShape(Boolean resize);

    Boolean getLabelingFloat();

    void setLabelingFloat(Boolean labelingFloat);

    LabelingContrastEnhancement<Color> getLabelingContrastEnhancement();

    void setLabelingContrastEnhancement(LabelingContrastEnhancement<Color> contrastEnhancement);

    // Headers

    CPFont<Font> getHeaderFont();

    void setHeaderFont(CPFont<Font> font);

    CPColor<Color> getHeaderForeground();

    void setHeaderForeground(CPColor<Color> color);

    CPColor<Color> getHeaderBackground();

    void setHeaderBackground(CPColor<Color> color);

    CPColor<Color> getHeaderEffectColor();

    void setHeaderEffectColor(CPColor<Color> color);

    EnhancedLabel.Effect getHeaderEffect();

    void setHeaderEffect(EnhancedLabel.Effect effect);

    Float getHeaderEffectOpacity();

    void setHeaderEffectOpacity(Float opacity);

    Integer getHeaderHorizontalAlignment();

    void setHeaderHorizontalAlignment(Integer alignment);

    Integer getHeaderVerticalAlignment();

    void setHeaderVerticalAlignment(Integer alignment);

    Insets getHeaderInsets();

    void setHeaderInsets(Insets insets);

    Integer getHeaderMinimumCharactersToDisplay();

    void setHeaderMinimumCharactersToDisplay(Integer count);

    EnhancedLabel.Rendering getHeaderRendering();

    void setHeaderRendering(EnhancedLabel.Rendering rendering);

    // Tooltips

    CPFont<Font> getTooltipFont();

    void setTooltipFont(CPFont<Font> font);

    CPColor<Color> getTooltipForeground();

    void setTooltipForeground(CPColor<Color> color);

    EnhancedLabel.Rendering getTooltipRendering();

    void setTooltipRendering(EnhancedLabel.Rendering rendering);
}
