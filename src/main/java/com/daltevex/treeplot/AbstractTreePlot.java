/*
 * Holds the model, view and controller of a tree plot and wires them in one direction. Setting the
 * model or the view hands the model to the view, and setting the controller hands it the current
 * view. Replacing a view or controller first detaches the old one by giving it null. Setting the
 * same instance again does nothing.
 */
package com.daltevex.treeplot;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;

import jsinterop.annotations.JsMethod;

public abstract class AbstractTreePlot<C, N, Row, Column, Color, Font> implements TreePlot<C, N, Row, Column, Color, Font> {

    protected TreePlotView<C, N, Row, Column, Color, Font> view;
    protected TreePlotController<C, N, Row, Column, Color, Font> controller;

    private TreePlotModel<N, Row, Column, Color, Font> model;

    /**
     * This is static, so one license applies to every plot, and setLicenseKey replaces it.
     */
    protected static LicenseModel licenseModel;

    public static void setLicenseKey(final String username, final String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.TREEMAP_API_V2018, username, key);
    }

    @Override
    public TreePlotModel<N, Row, Column, Color, Font> getModel() {
        return model;
    }

    @Override
    public void setModel(final TreePlotModel<N, Row, Column, Color, Font> model) {
        if (this.model != model) {
            this.model = model;

            // A model set before any view is kept here and handed over later by setView.
            if (view != null)
            view.setModel(model);
        }
    }

    @Override
    @JsMethod
    public TreePlotView<C, N, Row, Column, Color, Font> getView() {
        return view;
    }

    /**
     * Defines the view for the given model. Actually there can be multiple views for one model, but here we limit
     * ourselves to one here.
     */
    @Override
    public void setView(final TreePlotView<C, N, Row, Column, Color, Font> view) {
        if (this.view != view) {
            if (this.view != null)
                this.view.setModel(null);

            this.view = view;

            if (view != null)
                view.setModel(model);
        }
    }

    @Override
    public TreePlotController<C, N, Row, Column, Color, Font> getController() {
        return controller;
    }

    @Override
    public void setController(final TreePlotController<C, N, Row, Column, Color, Font> controller) {
        if (this.controller != controller) {
            if (this.controller != null)
                this.controller.setView(null);

            this.controller = controller;

            // The controller receives the view that is current at this moment, which may be null.
            if (controller != null)
                controller.setView(view);
        }
    }
}
