/*
 * Creates the colours of one platform from int or float components, from packed 0xAARRGGBB or from
 * a native colour, and gives stock colours, darker and brighter variants and conversions to and
 * from text.
 */
package com.daltevex.igraphics;

/**
 * Creates the colours of a platform.
 */
public interface CPColorFactory<Color> {

    CPColor<Color> createRGBColor(int r, int g, int b);

    CPColor<Color> createRGBAColor(int r, int g, int b, int a);

    CPColor<Color> createFloatRGBColor(float r, float g, float b);

    CPColor<Color> createFloatRGBAColor(float r, float g, float b, float a);

    /**
     * From 0xAARRGGBB.
     */
    CPColor<Color> createColor(int rgba);

    /**
     * Wraps a colour of the platform's own type as a CPColor.
     */
    CPColor<Color> createNativeColor(Color color);

    CPColor<Color> getWhite();

    CPColor<Color> getGray();

    CPColor<Color> getBlack();

    CPColor<Color> getLightGray();

    CPColor<Color> getDarkGray();

    CPColor<Color> getRed();

    CPColor<Color> getOrange();

    CPColor<Color> darker(CPColor<Color> color);

    CPColor<Color> brighter(CPColor<Color> color);

    /**
     * The class of the native colour type, known at run time despite generic erasure.
     */
    Class<Color> getNativeColorClass();

    /**
     * "#RRGGBB" to a colour.
     */
    CPColor<Color> parseHTMLColor(String background);

    /**
     * "r,g,b" to a colour.
     */
    CPColor<Color> parseRBGColor(String value);

    /**
     * A colour to "#RRGGBB".
     */
    String getHTMLColor(CPColor<Color> background);
}
