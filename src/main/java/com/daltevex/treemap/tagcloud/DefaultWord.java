package com.daltevex.treemap.tagcloud;

import com.daltevex.igraphics.CPFont;
import com.daltevex.treemap.BarAlgorithm.Orientation;
import com.daltevex.treemap.MutableTreeMapNode;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A word in the tag cloud.
 */
public class DefaultWord implements Word {
    private final String text;
    private final double size;
    private final MutableTreeMapNode treeMapNode;
    // Translation applied to the centered shape.
    private final Point2d location = new Point2d();
    private final TextShape normedAndCenteredShape;

    private HierarchicalBoundingBoxes hierarchicalBoundingBoxes;

    /**
     * Constructs a word to be used in the tag cloud.
     *
     * @param text the content of the node as a string.
     * @param size relative size of the node.
     * @param treeMapNode the node.
     */
    public DefaultWord(TextShapeFactory textShapeFactory, String text, double size, MutableTreeMapNode treeMapNode, Orientation orientation, int nSubdivisions, CPFont font) {
        this.text = text;
        this.size = size;
        this.treeMapNode = treeMapNode;

        // Render the word as glyphs using a fixed font size
        font = font.deriveFontSize(40.0);
        TextShape outline = textShapeFactory.createTextShape(text, font);


        // Center the word
        Rectangle2D renderSizeBounds = outline.getBounds2D();
        // Moves half the width left and half the height down. This centres the outline on the
        // origin when its bounds start at x 0 and end at y 0.
        TextShape centeredShape = (TextShape) outline.createTransformedShape(AffineTransform.getTranslateInstance(-renderSizeBounds.getWidth() / 2, renderSizeBounds.getHeight() / 2));

        // Scale the word to its relative size
        TextShape normedAndCenteredShape = (TextShape) centeredShape.createTransformedShape(AffineTransform.getScaleInstance(size, size));

        // Rotate if vertical
        if (orientation == Orientation.Vertical) {
            // With y pointing down, a positive quarter turn reads top to bottom.
            normedAndCenteredShape = (TextShape) normedAndCenteredShape.createTransformedShape(AffineTransform.getRotateInstance(Math.PI / 2));
        }

        this.normedAndCenteredShape = normedAndCenteredShape;

        // Factor 1.25 pads the boxes so placed words keep a gap between them.
        this.hierarchicalBoundingBoxes = new HierarchicalBoundingBoxes(normedAndCenteredShape, nSubdivisions, 1.25);
    }

    @Override
    public boolean intersects(Word otherWord) {
        // Both words must be DefaultWord instances.
        return hierarchicalBoundingBoxes.intersects(((DefaultWord) otherWord).hierarchicalBoundingBoxes);
    }

    /**
     * Returns the relative size of the content of the text shape.
     *
     * @return relative size ranging from 0 to 1
     */
    public double getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the tree map node associated with the diagram label.
     *
     * @return the tree map node
     */
    @Override
    public MutableTreeMapNode getTreeMapNode() {
        return treeMapNode;
    }

    @Override
    public int compareTo(Word anotherWord) {
        // Orders by relative size only; equal sizes compare as 0.
        return new Double(size).compareTo(((DefaultWord) anotherWord).getSize());
    }

    public void setLocation(double xPos, double yPos){
        location.set(xPos, yPos);

        // The location and the boxes must move together: intersects reads the boxes, and
        // getShapeForLayout reads the location.
        hierarchicalBoundingBoxes.setTranslation(xPos, yPos);
    }

    @Override
    public TextShape getShapeForLayout() {
        // Builds a new shape on every call.
        return (TextShape) normedAndCenteredShape.createTransformedShape(AffineTransform.getTranslateInstance(location.x, location.y));
    }

    @Override
    public void setLocation(Point2d position) {
        setLocation(position.x, position.y);
    }

    @Override
    public String toString() {
        return "Word{" +
                "text='" + text + '\'' +
                ", size=" + size +
                ", child=" + treeMapNode +
                ", location=" + location +
                ", normedAndCenteredShape=" + normedAndCenteredShape +
                ", hierarchicalBoundingBoxes=" + hierarchicalBoundingBoxes +
                '}';
    }
}
