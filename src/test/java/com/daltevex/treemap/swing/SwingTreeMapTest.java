/*
 * Drives a real SwingTreeMap built by TreeMapExample without showing a window, covering painting
 * into an image, the selection tooltip, replacing the view or controller, and mouse and key input.
 * Events go straight to the view's component or to its first key listener, and nodes are found on
 * screen through worldToScreen of their bounds. Most tests start from laidOut, which sizes the
 * component, lets the resize pass through the event queue and waits for the layout, so node bounds
 * are final. Nodes are indexed by table row, so node 0 is France, 1 Germany and 5 USA.
 */
package com.daltevex.treemap.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.treemap.AbstractTreeMapController;
import com.daltevex.treemap.DefaultTreeMapToolTip;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.SurroundLabeling;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import java.time.Duration;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SwingTreeMapTest {

    static {
        // Loads MouseEvent before any event is made: its class initialiser takes the AWT lock,
        // which the X toolkit thread holds while it waits for that class on a mouse crossing.
        MouseEvent.getMaskForButton(MouseEvent.BUTTON1);
    }

    /**
     * A tree map whose component has the given size, laid out at that size.
     */
    static SwingTreeMap<Object, Integer, String> laidOut(int width, int height) throws Exception {
        // The view gives the surround labeling its headless.
        ((SurroundLabeling) LabelingFactory.SURROUND).setHeadless(null);
        SwingTreeMap<Object, Integer, String> treeMap = TreeMapExample.create();
        // The size is set on the component itself; no frame is needed.
        treeMap.getView().getNativeComponent().setSize(width, height);
        // The resize reaches the view through the event queue.
        SwingUtilities.invokeAndWait(() -> { });
        // A layout that cannot finish fails here rather than hanging.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> treeMap.getModel().waitUntilReady());
        return treeMap;
    }

    @Test
    void paintsEveryLeafInsideItsRectangle() throws Exception {
        SwingTreeMap<Object, Integer, String> treeMap = laidOut(400, 300);
        TreeMapView view = treeMap.getView();
        TreeMapModel model = treeMap.getModel();
        JComponent component = (JComponent) view.getNativeComponent();
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // Painting into a BufferedImage gives pixels to read without a screen.
        component.paint(image.createGraphics());

        int background = component.getBackground().getRGB();
        Set<Integer> colors = new HashSet<Integer>();
        int leaves = 0;
        for (Object node : model.preorderEnumeration(model.getRoot())) {
            // Only leaves are sampled here; parents are checked for their header band below.
            if (model.hasNoChildren(node)) {
                Rectangle r = view.worldToScreen(model.getBounds(node));
                // The leaf must be more than 4 pixels each way so that the sample point, 2 pixels
                // in from the left and 3 up from the bottom, lies inside it.
                assertTrue(r.width > 4 && r.height > 4, r.toString());
                int rgb = image.getRGB(r.x + 2, r.y + r.height - 3);
                // A pixel equal to the background means the leaf was not painted there; the
                // message names the leaf.
                assertNotEquals(background, rgb, model.getLabelName(node));
                colors.add(rgb);
                leaves++;
            }
        }
        // TreeMapExample has seven rows, each giving one leaf.
        assertEquals(7, leaves);
        // Leaves are colored by GDP, so more than one color must appear.
        assertTrue(colors.size() > 1);
        // Each group keeps a header band above its children.
        for (Object parent : model.getChildren(model.getRoot())) {
            // The nested shape starts more than 5 pixels below the group's top, leaving room for a
            // header.
            assertTrue(model.getNestedShape(parent).getBounds2D().getMinY() > model.getBounds(parent).getMinY() + 5);
        }
    }

    /**
     * Paints the whole component into a new image of its current size.
     */
    private static BufferedImage paint(JComponent component) {
        BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
        component.paint(image.createGraphics());
        return image;
    }

    @Test
    void paintsTheTooltipOfTheOneSelectedNode() throws Exception {
        SwingTreeMap<Object, Integer, String> treeMap = laidOut(400, 300);
        treeMap.setToolTipByNames("Country", "Population");
        TreeMapView<JComponent, Object, Integer, String, Color, Font> view = treeMap.getView();
        // The picture taken before any tooltip exists is the reference.
        BufferedImage before = paint(view.getNativeComponent());
        DefaultTreeMapToolTip<Object, Integer, String, JComponent, Color, Font> toolTip = new DefaultTreeMapToolTip<Object, Integer, String, JComponent, Color, Font>(view);
        view.setSelectionToolTip(toolTip);
        // Selecting exactly one node, USA, gives the selection tooltip its subject.
        treeMap.getModel().getSelection().setSelected(treeMap.getModel().getNode(5));
        Point location = toolTip.getPreferredLocation();
        BufferedImage after = paint(view.getNativeComponent());
        // Samples the middle of the tooltip's width, 3 pixels below its top, where the tooltip
        // must change the picture.
        int x = location.x + toolTip.getPreferredSize().width / 2;
        int y = location.y + 3;
        assertNotEquals(before.getRGB(x, y), after.getRGB(x, y));
    }

    @Test
    void aNewViewTakesTheModelFromTheOldOne() throws Exception {
        // No layout is needed, so the example is used directly instead of through laidOut.
        SwingTreeMap<Object, Integer, String> treeMap = TreeMapExample.create();
        TreeMapView<JComponent, Object, Integer, String, Color, Font> old = treeMap.getView();
        treeMap.setView(new SwingTreeMapView<Object, Integer, String>());
        assertSame(treeMap.getModel(), treeMap.getView().getModel());
        // The old view gives up the model once the new view takes it.
        assertEquals(null, old.getModel());
    }

    @Test
    void holdingZZoomsWithTheMiddleButton() throws Exception {
        SwingTreeMap<Object, Integer, String> treeMap = laidOut(400, 300);
        JComponent component = treeMap.getView().getNativeComponent();
        // Calls the component's first key listener directly with a Z press, as the rubber band
        // test does with Shift.
        component.getKeyListeners()[0].keyPressed(new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_Z, 'z'));
        // Records the x range's extent before dragging.
        double extent = treeMap.getView().getXRangeModel().getExtent();
        for (int y : new int[]{150, 150, 100}) {
            // The first two drags stay at y 150 and the third moves 50 pixels up, all with the
            // middle button held.
            component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON2_DOWN_MASK, 200, y, 0, false, MouseEvent.BUTTON2));
        }
        // A smaller extent means the view zoomed in.
        assertTrue(treeMap.getView().getXRangeModel().getExtent() < extent);
    }

    /**
     * A click count above 0 presses button 1, while 0 sends no button, as for a plain move; every
     * event lands at the centre of r.
     */
    private static void press(JComponent c, int id, Rectangle r, int clickCount) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), clickCount > 0 ? InputEvent.BUTTON1_DOWN_MASK : 0,
                r.x + r.width / 2, r.y + r.height / 2, clickCount, false, clickCount > 0 ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON));
    }

    @Test
    void theControllerProbesSelectsAndDrills() throws Exception {
        SwingTreeMap<Object, Integer, String> treeMap = laidOut(400, 300);
        TreeMapView<JComponent, Object, Integer, String, Color, Font> view = treeMap.getView();
        TreeMapModel<Object, Integer, String, Color, Font> model = treeMap.getModel();
        JComponent component = view.getNativeComponent();
        Object usa = model.getNode(5);

        // A move over USA makes it the probed node.
        press(component, MouseEvent.MOUSE_MOVED, view.worldToScreen(model.getBounds(usa)), 0);
        assertSame(usa, model.getProbing().getSelected());
        // A single press selects USA alone.
        press(component, MouseEvent.MOUSE_PRESSED, view.worldToScreen(model.getBounds(usa)), 1);
        assertTrue(model.getSelection().isSelected(usa));
        assertEquals(1, model.getSelection().getSelectedCount());

        // A double click drills into the group under the pointer, and on a leaf goes back up.
        press(component, MouseEvent.MOUSE_PRESSED, view.worldToScreen(model.getBounds(usa)), 2);
        // Drilling changes the current root and lays the tree out again, so the test waits before
        // reading bounds.
        model.waitUntilReady();
        // The group under the pointer is America, USA's parent.
        assertSame(model.getParent(usa), model.getCurrentRoot());
        // USA's bounds are read again because drilling moved it on screen.
        press(component, MouseEvent.MOUSE_PRESSED, view.worldToScreen(model.getBounds(usa)), 2);
        model.waitUntilReady();
        // A double click on a leaf inside the drilled view returns to the full tree.
        assertSame(model.getRoot(), model.getCurrentRoot());
    }

    @Test
    void holdingShiftSelectsWithARubberBand() throws Exception {
        SwingTreeMap<Object, Integer, String> treeMap = laidOut(400, 300);
        TreeMapView<JComponent, Object, Integer, String, Color, Font> view = treeMap.getView();
        TreeMapModel<Object, Integer, String, Color, Font> model = treeMap.getModel();
        JComponent component = view.getNativeComponent();
        Object france = model.getNode(0);
        Object germany = model.getNode(1);
        // Shift goes directly to the first key listener, as Z does in the zoom test.
        component.getKeyListeners()[0].keyPressed(new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
        // The band starts at France's centre.
        press(component, MouseEvent.MOUSE_PRESSED, view.worldToScreen(model.getBounds(france)), 1);
        for (Object node : new Object[]{france, germany}) {
            Rectangle r = view.worldToScreen(model.getBounds(node));
            // Drags a third of the way into France and then into Germany with button 1 and Shift
            // held, so the band covers both.
            component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
                    r.x + r.width / 3, r.y + r.height / 3, 0, false, MouseEvent.BUTTON1));
        }
        assertTrue(model.getSelection().isSelected(france));
        assertTrue(model.getSelection().isSelected(germany));
    }

    @Test
    void aReplacedControllerNoLongerHandlesTheViewsEvents() throws Exception {
        SwingTreeMap<Object, Integer, String> treeMap = laidOut(400, 300);
        TreeMapView<JComponent, Object, Integer, String, Color, Font> view = treeMap.getView();
        TreeMapModel<Object, Integer, String, Color, Font> model = treeMap.getModel();
        // An empty anonymous subclass with a null first argument, keeping only the base class
        // behaviour.
        treeMap.setController(new AbstractTreeMapController<JComponent, Object, Integer, String, Color, Font>(null, SwingFactory.getInstance()) {
        });
        Object usa = model.getNode(5);
        press(view.getNativeComponent(), MouseEvent.MOUSE_MOVED, view.worldToScreen(model.getBounds(usa)), 0);
        // After the swap a move over USA still makes it the probed node.
        assertSame(usa, model.getProbing().getSelected());
    }
}
