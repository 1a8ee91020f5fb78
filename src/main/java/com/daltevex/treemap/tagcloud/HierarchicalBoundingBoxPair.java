/*
 * Holds two boxes, one from each tree, that HierarchicalBoundingBoxes.intersects still has to
 * compare, so that method can keep its pending work on an explicit stack.
 */
package com.daltevex.treemap.tagcloud;

public class HierarchicalBoundingBoxPair {
    HierarchicalBoundingBox thisBox;
    HierarchicalBoundingBox otherBox;

    public HierarchicalBoundingBoxPair(HierarchicalBoundingBox thisBox, HierarchicalBoundingBox otherBox) {
        this.thisBox = thisBox;
        this.otherBox = otherBox;
    }

    public HierarchicalBoundingBox getThisBox() {
        return thisBox;
    }

    public HierarchicalBoundingBox getOtherBox() {
        return otherBox;
    }
}
