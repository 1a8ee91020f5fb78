/*
 * Stores every field-level setting as a named property in one collection, read and written through
 * generic get and set helpers keyed by name. The two constructors build two roles: the first fills
 * the shared defaults from the factories, the second builds per-field settings that define the
 * same names, each backed by an override property wired to the default's property and to its own
 * boolean flag. Setters raise that flag before writing, and getters read whatever the property
 * currently yields. The algorithm property gets its own property classes in both roles.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.format.CPFormat;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.OverrideProperty;
import com.daltevex.properties.implementation.SimpleProperty;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * Field settings kept as named properties. The default field settings hold the values from the
 * factories. The settings of a field fall back to the default field settings, property by
 * property, until the property is set on the field: then it overrides the default. Every change,
 * including a default seen through a field, is fired under the property's name.
 */
public class DefaultTreeMapFieldSettings<Color, Font> implements TreeMapFieldSettings<Color, Font> {

    /**
     * Holds one property per defined name; listeners attached through getProperties receive its
     * changes under those names.
     */
    private final TreeMapProperties properties = new TreeMapProperties();

    /**
     * The settings this one falls back to, or null for the default field settings.
     */
    private final DefaultTreeMapFieldSettings<Color, Font> defaults;

    /**
     * The property names in definition order.
     */
    private final List<String> names = new ArrayList<String>();

    /**
     * For the settings of a field: per property, whether it overrides the default.
     */
    private final Map<String, MutableProperty<Boolean>> overrides = new HashMap<String, MutableProperty<Boolean>>();

    /**
     * Creates the default field settings.
     */
    public DefaultTreeMapFieldSettings(final CPColorFactory<Color> colorFactory, final CPFontFactory<Font> fontFactory) {
        // Assigned before any define call, because define reads defaults to decide which kind of
        // property to build; null selects plain properties holding the values below.
        this.defaults = null;
        // The strategy defaults come from each factory's getDefault, so for aggregation this is
        // the sum constant of AggregationFactory.
        define("algorithm", AlgorithmFactory.getInstance().getDefault());
        define("aggregation", AggregationFactory.getInstance().getDefault());
        define("scale", ScaleFactory.getInstance().getDefault());
        define("nesting", NestingFactory.getInstance().getDefault());
        // Stored boxed as a Double; getNestingAmount unboxes it and reads a null as 0.
        define("nestingAmount", 2.0);
        // A null default stays null through every field that does not set its own value; the
        // getters hand it on unchanged.
        define("nestingBackground", null);
        define("ordering", OrderingFactory.getInstance().getDefault());
        define("orderingDirection", Ordering.SortOrder.Descending);
        define("orderingHorizontalVanishingPoint", null);
        define("orderingVerticalVanishingPoint", null);
        define("colormap", null);
        define("format", null);
        define("borderColor", colorFactory.getDarkGray());
        define("borderThickness", 1.0);
        define("showLabel", Boolean.FALSE);
        define("labeling", LabelingFactory.getInstance().getDefault());
        define("labelingFont", getDefaultLabelingFont(fontFactory));
        define("labelingForeground", colorFactory.getBlack());
        define("labelingEffectColor", null);
        define("labelingEffect", null);
        define("labelingEffectOpacity", null);
        define("labelingHorizontalAlignment", SwingConstants.CENTER);
        define("labelingVerticalAlignment", SwingConstants.CENTER);
        define("labelingMinimumCharactersToDisplay", null);
        define("labelingRendering", null);
        define("labelingShrinkTextToFitShape", Boolean.TRUE);
        define("labelingResizeTextToFitShape", Boolean.FALSE);
        define("labelingFloat", Boolean.FALSE);
        // One contrast instance is created here and, through the fallback, read by every field
        // that does not set its own.
        define("labelingContrastEnhancement", new DefaultLabelingContrastEnhancement<Color>(colorFactory));
        // Built from a fresh default font with the weight set to bold, so header and label fonts
        // share family and size, sans serif at 10 points, and differ only in weight.
        define("headerFont", getDefaultLabelingFont(fontFactory).deriveFontWeight(CPFont.Weight.BOLD));
        define("headerForeground", colorFactory.getBlack());
        define("headerBackground", colorFactory.createRGBColor(220, 220, 220));
        define("headerEffectColor", null);
        define("headerEffect", null);
        define("headerEffectOpacity", null);
        define("headerHorizontalAlignment", SwingConstants.CENTER);
        define("headerVerticalAlignment", SwingConstants.TOP);
        // Zero top and bottom and two on each side, in the order top, left, bottom, right that
        // Insets takes.
        define("headerInsets", new Insets(0, 2, 0, 2));
        define("headerMinimumCharactersToDisplay", null);
        define("headerRendering", null);
        define("tooltipFont", getDefaultLabelingFont(fontFactory));
        define("tooltipForeground", colorFactory.getBlack());
        define("tooltipRendering", null);
    }

    /**
     * Creates the settings of a field, which fall back to the given defaults.
     */
    public DefaultTreeMapFieldSettings(final DefaultTreeMapFieldSettings<Color, Font> defaults) {
        // Set before the loop for the same reason as in the first constructor: define branches on
        // defaults.
        this.defaults = defaults;
        // Walks the defaults' names in their definition order, so both settings list the same
        // names in the same order and every property the defaults hold has a counterpart here.
        for (String name : defaults.names) {
            // The value argument has no effect for field settings; each property starts out
            // showing the default's value.
            define(name, null);
        }
    }

    /**
     * The font of labels when none is set: plain sans serif, 10 points.
     */
    public static <Font> CPFont<Font> getDefaultLabelingFont(final CPFontFactory<Font> fontFactory) {
        return fontFactory.createFont("SansSerif", CPFont.Weight.NORMAL, 10);
    }

    @SuppressWarnings("unchecked")
    private <T> void define(final String name, final T value) {
        // Names are recorded in call order; the second constructor relies on this list to mirror
        // the defaults.
        names.add(name);
        final MutableProperty<T> property;
        if (defaults == null) {
            if ("algorithm".equals(name)) {
                // Edits of the algorithm's own properties are passed on as a change of the
                // algorithm, so they lead to a new layout.
                property = (MutableProperty<T>) new MutableAlgorithmProperty((Algorithm) value);
            } else {
                property = new SimpleProperty<T>(value);
            }
        } else {
            // Each field property gets its own flag, false at first, so it reads through to the
            // default until set raises it.
            final MutableProperty<Boolean> override = new SimpleProperty<Boolean>(Boolean.FALSE);
            overrides.put(name, override);
            // Looked up by the same name, which exists because the field settings are defined from
            // the defaults' own list of names.
            final MutableProperty<T> defaultProperty = defaults.properties.getProperty(name);
            if ("algorithm".equals(name)) {
                // Wraps the default's algorithm property, which the first constructor built as a
                // MutableAlgorithmProperty, so the field's algorithm gets the same special
                // handling.
                property = (MutableProperty<T>) new MutableAlgorithmOverrideProperty(override, (MutableProperty<Algorithm>) defaultProperty);
            } else {
                property = new OverrideProperty<T>(override, defaultProperty) {
                    @Override
                    protected MutableProperty<T> createOverrideProperty() {
                        // The field's own property is seeded with the default's value at the
                        // moment it is created, so switching to the override starts from what the
                        // field showed just before.
                        return addProperty(new SimpleProperty<T>(this.defaultProperty.getValue()));
                    }
                };
            }
        }
        // Registered under its name once built, so get and set find it by that name.
        properties.add(name, property);
    }

    private <T> T get(final String name) {
        // Unchecked: T is inferred at the call site, so a stored value of another type fails only
        // in the caller, with a ClassCastException where the result is returned or assigned.
        final MutableProperty<T> property = properties.getProperty(name);
        return property.getValue();
    }

    private <T> void set(final String name, final T value) {
        // Only field settings have flags; for the defaults the lookup gives null and the value is
        // simply written.
        final MutableProperty<Boolean> override = overrides.get(name);
        if (override != null) {
            // The flag is raised before the write, following the rule that a property set on the
            // field overrides the default from then on.
            override.setValue(Boolean.TRUE);
        }
        final MutableProperty<T> property = properties.getProperty(name);
        property.setValue(value);
    }

    @Override
    public MutableProperties<String> getProperties() {
        // DefaultTreeMapSettings attaches its forwarding listener through this collection to
        // receive every change by name.
        return properties;
    }

    @Override
    public Algorithm getAlgorithm() {
        return get("algorithm");
    }

    /**
     * On field settings this marks the algorithm as overridden, so the field stops following the
     * default algorithm.
     */
    @Override
    public void setAlgorithm(Algorithm value) {
        set("algorithm", value);
    }

    @Override
    public Aggregation getAggregation() {
        return get("aggregation");
    }

    @Override
    public void setAggregation(Aggregation value) {
        set("aggregation", value);
    }

    @Override
    public Scale getScale() {
        return get("scale");
    }

    @Override
    public void setScale(Scale value) {
        set("scale", value);
    }

    @Override
    public Nesting getNesting() {
        return get("nesting");
    }

    @Override
    public void setNesting(Nesting value) {
        set("nesting", value);
    }

    @Override
    public double getNestingAmount() {
        final Double value = get("nestingAmount");
        // A null stored value reads as 0 instead of failing on unboxing; the defaults start at
        // 2.0.
        return value != null ? value : 0;
    }

    @Override
    public CPColor<Color> getNestingBackground() {
        // Null unless set, since the defaults define it as null.
        return get("nestingBackground");
    }

    @Override
    public Ordering getOrdering() {
        return get("ordering");
    }

    @Override
    public void setOrdering(Ordering value) {
        set("ordering", value);
    }

    @Override
    public Ordering.SortOrder getOrderingDirection() {
        // Descending in the defaults; a field reads the default's direction until the property is
        // set on the field.
        return get("orderingDirection");
    }

    @Override
    public Integer getOrderingHorizontalVanishingPoint() {
        return get("orderingHorizontalVanishingPoint");
    }

    @Override
    public Integer getOrderingVerticalVanishingPoint() {
        return get("orderingVerticalVanishingPoint");
    }

    @Override
    public MutableColorMap getColorMap() {
        // Null in the defaults, so a field without its own color map gets null.
        return get("colormap");
    }

    @Override
    public void setColorMap(MutableColorMap value) {
        set("colormap", value);
    }

    @Override
    public CPFormat getFormat() {
        return get("format");
    }

    @Override
    public void setFormat(CPFormat value) {
        set("format", value);
    }

    @Override
    public CPColor<Color> getBorderColor() {
        // Dark gray from the color factory in the defaults.
        return get("borderColor");
    }

    @Override
    public double getBorderThickness() {
        final Double value = get("borderThickness");
        // Same rule as getNestingAmount: a null thickness reads as 0; the defaults start at 1.0.
        return value != null ? value : 0;
    }

    @Override
    public Boolean getShowLabel() {
        // FALSE by default; as a Boolean the result is null if null was set, and callers must
        // allow for that.
        return get("showLabel");
    }

    @Override
    public void setShowLabel(Boolean value) {
        set("showLabel", value);
    }

    @Override
    public Labeling getLabeling() {
        return get("labeling");
    }

    @Override
    public void setLabeling(Labeling value) {
        set("labeling", value);
    }

    @Override
    public CPFont<Font> getLabelingFont() {
        // Defaults to the 10-point sans serif font from getDefaultLabelingFont.
        return get("labelingFont");
    }

    @Override
    public void setLabelingFont(CPFont<Font> value) {
        set("labelingFont", value);
    }

    @Override
    public CPColor<Color> getLabelingForeground() {
        return get("labelingForeground");
    }

    @Override
    public void setLabelingForeground(CPColor<Color> value) {
        set("labelingForeground", value);
    }

    @Override
    public CPColor<Color> getLabelingEffectColor() {
        return get("labelingEffectColor");
    }

    @Override
    public void setLabelingEffectColor(CPColor<Color> value) {
        set("labelingEffectColor", value);
    }

    @Override
    public EnhancedLabel.Effect getLabelingEffect() {
        return get("labelingEffect");
    }

    @Override
    public Float getLabelingEffectOpacity() {
        return get("labelingEffectOpacity");
    }

    @Override
    public Integer getLabelingHorizontalAlignment() {
        // Holds a SwingConstants value, CENTER in the defaults.
        return get("labelingHorizontalAlignment");
    }

    @Override
    public Integer getLabelingVerticalAlignment() {
        return get("labelingVerticalAlignment");
    }

    @Override
    public Integer getLabelingMinimumCharactersToDisplay() {
        return get("labelingMinimumCharactersToDisplay");
    }

    @Override
    public EnhancedLabel.Rendering getLabelingRendering() {
        return get("labelingRendering");
    }

    @Override
    public Boolean getLabelingShrinkTextToFitShape() {
        // TRUE in the defaults, while resizing and floating default to FALSE.
        return get("labelingShrinkTextToFitShape");
    }

    @Override
    public Boolean getLabelingResizeTextToFitShape() {
        return get("labelingResizeTextToFitShape");
    }

    @Override
    public Boolean getLabelingFloat() {
        return get("labelingFloat");
    }

    @Override
    public LabelingContrastEnhancement<Color> getLabelingContrastEnhancement() {
        // The shared DefaultLabelingContrastEnhancement from the defaults unless the field sets
        // another.
        return get("labelingContrastEnhancement");
    }

    @Override
    public CPFont<Font> getHeaderFont() {
        return get("headerFont");
    }

    @Override
    public void setHeaderFont(CPFont<Font> value) {
        set("headerFont", value);
    }

    @Override
    public CPColor<Color> getHeaderForeground() {
        return get("headerForeground");
    }

    @Override
    public void setHeaderForeground(CPColor<Color> value) {
        set("headerForeground", value);
    }

    @Override
    public CPColor<Color> getHeaderBackground() {
        return get("headerBackground");
    }

    @Override
    public void setHeaderBackground(CPColor<Color> value) {
        set("headerBackground", value);
    }

    @Override
    public CPColor<Color> getHeaderEffectColor() {
        return get("headerEffectColor");
    }

    @Override
    public EnhancedLabel.Effect getHeaderEffect() {
        return get("headerEffect");
    }

    @Override
    public Float getHeaderEffectOpacity() {
        return get("headerEffectOpacity");
    }

    @Override
    public Integer getHeaderHorizontalAlignment() {
        return get("headerHorizontalAlignment");
    }

    @Override
    public Integer getHeaderVerticalAlignment() {
        // Defaults to SwingConstants.TOP, while labels default to CENTER vertically.
        return get("headerVerticalAlignment");
    }

    @Override
    public Insets getHeaderInsets() {
        // The defaults hold an Insets of 0, 2, 0, 2.
        return get("headerInsets");
    }

    @Override
    public Integer getHeaderMinimumCharactersToDisplay() {
        return get("headerMinimumCharactersToDisplay");
    }

    @Override
    public EnhancedLabel.Rendering getHeaderRendering() {
        return get("headerRendering");
    }

    @Override
    public CPFont<Font> getTooltipFont() {
        // Like labels, tooltips default to the 10-point sans serif font.
        return get("tooltipFont");
    }

    @Override
    public CPColor<Color> getTooltipForeground() {
        return get("tooltipForeground");
    }

    @Override
    public EnhancedLabel.Rendering getTooltipRendering() {
        // Null in the defaults.
        return get("tooltipRendering");
    }
}
