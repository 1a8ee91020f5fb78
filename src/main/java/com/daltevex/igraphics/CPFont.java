package com.daltevex.igraphics;

/**
 * A font of the platform, whose native type is Font.
 */
public interface CPFont<Font> {

    enum Weight {
        NORMAL,
        BOLD
    }

    double getSize2D();

    CPFont<Font> deriveFontSize(double size);

    CPFont<Font> deriveFontWeight(Weight weight);

    Font getNativeFont();
}
