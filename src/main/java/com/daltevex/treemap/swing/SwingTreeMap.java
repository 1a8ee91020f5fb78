package com.daltevex.treemap.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.treemap.AbstractTreeMap;
import com.daltevex.treemap.AbstractTreeMapController;
import com.daltevex.treemap.TreeMapModel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

/**
 * A Swing tree map: the model, a {@link SwingTreeMapView} and a controller, joined in that order.
 * Add {@code getView().getNativeComponent()} to a window.
 */
public class SwingTreeMap<N, Row, Column> extends AbstractTreeMap<JComponent, N, Row, Column, Color, Font> {

    public SwingTreeMap(TreeMapModel<N, Row, Column, Color, Font> model) {
        setModel(model);
        setView(new SwingTreeMapView<N, Row, Column>());
        // Built without a view: setController binds it to the view, once.
        setController(new AbstractTreeMapController<JComponent, N, Row, Column, Color, Font>(null, SwingFactory.getInstance()) {
        });
    }
}
