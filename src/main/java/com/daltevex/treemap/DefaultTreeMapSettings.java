/*
 * Keeps every tree-map-wide setting as a named property in one collection and owns the field
 * settings: a shared default set plus one set per field, created on demand. Changes of any field
 * settings are re-fired on the main collection under their own names, and a single listener there
 * maps each name, through three fixed name sets and a special case for the group-by fields, to a
 * TreeMapSettingsEvent passed to notifySettingsChanged. Column-based setters resolve indexes or
 * names through the model into fields and hand them to the typed setters, which write the matching
 * property. The color field is kept in step with a single-selection object.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Settings kept as named properties. A change of any of them, or of any field settings, is fired
 * under its name on {@link #getProperties()} and turned into a {@link TreeMapSettingsEvent} that
 * tells the model what to redo.
 */
public class DefaultTreeMapSettings<N, Column, Color, Font> extends AbstractTreeMapSettings<N, Column, Color, Font> {

    /**
     * Names that only change the painting.
     */
    private static final Set<String> UPDATE = new HashSet<String>(Arrays.asList(
            "depth", "rendering", "nestingBackground", "headerBackground", "headerForeground", "headerEffectColor",
            "labelingFont", "labelingEffectColor", "labelingForeground", "labelingShrinkTextToFitShape",
            "labelingResizeTextToFitShape", "labelingFloat", "tooltipFont", "tooltipBackground", "tooltipForeground",
            "borderColor", "borderThickness", "showLabel"));

    /**
     * Names that change sizes, order or nesting, and so the layout and the colors.
     */
    private static final Set<String> UPDATE_LAYOUT = new HashSet<String>(Arrays.asList(
            "aggregation", "algorithm", "scale", "labeling", "nesting", "ordering", "orderingDirection",
            "orderingHorizontalVanishingPoint", "orderingVerticalVanishingPoint", "sizeField", "headerFont",
            "hideFilterResults", "hideSearchResults", "format",
            // The layout also depends on these settings of the tree map alone.
            "dimension", "nestingAmount", "heightField", "maximumHeight"));

    /**
     * Names that change the colors only.
     */
    private static final Set<String> UPDATE_COLORS = new HashSet<String>(Arrays.asList(
            "colormap", "colorField",
            // The cushions are shaded again with the colors.
            "lightSourceHeight", "lightSourceAmbient", "lightSourceX", "lightSourceY", "lightSourceZ"));

    /**
     * Resolves column indexes and names into fields for the column-based setters.
     */
    private final TreeMapModel<N, ?, Column, Color, Font> model;

    /**
     * Holds the tree-map-wide properties and also receives the re-fired field settings changes, so
     * one listener on it sees every change by name.
     */
    private final TreeMapProperties properties = new TreeMapProperties();

    /**
     * Fallback of every per-field settings object, and the result for null or invalid fields.
     */
    private final DefaultTreeMapFieldSettings<Color, Font> defaultFieldSettings;
    /**
     * Keyed by field equality; an entry is added on first request and kept, with the forwarding
     * listener attached. Guarded by synchronizing on the map.
     */
    private final Map<TreeMapField<N, Column>, DefaultTreeMapFieldSettings<Color, Font>> fieldSettings = new HashMap<TreeMapField<N, Column>, DefaultTreeMapFieldSettings<Color, Font>>();
    /**
     * Not a property, so changes here fire no event; a missing entry reads as false. Guarded by
     * synchronizing on the map.
     */
    private final Map<TreeMapField<N, Column>, Boolean> showPopup = new HashMap<TreeMapField<N, Column>, Boolean>();

    /**
     * Each field below is a handle to a property created in the constructor under the name the
     * listener classifies; reads and writes go through these handles.
     */
    private final MutableProperty<TreeMapField<N, Column>[]> groupByField;
    private final MutableProperty<TreeMapField<N, Column>[]> labelField;
    private final MutableProperty<TreeMapField<N, Column>[]> toolTipField;
    private final MutableProperty<TreeMapField<N, Column>> sizeField;
    private final MutableProperty<TreeMapField<N, Column>> colorField;
    private final MutableProperty<TreeMapField<N, Column>> heightField;
    private final MutableProperty<TreeMapField<N, Column>> backgroundField;
    private final MutableProperty<Depth> depth;
    private final MutableProperty<Rendering> rendering;
    private final MutableProperty<Dimension> dimension;
    private final MutableProperty<Boolean> dimensionFixed;
    private final MutableProperty<TreeMapView.Progressive> progressive;
    private final MutableProperty<Double> maximumHeight;
    private final MutableProperty<Boolean> hideFilterResults;
    private final MutableProperty<Boolean> hideSearchResults;
    private final MutableProperty<Double> lightSourceHeight;
    private final MutableProperty<Double> lightSourceAmbient;
    private final MutableProperty<Double> lightSourceX;
    private final MutableProperty<Double> lightSourceY;
    private final MutableProperty<Double> lightSourceZ;
    private final MutableProperty<CPColor<Color>> background;
    private final MutableProperty<CPColor<Color>> tooltipBackground;
    private final MutableProperty<CPColor<Color>> probingColor;
    private final MutableProperty<CPColor<Color>> selectionColor;

    /**
     * Follows the color field both ways.
     */
    private final MutableSingleSelection<TreeMapField<N, Column>> colorVariableSelection = new SimpleSingleSelection<TreeMapField<N, Column>>();

    /**
     * Passes the changes of the field settings on under their own names.
     */
    private final PropertiesListener fieldSettingsListener = new PropertiesListener() {
        @Override
        public void propertyChanged(Object name, PropertyEvent event) {
            // The name is passed on unchanged, so a borderColor change in any field's settings,
            // for example, is classified like any other borderColor change, as a painting-only
            // update.
            properties.fire(name, event);
        }
    };

    @SuppressWarnings("unchecked")
    public DefaultTreeMapSettings(final TreeMapModel<N, ?, Column, Color, Font> model, final CPColorFactory<Color> colorFactory, final CPFontFactory<Font> fontFactory, final ColorMapFactory<Color> colorMapFactory) {
        this.model = model;

        // Built before the tree-map properties, with its listener attached at once, so its changes
        // flow into properties from here on.
        defaultFieldSettings = new DefaultTreeMapFieldSettings<Color, Font>(colorFactory, fontFactory);
        defaultFieldSettings.getProperties().addPropertiesListener(fieldSettingsListener);

        // Generic arrays cannot be created directly, so a raw array is cast; group-by, label and
        // tooltip fields each start as an empty array.
        groupByField = properties.createProperty("groupByField", (TreeMapField<N, Column>[]) new TreeMapField[0]);
        labelField = properties.createProperty("labelField", (TreeMapField<N, Column>[]) new TreeMapField[0]);
        toolTipField = properties.createProperty("toolTipField", (TreeMapField<N, Column>[]) new TreeMapField[0]);
        // Starts as a none field rather than null; being invalid, it maps to the default field
        // settings in getFieldSettings.
        sizeField = properties.createProperty("sizeField", (TreeMapField<N, Column>) new NoTreeMapField<N, Column>());
        colorField = properties.createProperty("colorField", (TreeMapField<N, Column>) new NoTreeMapField<N, Column>());
        heightField = properties.createProperty("heightField", (TreeMapField<N, Column>) new NoTreeMapField<N, Column>());
        backgroundField = properties.createProperty("backgroundField", (TreeMapField<N, Column>) new NoTreeMapField<N, Column>());
        // Depth and rendering start from their factories' defaults.
        depth = properties.createProperty("depth", DepthFactory.getInstance().getDefault());
        rendering = properties.createProperty("rendering", RenderingFactory.getInstance().getDefault());
        // Null until setDimension is called with a value.
        dimension = properties.createProperty("dimension", null);
        dimensionFixed = properties.createProperty("dimensionFixed", Boolean.FALSE);
        progressive = properties.createProperty("progressive", null);
        // 0.1 by default; getMaximumHeight unboxes it, so the property must not hold null.
        maximumHeight = properties.createProperty("maximumHeight", 0.1);
        hideFilterResults = properties.createProperty("hideFilterResults", Boolean.FALSE);
        hideSearchResults = properties.createProperty("hideSearchResults", Boolean.FALSE);
        // Light source defaults: height 0.5, ambient 0.2, position -1, -2, 10; changing any of
        // them fires a colors-only event.
        lightSourceHeight = properties.createProperty("lightSourceHeight", 0.5);
        lightSourceAmbient = properties.createProperty("lightSourceAmbient", 0.2);
        lightSourceX = properties.createProperty("lightSourceX", -1.0);
        lightSourceY = properties.createProperty("lightSourceY", -2.0);
        lightSourceZ = properties.createProperty("lightSourceZ", 10.0);
        background = properties.createProperty("background", null);
        // Alpha 230 of 255 makes the tooltip background slightly translucent.
        tooltipBackground = properties.createProperty("tooltipBackground", colorFactory.createRGBAColor(255, 255, 225, 230));
        probingColor = properties.createProperty("probingColor", colorFactory.getWhite());
        selectionColor = properties.createProperty("selectionColor", colorFactory.createRGBColor(255, 255, 0));

        // Couples the selection to the color field: a non-null selection becomes the color field,
        // while clearing the selection leaves the color field as it is.
        colorVariableSelection.addSingleSelectionListener(new SingleSelectionListener<TreeMapField<N, Column>>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<TreeMapField<N, Column>> event) {
                if (event.getCurrentSelection() != null) {
                    // Goes through the setter, which writes the colorField property and then sets
                    // the selection to the same field.
                    setColorTreeMapField(event.getCurrentSelection());
                }
            }
        });

        // Single classifier for every change, whether own or forwarded from field settings; the
        // sets are checked in this order, so a name placed in two sets gets the event of the
        // first.
        properties.addPropertiesListener(new PropertiesListener() {
            @Override
            public void propertyChanged(Object name, PropertyEvent event) {
                if (UPDATE.contains(name)) {
                    // The same event as the final else: names in UPDATE and unlisted names, such
                    // as labelField or background, are handled alike.
                    notifySettingsChanged(new TreeMapSettingsEvent(false, false, false));
                } else if (UPDATE_LAYOUT.contains(name)) {
                    // Layout names set the second and third flags; color names below set the third
                    // only.
                    notifySettingsChanged(new TreeMapSettingsEvent(false, true, true));
                } else if (UPDATE_COLORS.contains(name)) {
                    notifySettingsChanged(new TreeMapSettingsEvent(false, false, true));
                } else if ("groupByField".equals(name)) {
                    // groupByField is the only name whose event sets all three flags.
                    notifySettingsChanged(new TreeMapSettingsEvent(true, true, true));
                } else {
                    notifySettingsChanged(new TreeMapSettingsEvent(false, false, false));
                }
            }
        });
    }

    @Override
    public MutableProperties<String> getProperties() {
        return properties;
    }

    @Override
    public TreeMapFieldSettings<Color, Font> getDefaultFieldSettings() {
        return defaultFieldSettings;
    }

    /**
     * The settings of a field are created on first request. A null or invalid field, such as the
     * "none" field, gives the default field settings.
     */
    @Override
    public TreeMapFieldSettings<Color, Font> getFieldSettings(final TreeMapField<N, Column> field) {
        // Null or invalid fields never get their own entry, so writes to the returned object
        // change the defaults that every field without its own value shows.
        if (field == null || !field.isValid()) {
            return defaultFieldSettings;
        }
        // Locked so that two threads asking for the same new field cannot both create settings,
        // with one of them left out of the map.
        synchronized (fieldSettings) {
            DefaultTreeMapFieldSettings<Color, Font> settings = fieldSettings.get(field);
            if (settings == null) {
                settings = new DefaultTreeMapFieldSettings<Color, Font>(defaultFieldSettings);
                // Attached at creation, so every later change of this field's settings reaches
                // properties.
                settings.getProperties().addPropertiesListener(fieldSettingsListener);
                fieldSettings.put(field, settings);
            }
            return settings;
        }
    }

    // Fields

    @Override
    public TreeMapField<N, Column>[] getGroupByTreeMapFields() {
        return groupByField.getValue();
    }

    @Override
    public void setGroupByTreeMapFields(final TreeMapField<N, Column>[] fields) {
        // Fires groupByField, the one change that sets all three event flags.
        groupByField.setValue(fields);
    }

    @Override
    public TreeMapField<N, Column>[] getLabelTreeMapFields() {
        return labelField.getValue();
    }

    @Override
    public void setLabelTreeMapFields(final TreeMapField<N, Column>[] fields) {
        // labelField is in none of the sets, so it fires the same event as painting-only changes.
        labelField.setValue(fields);
    }

    @Override
    public TreeMapField<N, Column>[] getToolTipTreeMapFields() {
        return toolTipField.getValue();
    }

    @Override
    public void setToolTipTreeMapFields(final TreeMapField<N, Column>[] fields) {
        toolTipField.setValue(fields);
    }

    @Override
    public TreeMapField<N, Column> getSizeTreeMapField() {
        return sizeField.getValue();
    }

    @Override
    public void setSizeTreeMapField(final TreeMapField<N, Column> field) {
        // sizeField is a layout name, so its event sets the second and third flags.
        sizeField.setValue(field);
    }

    @Override
    public TreeMapField<N, Column> getColorTreeMapField() {
        return colorField.getValue();
    }

    @Override
    public void setColorTreeMapField(final TreeMapField<N, Column> field) {
        // Written before the selection is updated, so the colors-only event for colorField fires
        // first and the selection follows.
        colorField.setValue(field);
        colorVariableSelection.setSelected(field);
    }

    @Override
    public TreeMapField<N, Column> getHeightTreeMapField() {
        return heightField.getValue();
    }

    @Override
    public void setHeightTreeMapField(final TreeMapField<N, Column> field) {
        heightField.setValue(field);
    }

    @Override
    public TreeMapField<N, Column> getBackgroundTreeMapField() {
        return backgroundField.getValue();
    }

    @Override
    public void setBackgroundTreeMapField(final TreeMapField<N, Column> field) {
        backgroundField.setValue(field);
    }

    @Override
    public MutableSingleSelection<TreeMapField<N, Column>> getColorVariableSelection() {
        return colorVariableSelection;
    }

    // Fields by column index or name

    @SuppressWarnings("unchecked")
    private TreeMapField<N, Column>[] fields(final int... columns) {
        // Raw array cast to the generic type, as in the constructor.
        final TreeMapField<N, Column>[] fields = new TreeMapField[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // Each index is resolved by the model, and its result goes into the array as returned.
            fields[i] = model.getTreeMapField(columns[i]);
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private TreeMapField<N, Column>[] fields(final String... columnNames) {
        final TreeMapField<N, Column>[] fields = new TreeMapField[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            // Goes through field, so an unknown name becomes a none field in its place and the
            // array keeps the length of the names: "A" and an unmatched name give the field of A
            // and a none field.
            fields[i] = field(columnNames[i]);
        }
        return fields;
    }

    /**
     * A name that matches no column gives the "none" field.
     */
    private TreeMapField<N, Column> field(final String columnName) {
        final TreeMapField<N, Column> field = model.getTreeMapFieldByName(columnName);
        // A new none field is created on each call.
        return field != null ? field : new NoTreeMapField<N, Column>();
    }

    @Override
    public void setGroupBy(final int... columns) {
        // For example, setGroupBy(0, 2) builds a two-element array from columns 0 and 2 and fires
        // one groupByField change.
        setGroupByTreeMapFields(fields(columns));
    }

    @Override
    public void setGroupByByNames(final String... columnNames) {
        setGroupByTreeMapFields(fields(columnNames));
    }

    @Override
    public void setLabels(final int... columns) {
        setLabelTreeMapFields(fields(columns));
    }

    @Override
    public void setLabelsByNames(final String... columnNames) {
        setLabelTreeMapFields(fields(columnNames));
    }

    @Override
    public void setToolTip(final int... columns) {
        setToolTipTreeMapFields(fields(columns));
    }

    @Override
    public void setToolTipByNames(final String... columnNames) {
        setToolTipTreeMapFields(fields(columnNames));
    }

    @Override
    public void setSize(final int column) {
        setSizeTreeMapField(model.getTreeMapField(column));
    }

    @Override
    public void setSizeByName(final String columnName) {
        setSizeTreeMapField(field(columnName));
    }

    @Override
    public void setColor(final int column) {
        setColorTreeMapField(model.getTreeMapField(column));
    }

    @Override
    public void setColorByName(final String columnName) {
        setColorTreeMapField(field(columnName));
    }

    @Override
    public void setHeight(final int column) {
        setHeightTreeMapField(model.getTreeMapField(column));
    }

    @Override
    public void setHeightByName(final String columnName) {
        setHeightTreeMapField(field(columnName));
    }

    @Override
    public void setBackground(final int column) {
        setBackgroundTreeMapField(model.getTreeMapField(column));
    }

    @Override
    public void setBackgroundByName(final String columnName) {
        setBackgroundTreeMapField(field(columnName));
    }

    @Override
    public boolean getShowPopup(final TreeMapField<N, Column> field) {
        synchronized (showPopup) {
            // Boolean.TRUE.equals gives false for a missing entry, so a field never set reads as
            // false.
            return Boolean.TRUE.equals(showPopup.get(field));
        }
    }

    @Override
    public void setShowPopup(final TreeMapField<N, Column> field, final boolean show) {
        synchronized (showPopup) {
            // The boolean is boxed; HashMap also accepts a null field as key.
            showPopup.put(field, show);
        }
    }

    // Strategies and layout

    @Override
    public Depth getDepth() {
        return depth.getValue();
    }

    @Override
    public void setDepth(final Depth depth) {
        // depth is a painting-only name.
        this.depth.setValue(depth);
    }

    @Override
    public Rendering getRendering() {
        return rendering.getValue();
    }

    @Override
    public void setRendering(final Rendering rendering) {
        this.rendering.setValue(rendering);
    }

    @Override
    public Dimension getDimension() {
        return dimension.getValue();
    }

    /**
     * A copy is kept, so later changes to the given dimension do not reach the settings.
     */
    @Override
    public void setDimension(final Dimension dimension) {
        this.dimension.setValue(dimension != null ? new Dimension(dimension) : null);
    }

    @Override
    public boolean isDimensionFixed() {
        // Unboxes: the property starts as FALSE and must not hold null, or this throws a
        // NullPointerException.
        return dimensionFixed.getValue();
    }

    @Override
    public TreeMapView.Progressive getProgressive() {
        return progressive.getValue();
    }

    @Override
    public double getMaximumHeight() {
        // Same unboxing rule; the default is 0.1.
        return maximumHeight.getValue();
    }

    @Override
    public Boolean isHideFilterResults() {
        // Boolean rather than boolean, so a null that was set comes back as null; setting it fires
        // a layout event.
        return hideFilterResults.getValue();
    }

    @Override
    public void setHideFilterResults(final Boolean hideFilterResults) {
        this.hideFilterResults.setValue(hideFilterResults);
    }

    @Override
    public Boolean isHideSearchResults() {
        return hideSearchResults.getValue();
    }

    @Override
    public void setHideSearchResults(final Boolean hideSearchResults) {
        this.hideSearchResults.setValue(hideSearchResults);
    }

    // Light source

    @Override
    public double getLightSourceHeight() {
        // Unboxes the property, which starts at 0.5.
        return lightSourceHeight.getValue();
    }

    @Override
    public void setLightSourceHeight(final double value) {
        // Fires lightSourceHeight, one of the color names, so the event sets only the third flag.
        lightSourceHeight.setValue(value);
    }

    @Override
    public double getLightSourceAmbient() {
        return lightSourceAmbient.getValue();
    }

    @Override
    public void setLightSourceAmbient(final double value) {
        lightSourceAmbient.setValue(value);
    }

    @Override
    public double getLightSourceX() {
        return lightSourceX.getValue();
    }

    @Override
    public void setLightSourceX(final double value) {
        lightSourceX.setValue(value);
    }

    @Override
    public double getLightSourceY() {
        return lightSourceY.getValue();
    }

    @Override
    public void setLightSourceY(final double value) {
        lightSourceY.setValue(value);
    }

    @Override
    public double getLightSourceZ() {
        return lightSourceZ.getValue();
    }

    @Override
    public void setLightSourceZ(final double value) {
        lightSourceZ.setValue(value);
    }

    // Colors

    @Override
    public CPColor<Color> getBackground() {
        // Null by default; background is in none of the sets, so setting it fires the
        // painting-only event.
        return background.getValue();
    }

    @Override
    public void setBackground(final CPColor<Color> color) {
        background.setValue(color);
    }

    @Override
    public CPColor<Color> getTooltipBackground() {
        return tooltipBackground.getValue();
    }

    @Override
    public void setTooltipBackground(final CPColor<Color> color) {
        tooltipBackground.setValue(color);
    }

    @Override
    public CPColor<Color> getProbingColor() {
        return probingColor.getValue();
    }

    @Override
    public void setProbingColor(final CPColor<Color> color) {
        // probingColor is in none of the sets and falls into the final else branch.
        probingColor.setValue(color);
    }

    @Override
    public CPColor<Color> getSelectionColor() {
        return selectionColor.getValue();
    }

    @Override
    public void setSelectionColor(final CPColor<Color> color) {
        // Same as probingColor: selectionColor fires the painting-only event.
        selectionColor.setValue(color);
    }
}
