/*
 * Drives the example plot's Swing view off screen. paint() sizes the component, lets queued events
 * run around the tree map model's layout, and paints into an image. center() maps a node to the
 * middle of its screen bounds, and mouse() sends synthetic moves and presses to that point. The
 * tests check bubble placement against the table's values, the region outline and the fill
 * colours, hover probing with selection and the drawn tooltip, and zooming in on a probed region.
 */
package com.daltevex.treeplot.swing;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.treeplot.AbstractTreePlot;
import com.daltevex.treeplot.TreePlotModel;
import com.daltevex.treeplot.TreePlotView;

import org.junit.jupiter.api.Test;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SwingTreePlotTest {

    static {
        // Loads MouseEvent before any event is made: its class initialiser takes the AWT lock,
        // which the X toolkit thread holds while it waits for that class on a mouse crossing.
        MouseEvent.getMaskForButton(MouseEvent.BUTTON1);
    }

    /**
     * JUnit makes a new instance for each test, so every test starts from its own example plot and
     * no probing, selection or zoom carries over.
     */
    private final AbstractTreePlot<JComponent, Object, Integer, String, Color, Font> plot = TreePlotExample.create();
    private final TreePlotView<JComponent, Object, Integer, String, Color, Font> view = plot.getView();
    private final TreePlotModel<Object, Integer, String, Color, Font> model = plot.getModel();

    /**
     * Sizes the component, lets the resize and the model's events through, and paints it.
     */
    private BufferedImage paint() throws Exception {
        view.getNativeComponent().setSize(400, 300);
        // Lets the events queued by the resize run on the event thread before the test waits on
        // the model.
        SwingUtilities.invokeAndWait(() -> { });
        model.getTreeMapModel().waitUntilReady();
        // A second flush lets whatever the ready model posted reach the view before painting.
        SwingUtilities.invokeAndWait(() -> { });
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        view.getNativeComponent().paint(image.createGraphics());
        return image;
    }

    private Point center(Object node) {
        Rectangle r = view.getScreenBounds(node);
        // The casts truncate: bounds at x 10 with width 5 give a centre of 12.5, which becomes 12.
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    @Test
    void paintsEachCountryAtItsValuesInsideItsRegionsOutline() throws Exception {
        BufferedImage image = paint();
        // Node indices follow the example table's rows: 0 France, 1 Germany, 3 Indonesia.
        Object france = model.getTreeMapModel().getNode(0);
        Object germany = model.getTreeMapModel().getNode(1);
        Object indonesia = model.getTreeMapModel().getNode(3);

        // Indonesia has the lower income (X) and life expectancy (Y, upwards on screen).
        assertTrue(center(indonesia).x < center(france).x);
        // Screen y grows downwards, so Indonesia's 67.6 against France's 82.3 must give the larger
        // y.
        assertTrue(center(indonesia).y > center(france).y);

        // The circle runs through its outermost children, so it is widened by the rounding.
        Area europe = new Area(view.getScreenShape(model.getParent(france)));
        // A 3-pixel stroke adds 1.5 pixels each side of the outline, enough for centres lying on
        // the circle itself.
        europe.add(new Area(new BasicStroke(3).createStrokedShape(europe)));
        assertTrue(europe.contains(center(france)));
        assertTrue(europe.contains(center(germany)));
        // Indonesia is in Asia, so its centre must fall outside Europe's widened circle.
        assertFalse(europe.contains(center(indonesia)));

        for (Object country : new Object[]{france, germany, indonesia}) {
            // The image keeps no alpha and reports each pixel as opaque, so this only matches an
            // opaque model colour drawn unblended at the centre.
            assertEquals(model.getColor(country).getRGB(), image.getRGB(center(country).x, center(country).y));
        }
    }

    private void mouse(int id, Object node) {
        JComponent c = view.getNativeComponent();
        Point p = center(node);
        // Only a press carries button 1 in its modifiers, a click count of 1 and BUTTON1; a move
        // has no modifiers, no button and zero clicks. dispatchEvent delivers at once on the test
        // thread, so the assertions that follow see the effect.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                p.x, p.y, id == MouseEvent.MOUSE_PRESSED ? 1 : 0, false, id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON));
    }

    @Test
    void hoveringShowsTheTooltipAndPressingSelects() throws Exception {
        paint();
        Object indonesia = model.getTreeMapModel().getNode(3);
        mouse(MouseEvent.MOUSE_MOVED, indonesia);
        // Hovering makes the node the probing's selected item, which is separate from the
        // selection checked next.
        assertSame(indonesia, model.getProbing().getSelected());
        mouse(MouseEvent.MOUSE_PRESSED, indonesia);
        assertTrue(model.getSelection().isSelected(indonesia));
        // Painted again after the press so that the tooltip, drawn by the component at its popup
        // location, shows in the image.
        BufferedImage image = paint();

        SwingTreePlotToolTip<?, ?, ?> toolTip = (SwingTreePlotToolTip<?, ?, ?>) view.getToolTip();
        Point p = toolTip.getPopupLocation();
        Dimension d = toolTip.getPreferredSize();
        int light = 0;
        // The loops read the image directly, so the popup must lie inside the 400 by 300 image or
        // getRGB throws.
        for (int x = p.x; x < p.x + d.width; x++) {
            for (int y = p.y; y < p.y + d.height; y++) {
                Color c = new Color(image.getRGB(x, y));
                // Red and green above 230 with blue above 190 admits pale yellow as well as white.
                if (c.getRed() > 230 && c.getGreen() > 230 && c.getBlue() > 190) {
                    light++;
                }
            }
        }
        // More than half the popup's area must be light; a 100 by 40 tooltip needs over 2000 such
        // pixels.
        assertTrue(light > d.width * d.height / 2, light + " of " + d);
    }

    @Test
    void zoomingInFramesTheProbedRegion() throws Exception {
        paint();
        // Probing France makes its region, Europe, the one that zoomIn frames.
        mouse(MouseEvent.MOUSE_MOVED, model.getTreeMapModel().getNode(0));
        view.zoomIn();
        // Europe's France (42, 82.3) and Germany (51, 80.9) stay in view, Indonesia (4.8, 67.6) does not.
        MutableBoundedInterval x = view.getXRangeModel();
        MutableBoundedInterval y = view.getYRangeModel();
        // The end of a range is start plus extent, so X must start at most at 42 and end at least
        // at 51.
        assertTrue(x.getStart() <= 42 && 51 <= x.getStart() + x.getExtent(), x.toString());
        assertTrue(y.getStart() <= 80.9 && 82.3 <= y.getStart() + y.getExtent(), y.toString());
        // Starts above Indonesia's 4.8 and 67.6 leave it below and to the left of the view.
        assertTrue(x.getStart() > 4.8 && y.getStart() > 67.6, x + " " + y);
    }
}
