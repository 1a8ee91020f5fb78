package com.daltevex.treemap.tagcloud;

import com.daltevex.igraphics.CPFont;

/**
 * Makes the outline of a text in a font, on one platform.
 */
public interface TextShapeFactory<Font> {

    TextShape<Font> createTextShape(String text, CPFont<Font> font);
}
