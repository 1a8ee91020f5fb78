package com.daltevex.treemap.swing;

import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;

import org.junit.jupiter.api.Test;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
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
}
