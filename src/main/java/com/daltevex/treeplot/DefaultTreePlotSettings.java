/*
 * Holds the tree-plot display settings. Values shared with the tree map (fields, depth, rendering,
 * tooltip and selection colors) are read and written straight through the model's settings, while
 * background, grid color, grid thickness, bubble size and the groupBy flag live here. Every change
 * of these fires a property event. One listener copies each non-null new value into a map that
 * getValue reads. A second listener sorts events by name into one of four update scopes handed to
 * notifySettingsChanged. The constructor registers the copying listener before resetToDefaults and
 * the dispatching one after it, so building the object records the defaults without scheduling an
 * update.
 */
package com.daltevex.treeplot;

import com.daltevex.colormap.ColorMap;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapSettingsEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

/**
 * A typical implementation of a TreePlotOptions
 */
public class DefaultTreePlotSettings<Color, Font> extends AbstractTreePlotSettings<Color, Font> {

    /*
     * Model
     */
    protected final TreeMapModel model;

    /**
     * Used by resetToDefaults to create the default background and grid colors, so it must be set
     * before that call.
     */
    private CPColorFactory<Color> colorFactory;

    private CPFontFactory<Font> fontFactory;

    /*
     *  General settings not coming from the model
     */

    private final Map<String, Object> settings = new HashMap<String, Object>();

    /*
     * Properties (TreePlot specific settings)
     */

    private MutableProperty<CPColor<Color>> background = new SimpleProperty<CPColor<Color>>(null);

    /**
     * Starts as null and gets its first color from resetToDefaults during construction.
     */
    private MutableProperty<CPColor<Color>> gridColor = new SimpleProperty<CPColor<Color>>(null);



    /**
     * The thickness is the interval's start, read by getGridThickness and reported by its
     * listener; the getter's documentation gives its range as 0 to 5.
     */
    protected final MutableBoundedInterval gridThickness = new SimpleBoundedInterval(0, 0, 5);

    /**
     * Only the interval's end is reported when it changes, under the name "bubbleSize".
     */
    protected final MutableBoundedInterval bubbleSize = new SimpleBoundedInterval(0, 0.05, 0, 0.5);

    /**
     * Created in the constructor with FALSE, then set to TRUE by resetToDefaults, so a new
     * instance reports TRUE.
     */
    private final MutableProperty<Boolean> groupBy;

    /**
     * Constructs settings that delegate the shared values to the given model.
     * @param model the model providing the tree map settings
     * @param colorFactory factory used to create the default colors
     * @param fontFactory factory for fonts
     */
    public DefaultTreePlotSettings(final TreeMapModel model, final CPColorFactory<Color> colorFactory, final CPFontFactory<Font> fontFactory) {
        // Instance field initializers, including the two listener fields declared further down,
        // run right after this call, so both listeners exist before the constructor body uses
        // them.
        super();

        // Stored first because the model-settings listener registered below and every delegating
        // method reach the model through this field.
        this.model = model;
        this.colorFactory = colorFactory;
        this.fontFactory = fontFactory;

        // Fire the changeSupport for this class
        background.addPropertyListener(new PropertyListener<CPColor<Color>>() {
            public void propertyChanged(final PropertyEvent<CPColor<Color>> event) {
                // Each property listener turns its change into a bean event under a fixed name,
                // which the copying and dispatching listeners registered below then see.
                firePropertyChange("background", event.getOldValue(), event.getNewValue());
            }
        });

        gridColor.addPropertyListener(new PropertyListener<CPColor<Color>>() {
            public void propertyChanged(final PropertyEvent<CPColor<Color>> event) {
                firePropertyChange("gridColor", event.getOldValue(), event.getNewValue());
            }
        });

        groupBy = new SimpleProperty<Boolean>(Boolean.FALSE);
        groupBy.addPropertyListener(new PropertyListener<Boolean>() {
            public void propertyChanged(PropertyEvent<Boolean> event) {
                firePropertyChange("groupBy", event.getOldValue(), event.getNewValue());
            }
        });

        gridThickness.addIntervalListener(new IntervalListener() {
            public void intervalChanged(final IntervalEvent event) {
                // The interval event is not inspected, so null is passed as the old value and the
                // current start as the new one.
                firePropertyChange("gridThickness", null, gridThickness.getStart());
            }
        });
        bubbleSize.addIntervalListener(new IntervalListener() {
            public void intervalChanged(IntervalEvent event) {
                // Unlike gridThickness, the end of the interval is reported here.
                firePropertyChange("bubbleSize", null, bubbleSize.getEnd());
            }
        });


        // Registered before resetToDefaults so the defaults land in the settings map and getValue
        // can return them right after construction.
        this.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // A null new value removes the key instead of storing null, so getValue returns
                // null both for a cleared setting and for one never reported.
                if (evt.getNewValue() != null) {
                    settings.put(evt.getPropertyName(), evt.getNewValue());
                } else {
                    settings.remove(evt.getPropertyName());
                }
            }
        });


        // At this point only the copying listener is attached, so the four default values are
        // recorded but no update is scheduled.
        resetToDefaults();

        // Attached after the defaults are set; from here on every reported change schedules an
        // update of the scope chosen by name.
        this.addPropertyChangeListener(propertyChangeListener);

        // The size and color fields live in the tree map settings; their changes are passed on
        // under the same names to the listeners of this object.
        model.getSettings().getProperties().addPropertiesListener(new PropertiesListener() {
            public void propertyChanged(Object name, PropertyEvent event) {
                // Only these two names are passed on by this listener; all other changes in the
                // model's settings are ignored here.
                if ("sizeField".equals(name) || "colorField".equals(name)) {
                    // The name is cast to String for the bean event, and the model's settings
                    // object is given as its source.
                    fieldPropertyChangeListener.propertyChange(new PropertyChangeEvent(model.getSettings(), (String) name, event.getOldValue(), event.getNewValue()));
                }
            }
        });
    }

    private void scheduleUpdateGroupBy() {
        // The four schedule methods send one event with three flags. Each wider scope sets a
        // superset of the flags of the narrower one: groupBy sets all three, layout the last two,
        // colors the last one and a plain update none.
        notifySettingsChanged(new TreeMapSettingsEvent(true, true, true));
    }

    private void scheduleUpdateLayout() {
        notifySettingsChanged(new TreeMapSettingsEvent(false, true, true));
    }

    private void scheduleUpdateColors() {
        notifySettingsChanged(new TreeMapSettingsEvent(false, false, true));
    }

    private void scheduleUpdate() {
        notifySettingsChanged(new TreeMapSettingsEvent(false, false, false));
    }

    // Inherited from TreeMapSettings (delegate the values already found there)

    @Override
    public TreeMapFieldSettings<Color, Font> getDefaultFieldSettings() {
        // This and every accessor down to setSelectionColor forward to the model's settings, so
        // this object keeps no value of its own for them and reads what is stored there.
        return model.getSettings().getDefaultFieldSettings();
    }

    @Override
    public TreeMapFieldSettings<Color, Font> getFieldSettings(final TreeMapField field) {
        return model.getSettings().getFieldSettings(field);
    }

    @Override
    public TreeMapField[] getGroupByTreeMapFields() {
        return model.getSettings().getGroupByTreeMapFields();
    }

    @Override
    public void setGroupByTreeMapFields(final TreeMapField[] fields) {
        model.getSettings().setGroupByTreeMapFields(fields);
    }

    @Override
    public TreeMapField getSizeTreeMapField() {
        return model.getSettings().getSizeTreeMapField();
    }

    @Override
    public TreeMapField getColorTreeMapField() {
        return model.getSettings().getColorTreeMapField();
    }

    @Override
    public TreeMapField[] getToolTipTreeMapFields() {
        return model.getSettings().getToolTipTreeMapFields();
    }

    @Override
    public void setToolTipTreeMapFields(final TreeMapField[] fields) {
        model.getSettings().setToolTipTreeMapFields(fields);
    }

    @Override
    public Boolean isHideFilterResults() {
        return model.getSettings().isHideFilterResults();
    }

    @Override
    public Boolean isHideSearchResults() {
        return model.getSettings().isHideSearchResults();
    }

    @Override
    public void setGroupBy(final int ... columns) {
        model.getSettings().setGroupBy(columns);
    }

    @Override
    public void setGroupByByNames(final String... columnNames) {
        model.getSettings().setGroupByByNames(columnNames);
    }

    @Override
    public boolean getShowPopup(final TreeMapField field) {
        return model.getSettings().getShowPopup(field);
    }

    @Override
    public void setShowPopup(final TreeMapField field, final boolean show) {
        model.getSettings().setShowPopup(field, show);
    }

    @Override
    public void setSize(final int column) {
        model.getSettings().setSize(column);
    }

    @Override
    public void setSizeTreeMapField(final TreeMapField field) {
        model.getSettings().setSizeTreeMapField(field);
    }

    @Override
    public void setSizeByName(final String columnName) {
        model.getSettings().setSizeByName(columnName);
    }

    @Override
    public void setColor(final int column) {
        model.getSettings().setColor(column);
    }

    @Override
    public void setColorByName(final String columnName) {
        model.getSettings().setColorByName(columnName);
    }

    @Override
    public void setColorTreeMapField(final TreeMapField field) {
        model.getSettings().setColorTreeMapField(field);
    }

    @Override
    public Depth getDepth() {
        return model.getSettings().getDepth();
    }

    @Override
    public void setDepth(final Depth depth) {
        model.getSettings().setDepth(depth);
    }

    @Override
    public void setRendering(final Rendering rendering) {
        model.getSettings().setRendering(rendering);
    }

    @Override
    public void setHideFilterResults(final Boolean hideFilterResults) {
        model.getSettings().setHideFilterResults(hideFilterResults);
    }

    @Override
    public void setHideSearchResults(final Boolean hideSearchResults) {
        model.getSettings().setHideSearchResults(hideSearchResults);
    }

    @Override
    public Rendering getRendering() {
        return model.getSettings().getRendering();
    }

    @Override
    public CPColor<Color> getTooltipBackground() {
        return model.getSettings().getTooltipBackground();
    }

    @Override
    public void setTooltipBackground(final CPColor<Color> color) {
        model.getSettings().setTooltipBackground(color);
    }

    @Override
    public CPColor<Color> getProbingColor() {
        return model.getSettings().getProbingColor();
    }

    @Override
    public void setProbingColor(final CPColor<Color> color) {
        model.getSettings().setProbingColor(color);
    }

    @Override
    public CPColor<Color> getSelectionColor() {
        return model.getSettings().getSelectionColor();
    }

    @Override
    public void setSelectionColor(final CPColor<Color> color) {
        model.getSettings().setSelectionColor(color);
    }

    /**
     * General additional settings
     */

    @Override
    public Object getValue(String key) {
        // Returns the last non-null value reported under this key since construction, or null if
        // none was.
        return settings.get(key);
    }

    /**
     * Apply default settings
     */
    @Override
    public void resetToDefaults() {
        // Each setter call fires its change, so calling this after construction also schedules
        // updates through the dispatching listener. A new color object is created on every call,
        // so the reference checks in the color setters always pass.
        setBackground(colorFactory.createRGBColor(180, 180, 180));
        setGridColor(colorFactory.createRGBColor(230, 230, 230));
        setGridThickness(0.1);
        // A Boolean argument picks the setGroupBy(Boolean) overload over the varargs
        // setGroupBy(int...), so this sets the local flag and not the model's group-by columns.
        setGroupBy(Boolean.TRUE);
    }

    final PropertyChangeListener fieldPropertyChangeListener = new PropertyChangeListener() {
        @Override
        public  void propertyChange(PropertyChangeEvent evt) {
            // Copies source, name and both values into a new event and fires it on _changeSupport
            // directly.
            _changeSupport.firePropertyChange(new PropertyChangeEvent(evt.getSource(), evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
        }
    };


    private final PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {



        public void propertyChange(PropertyChangeEvent evt) {
            // The checks run in order: two name lists first, then the color case, which also
            // matches any event whose source is a ColorMap, then "groupByField". For example
            // "sizeField" schedules a layout update and "colorField" a color update. Names not
            // listed, such as "background", "gridThickness" or "groupBy", fall through to the
            // plain update in the last branch.
            if ("depth".equals(evt.getPropertyName())
                    || "rendering".equals(evt.getPropertyName())
                    || "nestingBackground".equals(evt.getPropertyName())
                    || "headerBackground".equals(evt.getPropertyName())
                    || "headerForeground".equals(evt.getPropertyName())
                    || "headerEffectColor".equals(evt.getPropertyName())
                    || "labelingFont".equals(evt.getPropertyName())
                    || "labelingEffectColor".equals(evt.getPropertyName())
                    || "labelingForeground".equals(evt.getPropertyName())
                    || "labelingShrinkTextToFitShape".equals(evt.getPropertyName())
                    || "labelingResizeTextToFitShape".equals(evt.getPropertyName())
                    || "labelingFloat".equals(evt.getPropertyName())
                    || "tooltipFont".equals(evt.getPropertyName())
                    || "tooltipBackground".equals(evt.getPropertyName())
                    || "tooltipForeground".equals(evt.getPropertyName())
                    || "borderColor".equals(evt.getPropertyName())
                    || "borderThickness".equals(evt.getPropertyName())
                    || "showLabel".equals(evt.getPropertyName())
                ) {
                // The first list leads to the same plain update as the final else branch.
                scheduleUpdate();

            } else if ("aggregation".equals(evt.getPropertyName())
                    || "algorithm".equals(evt.getPropertyName())
                    || "scale".equals(evt.getPropertyName())
                    || "labeling".equals(evt.getPropertyName())
                    || "nesting".equals(evt.getPropertyName())
                    || "ordering".equals(evt.getPropertyName())
                    || "orderingDirection".equals(evt.getPropertyName())
                    || "orderingHorizontalVanishingPoint".equals(evt.getPropertyName())
                    || "orderingVerticalVanishingPoint".equals(evt.getPropertyName())
                    || "sizeField".equals(evt.getPropertyName())
                    || "headerFont".equals(evt.getPropertyName())
                    || "hideFilterResults".equals(evt.getPropertyName())
                    || "hideSearchResults".equals(evt.getPropertyName())
                    || "format".equals(evt.getPropertyName())
                    ) {

                scheduleUpdateLayout();

            } else if (  "colormap".equals(evt.getPropertyName())
                    || evt.getSource() instanceof ColorMap
                    || "colorField".equals(evt.getPropertyName()))  {

                scheduleUpdateColors();
            } else if ("groupByField".equals(evt.getPropertyName())) {
                // Only "groupByField" reaches the widest scope; the local "groupBy" flag is not
                // this name and takes the plain update.
                scheduleUpdateGroupBy();

            } else {
                // regular update
                scheduleUpdate();
            }
        }
    };

    /*
     * Properties (TreePlot specific settings)
     */

    /**
     * Gets the color of the display's background. This color should be used by itself to fill the display's backrgound
     * before any rendering is done.
     * @return Color<T> The background Color<T> object.
     */
    public CPColor<Color> getBackground() { return background.getValue(); }

    /**
     * Sets the color of the display's background.
     * @param color the background color
     */
    public void setBackground(final CPColor<Color> color) {
        // The colors are compared by reference, so a distinct but equal color object is still
        // stored and reported.
        if (background.getValue()!=color) background.setValue(color);
    }

    /**
     * Access to the background PropertyHandle.
     * @return PropertyHandle
     */
    public MutableProperty<CPColor<Color>> getBackgroundProperty() { return background; }

    /**
     * Gets the color of the grid. This color should be used before drawing the grid.
     * @return T The grid color.
     */
    public CPColor<Color> getGridColor() { return gridColor.getValue(); }

    /**
     * Sets the color of the grid.
     * @param color the grid color
     */
    public void setGridColor(final CPColor<Color> color) {
        if (gridColor.getValue()!=color) gridColor.setValue(color);
    }

    /**
     * Access to the gridColor PropertyHandle.
     * @return PropertyHandle
     */
    public MutableProperty<CPColor<Color>> getGridColorProperty() { return gridColor; }


    /**
     * Access to the gridThickness MutableBoundedInterval.
     * @return MutableBoundedInterval
     */
    public MutableBoundedInterval getGridThicknessInterval() { return gridThickness; }

    /**
     * Gets the thickness of the grid in screen points (between 0 and 5).
     * @return Double The thickness.
     */
    public Double getGridThickness() { return gridThickness.getStart(); }

    /**
     * Sets the thickness of the grid in screen points.
     * @param value the thickness
     */
    public void setGridThickness(final Double value) {
        if (gridThickness.getStart()!=value) {
            // The old value is read before setStart so the event fired below carries the previous
            // thickness.
            final Double old = gridThickness.getStart();
            gridThickness.setStart(value);
            // The interval listener registered in the constructor also reports this change under
            // the same name, with null as its old value.
            firePropertyChange("gridThickness", old, value);
        }
    }

    public Boolean getGroupBy() {
        return groupBy.getValue();
    }
    public void setGroupBy(final Boolean groupBy) {
        // Unlike the color setters this has no equality check before storing the value.
        this.groupBy.setValue(groupBy);
    }

    /**
     * The property itself is exposed so callers can add listeners or set the value directly, and
     * that still fires "groupBy".
     */
    public MutableProperty<Boolean> groupByProperty() { return groupBy; }


    /**
     * Access to the bubbleSize MutableBoundedInterval.
     * @return MutableBoundedInterval
     */

    public MutableBoundedInterval getBubbleSizeInterval() { return bubbleSize; }

}
