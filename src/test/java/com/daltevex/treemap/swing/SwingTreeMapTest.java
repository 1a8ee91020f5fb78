package com.daltevex.treemap.swing;

import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SwingTreeMapTest {

    /**
     * A tree map whose component has the given size, laid out at that size.
     */
    static SwingTreeMap<Object, Integer, String> laidOut(int width, int height) throws Exception {
        SwingTreeMap<Object, Integer, String> treeMap = TreeMapExample.create();
        treeMap.getView().getNativeComponent().setSize(width, height);
        // The resize reaches the view through the event queue.
        SwingUtilities.invokeAndWait(() -> { });
        treeMap.getModel().waitUntilReady();
        return treeMap;
    }

    @Test
    void paintsEveryLeafInsideItsRectangle() throws Exception {
        SwingTreeMap<Object, Integer, String> treeMap = laidOut(400, 300);
        TreeMapView view = treeMap.getView();
        TreeMapModel model = treeMap.getModel();
        JComponent component = (JComponent) view.getNativeComponent();
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        component.paint(image.createGraphics());

        int background = component.getBackground().getRGB();
        Set<Integer> colors = new HashSet<Integer>();
        int leaves = 0;
        for (Object node : model.preorderEnumeration(model.getRoot())) {
            if (model.hasNoChildren(node)) {
                Rectangle r = view.worldToScreen(model.getBounds(node));
                assertTrue(r.width > 4 && r.height > 4, r.toString());
                int rgb = image.getRGB(r.x + 2, r.y + r.height - 3);
                assertNotEquals(background, rgb, model.getLabelName(node));
                colors.add(rgb);
                leaves++;
            }
        }
        assertEquals(7, leaves);
        assertTrue(colors.size() > 1);
    }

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

        press(component, MouseEvent.MOUSE_MOVED, view.worldToScreen(model.getBounds(usa)), 0);
        assertSame(usa, model.getProbing().getSelected());
        press(component, MouseEvent.MOUSE_PRESSED, view.worldToScreen(model.getBounds(usa)), 1);
        assertTrue(model.getSelection().isSelected(usa));
        assertEquals(1, model.getSelection().getSelectedCount());

        // A double click drills into the group under the pointer, and on a leaf goes back up.
        press(component, MouseEvent.MOUSE_PRESSED, view.worldToScreen(model.getBounds(usa)), 2);
        model.waitUntilReady();
        assertSame(model.getParent(usa), model.getCurrentRoot());
        press(component, MouseEvent.MOUSE_PRESSED, view.worldToScreen(model.getBounds(usa)), 2);
        model.waitUntilReady();
        assertSame(model.getRoot(), model.getCurrentRoot());
    }
}
