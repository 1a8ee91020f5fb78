package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;

import java.awt.Shape;

/**
 * A node whose size, shapes and color the model and the algorithms set.
 */
public interface MutableTreeMapNode<N, Column, Color, Font> extends TreeMapNode {

    void setSize(double size);

    Shape getShape();

    void setShape(Shape shape);

    Shape getNestedShape();

    void setNestedShape(Shape shape);

    CPColor<Color> getColor();

    void setColor(CPColor<Color> color);

    TreeMapField<N, Column> getGroupByField();

    TreeMapField<N, Column> getChildrenGroupByField();

    boolean hasNoChildren();

    boolean isLeaf();
}
