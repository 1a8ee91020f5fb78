/*
 * Tree-map node for a single data row that can have no children: child queries return empty or
 * null, and add throws. The row serves as the node's name, hash and sort key. Equality requires
 * the same model instance and an equal row.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPImageFactory;

import java.util.Collections;

public class LeafTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> extends AbstractTreeMapNode<N,Row,Column,Color,Font> implements Comparable<N> {

    /**
     * Data row this leaf stands for; also its name, hash code and comparison key.
     */
    private final Row row;

    public LeafTreeMapNode(final Row row, final TreeMapModel<N,Row,Column,Color,Font> treeMap, CPColorFactory<Color> colorFactory, CPImageFactory imageFactory) {
        super(treeMap, colorFactory, imageFactory);
        this.row = row;
    }

    public Row getRow() {
        return row;
    }

    public int getChildCount() {
        return 0;
    }

    public TreeMapField<N, Column> getGroupByField() {
        return null;
    }

    public TreeMapField<N, Column> getChildrenGroupByField() {
        return null;
    }

    public Iterable<N> getChildren() {
        return Collections.<N>emptyList();
    }

    public Iterable<N> getChildrenOfTypeParent() {
        return Collections.<N>emptyList();
    }

    /**
     * Leaves cannot gain children.
     */
    public void add(N newChild) {
        throw new UnsupportedOperationException();
    }

    public N findChild(final Object name) {
        return null;
    }

    public boolean hasNoChildren() {
        return true;
    }

    public boolean isLeaf() {
        return true;
    }

    public Object getNodeName() {
        return row;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LeafTreeMapNode that = (LeafTreeMapNode) o;

        // Models are compared by identity, so equal rows in different models are different nodes.
        if (model != that.model) return false;
        // The reference check lets two null rows match without calling equals.
        if (row != that.row && !row.equals(that.row)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses only the row, which agrees with equals because equal leaves have equal rows.
        return row.hashCode();
    }

    /**
     * Two leaves compare by their rows, which must be Comparable or a ClassCastException follows;
     * against a non-leaf the hash codes are compared as longs.
     */
    public int compareTo(N o) {
        if (o instanceof LeafTreeMapNode) {
            //noinspection unchecked
            return ((Comparable) row).compareTo(o.getRow());
        } else {
            return Long.compare(hashCode(), o.hashCode());
        }
    }

}
