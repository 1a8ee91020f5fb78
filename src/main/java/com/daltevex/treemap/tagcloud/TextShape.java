package com.daltevex.treemap.tagcloud;

import com.daltevex.igraphics.CPFont;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * The outline of a text in a font. Hit tests use its bounds, since a point between the glyphs
 * still belongs to the text.
 */
public interface TextShape<Font> extends Shape {

    CPFont<Font> getFont();

    String getText();

    /**
     * @return true if the glyph outlines are filled as a shape, false if the text is drawn as a
     * string at the bottom of the bounds
     */
    boolean isTextOutline();

    /**
     * @return the transformed text shape, again a TextShape
     */
    Shape createTransformedShape(AffineTransform transform);
}
