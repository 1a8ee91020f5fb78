package com.daltevex.igraphics;

/**
 * Creates the fonts of a platform.
 */
public interface CPFontFactory<Font> {

    CPFont<Font> createFont(String family, CPFont.Weight weight, double size);
}
