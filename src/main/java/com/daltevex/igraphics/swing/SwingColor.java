package com.daltevex.igraphics.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.AbstractCPColor;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;

import java.awt.Color;

public class SwingColor extends AbstractCPColor<Color> {

    private final Color nativeColor;

    public SwingColor(Color nativeColor) {
        // Checked only with assertions enabled; a null then passes through and equals and hashCode
        // handle it.
        assert nativeColor != null;
        this.nativeColor = nativeColor;
    }

    /**
     * Read as 0xAARRGGBB with alpha kept, so the top byte becomes alpha instead of being forced
     * opaque.
     */
    public SwingColor(int rgba) {
        this.nativeColor = new Color(rgba, true);
    }

    public SwingColor(int r, int g, int b) {
        this.nativeColor = new Color(r, g, b);
    }

    public SwingColor(int r, int g, int b, int a) {
        this.nativeColor = new Color(r, g, b, a);
    }

    public CPColorFactory<Color> getFactory() {
        return SwingFactory.getInstance();
    }

    protected CPColor<Color> create(int rgba) {
        return new SwingColor(rgba);
    }

    /**
     * Returns the red component in the range 0-255 in the default sRGB
     * space.
     *
     * @return The red component.
     * @see #getRGB
     */
    public int getRed() {
        return nativeColor.getRed();
    }

    /**
     * Returns the green component in the range 0-255 in the default sRGB
     * space.
     *
     * @return The green component.
     * @see #getRGB
     */
    public int getGreen() {
        return nativeColor.getGreen();
    }

    /**
     * Returns the blue component in the range 0-255 in the default sRGB
     * space.
     *
     * @return The blue component.
     * @see #getRGB
     */
    public int getBlue() {
        return nativeColor.getBlue();
    }

    /**
     * Returns the alpha component in the range 0-255.
     *
     * @return The alpha component.
     * @see #getRGB
     */
    public int getAlpha() {
        return nativeColor.getAlpha();
    }

    /**
     * Returns the RGB value representing the color in the default sRGB
     * {@link java.awt.image.ColorModel} (Not alpha premultiplied)
     * The value is represented by an integer in the form <i>0xAARRGGBB</i>.
     *
     * @return The RGB value of the color in the default sRGB
     * {@code ColorModel}.
     * @see java.awt.image.ColorModel#getRGBdefault
     * @see #getRed
     * @see #getGreen
     * @see #getBlue
     */
    public int getRGB() {
        return nativeColor.getRGB();
    }

    public Color getNativeColor() {
        return nativeColor;
    }

    /**
     * Both arguments are deltas added to the HSB components and clamped to 0..1; brightness 0.7
     * plus 0.5 gives 1.0. Zero leaves a component untouched. The result is always opaque, since
     * the HSB conversion drops alpha.
     */
    public CPColor<Color> brightenAndSaturate(float brightness, float saturation) {
        final float[] hsb = Color.RGBtoHSB(getRed(), getGreen(), getBlue(), null);
        if (brightness != 0) {
            hsb[2] = Math.max(0f, Math.min(1f, hsb[2] + brightness));
        }
        if (saturation != 0) {
            hsb[1] = Math.max(0f, Math.min(1f, hsb[1] + saturation));
        }
        return new SwingColor(Color.getHSBColor(hsb[0], hsb[1], hsb[2]));
    }

    public CPColor<Color> alpha(float alpha) {
        // Alpha in 0..1 scales to 0..255 and truncates: 0.5 gives 127. Values that land outside
        // 0..255 make the Color constructor throw IllegalArgumentException.
        return new SwingColor(getRed(), getGreen(), getBlue(), (int) (255 * alpha));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwingColor that = (SwingColor) o;

        if (nativeColor != null ? !nativeColor.equals(that.nativeColor) : that.nativeColor != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (nativeColor != null ? nativeColor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SwingColor{" +
                "nativeColor=" + nativeColor +
                '}';
    }
}
