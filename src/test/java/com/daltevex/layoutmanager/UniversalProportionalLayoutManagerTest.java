/*
 * Lays out child panels in a row with UniversalProportionalLayoutManager and checks the exact
 * bounds. The constraints used are fixed-width, weighted and aspect-ratio. The second test also
 * checks the preferred size the layout computes afterwards.
 */
package com.daltevex.layoutmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class UniversalProportionalLayoutManagerTest {

    @Test
    void laysOutFixedAndWeightedComponentsInARow() {
        final JPanel panel = new JPanel(new UniversalProportionalLayoutManager(0));
        final JPanel fixed = new JPanel();
        final JPanel first = new JPanel();
        final JPanel second = new JPanel();
        panel.add(fixed, new FixedProportionalConstraint(30));
        // Weight 1 with two 5-pixel values, which appear below as 5-pixel gaps on each side of
        // this panel.
        panel.add(first, new RelativeProportionalConstraint(1, 0, 5, 0, 5));
        panel.add(second, new RelativeProportionalConstraint(2));
        panel.setSize(140, 40);
        panel.doLayout();

        assertEquals(new Rectangle(0, 0, 30, 40), fixed.getBounds());
        // After the fixed 30 and the 10 pixels of gaps, 140 − 40 = 100 is left. That is split 1 :
        // 2 into 33 and 67, so first runs from x 35 to 68 and second from 73 to 140.
        assertEquals(new Rectangle(35, 0, 33, 40), first.getBounds());
        assertEquals(new Rectangle(73, 0, 67, 40), second.getBounds());
    }

    @Test
    void aspectComponentKeepsItsLaidOutSizeInThePreferredSize() {
        final JPanel panel = new JPanel(new UniversalProportionalLayoutManager(0));
        final JPanel aspect = new JPanel();
        final JPanel fixed = new JPanel();
        fixed.setPreferredSize(new Dimension(10, 10));
        panel.add(aspect, new AspectProportionalConstraint(150));
        panel.add(fixed, new FixedProportionalConstraint(20));
        panel.setSize(200, 40);
        panel.doLayout();

        // Aspect 150 at height 40 gives width 60.
        assertEquals(new Rectangle(0, 0, 60, 40), aspect.getBounds());
        // The preferred width is the laid-out 60 plus the fixed 20. The height stays 40 even
        // though fixed prefers 10 × 10.
        assertEquals(new Dimension(80, 40), panel.getPreferredSize());
    }
}
