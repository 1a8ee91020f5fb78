package com.daltevex.igraphics;

/**
 * A colour of the platform, whose native type is Color.
 */
public interface CPColor<Color> {

    CPColorFactory<Color> getFactory();

    int getRed();

    int getGreen();

    int getBlue();

    int getAlpha();

    /**
     * The colour as 0xAARRGGBB.
     */
    int getRGB();

    Color getNativeColor();

    CPColor<Color> darker();

    CPColor<Color> brighter();

    /**
     * The same colour with the alpha in 0..1.
     */
    CPColor<Color> alpha(float alpha);
}
