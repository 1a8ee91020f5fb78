/*
 * Holds a model, view and controller and keeps them linked. Setting a model forwards it to the
 * current view. Setting a view clears the model on the previous view and gives the new view the
 * current model and the shared license model. Setting a controller points it at the current view,
 * but setView does not update the controller, so a controller keeps whichever view was current
 * when it was set. The remaining setters pass configuration straight to the model's settings,
 * either global or default-field, and so need a model to be set first.
 */
package com.daltevex.treemap;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsType;

/**
 * Abstract base class for TreeMap implementation.
 */
@JsType
public abstract class AbstractTreeMap<C, N, Row, Column, Color, Font> implements TreeMap<C, N, Row, Column, Color, Font> {

    protected TreeMapView<C, N, Row, Column, Color, Font> view;
    protected TreeMapController<C, N, Row, Column, Color, Font> controller;
    private TreeMapModel<N, Row, Column, Color, Font> model;

    /**
     * Static and shared by every instance. A view only receives it inside setView, so views
     * attached before setLicenseKey keep the earlier value, which may be null.
     */
    protected static LicenseModel licenseModel;

    public static void setLicenseKey(String name, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.TREEMAP_API_V2018, name, key);
    }

    @Override
    public TreeMapModel<N, Row, Column, Color, Font> getModel() {
        return model;
    }

    @Override
    public void setModel(TreeMapModel<N, Row, Column, Color, Font> model) {
        // The identity check skips re-propagation when the same model is set again; a null model
        // is forwarded to the view like any other.
        if (this.model != model) {
            this.model = model;
            if (view != null)
                view.setModel(model);
        }
    }


    @Override
    @JsMethod
    public TreeMapView<C, N, Row, Column, Color, Font> getView() {
        return view;
    }

    @Override
    public void setView(TreeMapView<C, N, Row, Column, Color, Font> view) {
        if (this.view != view) {
            if (this.view != null) {
                // The outgoing view is detached from the model so it no longer renders it.
                this.view.setModel(null);
            }
            this.view = view;
            if (view != null) {
                view.setModel(model);
                // The license is handed over on attach only, so a later setLicenseKey does not
                // reach an already attached view.
                this.view.setLicenseModel(licenseModel);
            }
        }
    }

    @Override
    public TreeMapController<C, N, Row, Column, Color, Font> getController() {
        return controller;
    }

    @Override
    public void setController(TreeMapController<C, N, Row, Column, Color, Font> controller) {
        if (this.controller != controller) {
            if (this.controller != null) {
                // The previous controller is pointed at no view before it is replaced.
                this.controller.setView(null);
            }
            this.controller = controller;
            if (controller != null) {
                // The new controller gets whatever view is current, which may be null if setView
                // has not been called yet.
                controller.setView(view);
            }
        }
    }

    @Override
    public void setGroupBy(int... columns) {
        // Every setter from here on dereferences model directly, so each one throws a
        // NullPointerException until setModel has supplied a model.
        model.getSettings().setGroupBy(columns);
    }

    @Override
    public void setGroupByByNames(String... columnNames) {
        model.getSettings().setGroupByByNames(columnNames);
    }

    @Override
    public void setLabels(int... columns) {
        model.getSettings().setLabels(columns);
    }

    @Override
    public void setLabelsByNames(String... columnNames) {
        model.getSettings().setLabelsByNames(columnNames);
    }

    @Override
    public void setBackground(int column) {
        model.getSettings().setBackground(column);
    }

    @Override
    public void setBackgroundByName(String columnName) {
        model.getSettings().setBackgroundByName(columnName);
    }

    @Override
    public void setSize(int column) {
        model.getSettings().setSize(column);
    }

    @Override
    public void setSizeByName(String columnName) {
        model.getSettings().setSizeByName(columnName);
    }

    @Override
    public void setColor(int column) {
        model.getSettings().setColor(column);
    }

    @Override
    public void setColorByName(String columnName) {
        model.getSettings().setColorByName(columnName);
    }

    @Override
    public void setHeight(int column) {
        model.getSettings().setHeight(column);
    }

    @Override
    public void setHeightByName(String columnName) {
        model.getSettings().setHeightByName(columnName);
    }

    @Override
    public void setToolTip(int... columns) {
        model.getSettings().setToolTip(columns);
    }

    @Override
    public void setToolTipByNames(String... columnNames) {
        model.getSettings().setToolTipByNames(columnNames);
    }

    @Override
    public void setAlgorithm(Algorithm algorithm) {
        // The algorithm, aggregation, scale, nesting, ordering and labeling setters write to the
        // default field settings, whereas depth, rendering and the light source setters write to
        // the global settings.
        model.getSettings().getDefaultFieldSettings().setAlgorithm(algorithm);
    }

    @Override
    public void setAggregation(Aggregation aggregation) {
        model.getSettings().getDefaultFieldSettings().setAggregation(aggregation);
    }

    @Override
    public void setScale(Scale scale) {
        model.getSettings().getDefaultFieldSettings().setScale(scale);
    }

    @Override
    public void setNesting(Nesting nesting) {
        model.getSettings().getDefaultFieldSettings().setNesting(nesting);
    }

    @Override
    public void setOrdering(Ordering ordering) {
        model.getSettings().getDefaultFieldSettings().setOrdering(ordering);
    }

    @Override
    public void setDepth(Depth depth) {
        model.getSettings().setDepth(depth);
    }

    @Override
    public void setLabeling(Labeling labeling) {
        model.getSettings().getDefaultFieldSettings().setLabeling(labeling);
    }

    @Override
    public void setRendering(Rendering rendering) {
        model.getSettings().setRendering(rendering);
    }

    @Override
    public void setLightSourceHeight(double value) {
        model.getSettings().setLightSourceHeight(value);
    }

    @Override
    public void setLightSourceAmbient(double value) {
        model.getSettings().setLightSourceAmbient(value);
    }

    @Override
    public void setLightSourceX(double value) {
        model.getSettings().setLightSourceX(value);
    }

    @Override
    public void setLightSourceY(double value) {
        model.getSettings().setLightSourceY(value);
    }

    @Override
    public void setLightSourceZ(double value) {
        model.getSettings().setLightSourceZ(value);
    }

    @Override
    public void setLabelingFont(CPFont<Font> font) {
        model.getSettings().getDefaultFieldSettings().setLabelingFont(font);
    }

    @Override
    public void setLabelingForegroundColor(CPColor<Color> color) {
        model.getSettings().getDefaultFieldSettings().setLabelingForeground(color);
    }

    @Override
    public void setLabelingBackgroundColor(CPColor<Color> color) {
        // The background colour is stored as the labeling effect colour. That is the value
        // paintBackground uses as the label background, and setting it there disables the contrast
        // adjustment of the foreground.
        model.getSettings().getDefaultFieldSettings().setLabelingEffectColor(color);
    }

    @Override
    public void setHeaderFont(CPFont<Font> font) {
        model.getSettings().getDefaultFieldSettings().setHeaderFont(font);
    }

    @Override
    public void setHeaderForegroundColor(CPColor<Color> color) {
        model.getSettings().getDefaultFieldSettings().setHeaderForeground(color);
    }

    @Override
    public void setHeaderBackgroundColor(CPColor<Color> color) {
        model.getSettings().getDefaultFieldSettings().setHeaderBackground(color);
    }

}
