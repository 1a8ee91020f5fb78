package com.daltevex.treemap.tagcloud;

import com.daltevex.treemap.MutableTreeMapNode;

/**
 * A word of the tag cloud: the text shape of one tree map node, moved about until it overlaps no
 * placed word. Words order by size.
 */
public interface Word extends Comparable<Word> {

    boolean intersects(Word otherWord);

    MutableTreeMapNode getTreeMapNode();

    TextShape getShapeForLayout();

    void setLocation(Point2d position);
}
