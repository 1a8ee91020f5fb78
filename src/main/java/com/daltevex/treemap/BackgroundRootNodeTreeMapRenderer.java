/*
 * Fills the whole view with one background color, but only when the view has a model, the model
 * has a current root, and that root has a rendered shape.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Shape;
import java.util.concurrent.Future;

@SuppressWarnings("unchecked")
class BackgroundRootNodeTreeMapRenderer<C, N, Row, Column, Color, Font> implements TreeMapRenderer<C, N, Row, Column, Color, Font> {

    public BackgroundRootNodeTreeMapRenderer() {
    }

    @Override
    public void paint(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, Future progress) {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        if (model != null) {
            if (model.getCurrentRoot() != null) {
                Shape shape = view.getRenderedShape(model.getCurrentRoot());
                if (shape != null) {
                    // The color is chosen in order: the model settings, then the view's own
                    // background, then a fixed light gray of 239 in each channel.
                    CPColor<Color> background = view.getModel().getSettings().getBackground();
                    if (background == null) {
                        background = view.getBackground();
                        if (background == null) {
                            background = g.getColorFactory().createRGBColor(239, 239, 239);
                        }
                    }
                    if (background != null) {
                        g.setFill(background);

                        // The fill covers the view's full size from the origin, not just the
                        // root's shape. The shape is only checked to confirm that layout has
                        // produced something.
                        final Dimension d = view.getSize();
                        g.fillRect(0, 0, d.width, d.height);
                    }
                }
            }
        }
    }
}
