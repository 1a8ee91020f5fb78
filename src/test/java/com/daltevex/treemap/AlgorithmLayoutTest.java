/*
 * Checks tree map layout algorithms on one parent with seven leaves whose sizes sum to 24. layOut
 * builds the parent and its children, gives the parent its shape and runs an algorithm's
 * breadthFirstLayout over them, and the two tests then inspect the shapes it leaves on the
 * children. Space-filling algorithms must tile the bounds with areas proportional to size. The
 * circular algorithm must pack disjoint circles inside the parent.
 */
package com.daltevex.treemap;

import org.junit.jupiter.api.Test;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AlgorithmLayoutTest {

    private static final double[] SIZES = {6, 6, 4, 3, 2, 2, 1};

    /**
     * Each leaf takes its index as row number and the size at that index; the 24 passed to the
     * layout equals the sum of SIZES.
     */
    private static LeafTreeMapNode[] layOut(Algorithm algorithm, Rectangle2D bounds) {
        ParentTreeMapNode parent = new ParentTreeMapNode("parent", null, null, null, null, null);
        LeafTreeMapNode[] children = new LeafTreeMapNode[SIZES.length];
        for (int i = 0; i < SIZES.length; i++) {
            children[i] = new LeafTreeMapNode(i, null, null, null);
            children[i].setSize(SIZES[i]);
            parent.add(children[i]);
        }
        parent.setShape(bounds);
        algorithm.breadthFirstLayout(bounds, parent, children, 24, 4, 3, null);
        return children;
    }

    @Test
    void spaceFillingAlgorithmsTileTheirParent() {
        Rectangle2D bounds = new Rectangle2D.Double(10, 5, 30.4, 20);
        int tested = 0;
        for (Algorithm algorithm : AlgorithmFactory.getInstance().getAlgorithms()) {
            if (!algorithm.isSpaceFilling() || !algorithm.isCompatible(bounds)) {
                continue;
            }
            double area = 0;
            for (LeafTreeMapNode child : layOut(algorithm, bounds)) {
                Rectangle2D r = child.getBounds();
                assertTrue(DefaultTreeMapModelTest.inside(bounds, r), algorithm + ": " + r);
                area += r.getWidth() * r.getHeight();
                // With bounds of 30.4 by 20 the total area is 608, so a leaf of size 6 must get 6
                // / 24 * 608 = 152, for example 15.2 by 10.
                assertEquals(child.getSize() / 24 * 608, r.getWidth() * r.getHeight(), 1e-6, algorithm + " area of " + child.getRow());
            }
            assertEquals(608, area, 1e-6, algorithm.toString());
            tested++;
        }
        // Counts the algorithms actually checked, so the test fails if more or fewer than seven
        // space-filling algorithms accept these bounds.
        assertEquals(7, tested);
    }

    @Test
    void circularPacksDisjointCirclesWithAreasBySizeInsideTheParent() {
        Rectangle2D bounds = new Rectangle2D.Double(0, 0, 300, 200);
        LeafTreeMapNode[] children = layOut(AlgorithmFactory.CIRCULAR, bounds);
        for (int i = 0; i < children.length; i++) {
            Shape shape = children[i].getShape();
            Rectangle2D a = shape.getBounds2D();
            assertTrue(shape instanceof Ellipse2D);
            // The centre of a 300 by 200 rectangle is (150, 100) and the largest circle inside it
            // has radius 100, so each circle's centre distance plus its radius must stay within
            // 100.
            assertTrue(Math.hypot(a.getCenterX() - 150, a.getCenterY() - 100) + a.getWidth() / 2 <= 100 + 1e-6);
            // Diameter squared over size must match child 0's ratio, so every circle's area stands
            // in the same proportion to its size.
            assertEquals(a.getWidth() * a.getWidth() / SIZES[i], Math.pow(children[0].getBounds().getWidth(), 2) / SIZES[0], 1e-6);
            for (int j = i + 1; j < children.length; j++) {
                Rectangle2D b = children[j].getBounds();
                double distance = Math.hypot(a.getCenterX() - b.getCenterX(), a.getCenterY() - b.getCenterY());
                // Two circles are disjoint when their centres lie at least the sum of their radii
                // apart, which is half the sum of their diameters.
                assertTrue(distance >= (a.getWidth() + b.getWidth()) / 2 - 1e-6, i + " overlaps " + j);
            }
        }
    }
}
