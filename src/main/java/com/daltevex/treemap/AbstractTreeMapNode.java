package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.CPImageFactory;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.lang.ref.SoftReference;

/**
 * Base of the tree's nodes: parent link, size, shapes and color, and the cushion shading that the
 * cushion rendering paints. The model and the image factory may be null, for nodes laid out
 * outside a model; such nodes have no cushion.
 */
public abstract class AbstractTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> implements MutableTreeMapNode<N, Column, Color, Font> {

    protected final TreeMapModel<N, Row, Column, Color, Font> model;
    protected final CPColorFactory<Color> colorFactory;
    protected final CPImageFactory imageFactory;

    private N parent;
    private double size;
    private Shape shape;
    private CPColor<Color> color;

    /**
     * The cushion and what is derived from it hold for the current shape, color and light; they
     * are dropped whenever the shape or the color is set.
     */
    private Cushion cushion;
    private SoftReference<CPImage> cushionImage;
    private CPColor<Color> cushionColor;

    public AbstractTreeMapNode(final TreeMapModel<N, Row, Column, Color, Font> model, final CPColorFactory<Color> colorFactory, final CPImageFactory imageFactory) {
        this.model = model;
        this.colorFactory = colorFactory;
        this.imageFactory = imageFactory;
    }

    public abstract Row getRow();

    public abstract Object getNodeName();

    public abstract int getChildCount();

    public abstract Iterable<N> getChildren();

    public abstract Iterable<N> getChildrenOfTypeParent();

    public abstract void add(N child);

    public abstract N findChild(Object name);

    public N getParent() {
        return parent;
    }

    public void setParent(final N parent) {
        this.parent = parent;
    }

    @SuppressWarnings("unchecked")
    protected N getSelf() {
        return (N) this;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * The root is level 0, its children level 1, and so on.
     */
    public int getLevel() {
        int level = 0;
        for (N p = parent; p != null; p = p.getParent()) {
            level++;
        }
        return level;
    }

    public double getSize() {
        return size;
    }

    public void setSize(final double size) {
        this.size = size;
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(final Shape shape) {
        this.shape = shape;
        clearCushion();
    }

    /**
     * A leaf holds no children, so its nested shape is its shape.
     */
    public Shape getNestedShape() {
        return getShape();
    }

    public void setNestedShape(final Shape shape) {
    }

    /**
     * @return the bounds of the shape, or null while the node has no shape
     */
    public Rectangle2D getBounds() {
        return shape != null ? shape.getBounds2D() : null;
    }

    public CPColor<Color> getColor() {
        return color;
    }

    public void setColor(final CPColor<Color> color) {
        this.color = color;
        clearCushion();
    }

    /**
     * A parent is named by its group-by value; a leaf by the value of the first label field, or
     * its row when there is none.
     */
    public String getLabelName() {
        if (model != null && hasNoChildren() && getRow() != null) {
            final TreeMapField[] fields = model.getSettings().getLabelTreeMapFields();
            if (fields != null && fields.length > 0 && fields[0] != null && fields[0].isValid()) {
                return model.getStringValue(getSelf(), fields[0]);
            }
        }
        final Object name = getNodeName();
        return name != null ? name.toString() : null;
    }

    /**
     * The whole pixels the shape covers, or null while the node has no shape.
     */
    private Rectangle getPixelBounds() {
        return shape != null ? shape.getBounds2D().getBounds() : null;
    }

    private void clearCushion() {
        cushion = null;
        cushionImage = null;
        cushionColor = null;
    }

    /**
     * The cushion of a node adds its own ridge to its parent's, so the bumps of the enclosing
     * nodes stay visible. Returns null without a model or a shape.
     */
    Cushion getCushion() {
        if (cushion == null && model != null) {
            final Rectangle b = getPixelBounds();
            if (b != null) {
                if (parent == null) {
                    cushion = new Cushion(model, b.x, b.x + b.width, b.width, b.y, b.y + b.height, b.height);
                } else {
                    final Cushion master = parent.getCushion();
                    cushion = new Cushion(master, model, b.x, b.x + b.width, b.width, b.y, b.y + b.height, b.height);
                }
            }
        }
        return cushion;
    }

    /**
     * The shaded image of the node at its world size, or null without an image factory, a shape
     * or a color. It is kept until the shape or the color changes, or memory runs short.
     */
    public CPImage getCushionImage() {
        CPImage image = cushionImage != null ? cushionImage.get() : null;
        if (image == null && imageFactory != null) {
            final Cushion c = getCushion();
            final CPColor<Color> nodeColor = c != null ? model.getColor(getSelf()) : null;
            if (c != null && nodeColor != null) {
                final Rectangle b = getPixelBounds();
                if (b.width > 0 && b.height > 0) {
                    image = imageFactory.createImage(b.width, b.height);
                    c.fillRaster(model, nodeColor, b.x, b.y, b.width, b.height, image);
                    cushionImage = new SoftReference<CPImage>(image);
                }
            }
        }
        return image;
    }

    /**
     * The shaded color at the center of the node, or null without a model, a shape or a color.
     */
    public CPColor<Color> getCushionColor() {
        if (cushionColor == null) {
            final Cushion c = getCushion();
            final CPColor<Color> nodeColor = c != null ? model.getColor(getSelf()) : null;
            if (nodeColor != null) {
                final Rectangle b = getPixelBounds();
                cushionColor = c.computeColor(model, nodeColor, b.x, b.y, b.width, b.height);
            }
        }
        return cushionColor;
    }

    /**
     * Maps a value of the field onto 0..1 over the field's minimum and maximum. A null value
     * gives null; a field without a range leaves the value as it is.
     */
    public Number worldToNormalized(final Number value, final TreeMapField<N, Column> field) {
        if (value == null) {
            return null;
        }
        final Double min = model.getNumericMin(field);
        final Double max = model.getNumericMax(field);
        if (min == null || max == null || max.doubleValue() == min.doubleValue()) {
            return value;
        }
        return (value.doubleValue() - min) / (max - min);
    }

    /**
     * The inverse of {@link #worldToNormalized(Number, TreeMapField)}.
     */
    public Number normalizedToWorld(final double value, final TreeMapField<N, Column> field) {
        final Double min = model.getNumericMin(field);
        final Double max = model.getNumericMax(field);
        if (min == null || max == null || max.doubleValue() == min.doubleValue()) {
            return value;
        }
        return min + value * (max - min);
    }

    @Override
    public String toString() {
        final String labelName = getLabelName();
        return labelName != null ? labelName : "";
    }
}
