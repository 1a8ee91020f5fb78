/*
 * Paints a tree map by handing each node to a NodeRenderer, either for every pass or for one
 * selected pass. The public paint stops early on cancellation, a missing model or root, or a
 * disabled renderer. The private paint then clips to the screen and walks the renderer's node
 * order. It drops the root, nodes refused by shouldPaint, nodes at undisplayed depths, nodes
 * without a screen shape and nodes outside the clip, and paints the rest. If any paintNode reports
 * unfinished work, the view is asked to repaint.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.Future;

class NodesTreeMapRenderer<C, N, Row, Column, Color, Font> implements TreeMapRenderer<C, N, Row, Column, Color, Font> {

    private final NodeRenderer<C, N, Row, Column, Color, Font> _nodeRenderer;
    /**
     * A negative value paints every pass; zero or more paints only that pass.
     */
    private final int _selectedPass;

    public NodesTreeMapRenderer(NodeRenderer<C, N, Row, Column, Color, Font> nodeRenderer) {
        this(nodeRenderer, -1);
    }

    public NodesTreeMapRenderer(NodeRenderer<C, N, Row, Column, Color, Font> nodeRenderer, int selectedPass) {
        this._nodeRenderer = nodeRenderer;
        this._selectedPass = selectedPass;
    }

    public void paint(TGraphics<Color, Font> g2, TreeMapView<C, N, Row, Column, Color, Font> view, Future progress) {
        // A null Future means this paint cannot be cancelled.
        if (progress == null || !progress.isCancelled()) {
            final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
            if (model == null) return;

            final N root = model.getCurrentRoot();
            if (root == null) return;

            if (!_nodeRenderer.isEnabled(view)) return;

            final int passes = _nodeRenderer.getPasses(view.getModel());
            // A selected pass outside the range paints nothing; for example, pass 2 with 2 passes
            // is skipped.
            if (_selectedPass >= 0) {
                if (_selectedPass < passes)
                    paint(g2, view, model, root, _selectedPass, passes, progress);
            } else {
                for (int pass = 0; pass < passes; pass++) {
                    paint(g2, view, model, root, pass, passes, progress);
                }
            }
        }
    }

    private void paint(TGraphics<Color, Font> g2, TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapModel<N, Row, Column, Color, Font> model, N root, int pass, int passes, Future progress) {
        boolean completed = true;

        // The soft clip limits painting to the view's screen area, from 0,0 to its screen width
        // and height.
        g2.softClip(new Rectangle2D.Double(0, 0, view.getScreenTransform().getX().getScreenSize(), view.getScreenTransform().getY().getScreenSize()));

        final Iterable<N> iterator = _nodeRenderer.getOrder(view, root, pass);
        for (N node : iterator) {
            // Cancellation is checked per node, so a long walk stops promptly and leaves the frame
            // partly painted.
            if (progress != null && progress.isCancelled()) return;
            if (model.isRoot(node)) continue;
            if (!_nodeRenderer.shouldPaint(view, node)) continue;

            // Depth is relative to the current root. For example, a node at level 3 under a root
            // at level 1 has depth 2, which the depth setting then accepts or rejects.
            final int depth = model.getLevel(node) - model.getLevel(root);
            if (!model.getSettings().getDepth().display(depth)) {
                continue;
            }

            final Shape s = view.worldToScreen(node);

            // Skip nodes that have no screen shape
            if (s == null) continue;

            final Rectangle r = s.getBounds();

            // Nodes whose bounds miss the clip are not painted and leave completed unchanged.
            final boolean visible = g2.hitClip(r);
            if (visible) {
                // Once any node returns false, completed stays false, but the loop keeps painting
                // the remaining nodes.
                completed &= _nodeRenderer.paintNode(g2, view, node, pass, passes, r, s);
            }
        }
        // The repaint lets renderers that reported unfinished work continue in a later paint.
        if (!completed) {
            view.repaint();
        }
    }
}
