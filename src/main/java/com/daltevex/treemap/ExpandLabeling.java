/*
 * Paints a parent node's header label semi-transparently, enlarged to fill the node, during the
 * last painting pass. The label comes from the view's header renderer, and its font is scaled so
 * the label fits the bounds while never dropping below the header font size. For arc-shaped nodes
 * the label is centred on the arc's centroid and limited to its chord width; other shapes use the
 * whole bounds. The graphics state is saved before painting and restored afterwards.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

public class ExpandLabeling<N, Row, Column, Color, Font> extends AbstractLabeling<N, Row, Column, Color, Font> {

    @Override
    public void paintParent(TGraphics<Color, Font> g, Rectangle bounds, N node, TreeMapView view, int pass, int passes) {
        // Passes count from 0, so this runs only in the last one. Nodes 20 pixels wide or 16 high
        // or smaller get no label.
        if (pass == (passes - 1) && bounds.width > 20 && bounds.height > 16) {
            final TreeMapModel model = view.getModel();

            g.save();

            // The alpha lasts until g.restore at the end.
            g.setGlobalAlpha(0.5d);

            EnhancedLabel<Color, Font> elabel = view.getHeaderRenderer().getTreeMapHeaderRendererComponent(model, node, new Dimension(bounds.width, bounds.height));

            final PreferredSize pf = g.sizeLabel(elabel, bounds.width, bounds.height);

            TreeMapField field = model.getGroupByField(node);
            CPFont<Font> headerFont = model.getSettings().getFieldSettings(field).getHeaderFont();
            elabel.setFont(headerFont);

            Dimension size = pf.getPreferredSize();
            // Example: bounds 200x100 and a label of 50x20 give scales 4 and 5, so a 12-point
            // header grows to 48 points. When the label is larger than the bounds, the scale is
            // below 1 and Math.max keeps the original size.
            float scalex = (float) bounds.getWidth() / (float) size.getWidth();
            float scaley = (float) bounds.getHeight() / (float) size.getHeight();
            float scale = Math.min(scalex, scaley);
            double fontSize = Math.max(headerFont.getSize2D(), headerFont.getSize2D() * scale);

            CPColor<Color> foreground = model.getSettings().getFieldSettings(field).getHeaderForeground();
            CPColor<Color> background = model.getSettings().getFieldSettings(field).getHeaderEffectColor();
            CPFont<Font> derivedFont = headerFont.deriveFontSize(fontSize);
            elabel.setFont(derivedFont);
            elabel.setForeground(foreground);
            elabel.setBackground(background);
            // Read again after the font change so the placement below uses the enlarged label's
            // size.
            size = pf.getPreferredSize();

            Point2D position;
            Shape shape = model.getShape(node);
            // Only arcs get a centroid; any other shape leaves position null and the label covers
            // the whole bounds.
            if (shape instanceof Arc2D) {
                position = getCentroid(shape);
            } else {
                position = null;
            }
            Rectangle rect;

            if (position != null) {
                int w = size.width;
                // The width is limited to the screen distance between the arc's start and end
                // points. Example: a chord of 80 pixels trims a 120-pixel label to 80.
                if (shape instanceof Arc2D) {
                    // Restrict w to arc width
                    Arc2D arc = (Arc2D) shape;
                    Point2D startPoint = arc.getStartPoint();
                    Point2D endPoint = arc.getEndPoint();
                    Point2D s = new Point2D.Double(view.worldToScreenX(startPoint.getX()), view.worldToScreenY(startPoint.getY()));
                    Point2D e = new Point2D.Double(view.worldToScreenX(endPoint.getX()), view.worldToScreenY(endPoint.getY()));
                    w = (int) Math.min(s.distance(e), w);
                }

                int h = size.height;
                int x = view.worldToScreenX(position.getX()) - (w / 2);
                int y = view.worldToScreenY(position.getY()) - (h / 2);
                // Centred on the centroid, then clipped to the node bounds; the rectangle can be
                // empty if the centroid lies outside them.
                rect = new Rectangle(x, y, w, h).intersection(bounds);
            } else {
                rect = bounds;
            }

            g.paintLabel(elabel, rect.x, rect.y, rect.width, rect.height);
    		g.restore();
		}
	}

	@Override
	public String toString(){
		return "Expand";
	}
}
