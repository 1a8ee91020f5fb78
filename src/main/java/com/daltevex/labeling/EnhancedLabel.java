package com.daltevex.labeling;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * What a label shows and how, for a graphics to paint and measure: text, font, colours, border,
 * alignments (SwingConstants), the size to lay the text out into, an effect and how text that does
 * not fit is treated.
 */
public class EnhancedLabel<Color, Font> {

    /**
     * How the text is drawn: as is, emphasized with a shadow, or with a glow around it.
     */
    public enum Effect {
        Plain,
        Emphasize,
        Glow
    }

    /**
     * What happens to text wider than the label: cut off, or wrapped onto more lines.
     */
    public enum Rendering {
        Clip,
        WordWrap
    }

    private String text;
    private CPFont<Font> font;
    private CPColor<Color> foreground;
    private CPColor<Color> background;
    private Border border;
    private boolean opaque = false;
    private String name;
    private int horizontalAlignment = SwingConstants.LEFT;
    private int verticalAlignment = SwingConstants.CENTER;
    private Dimension desiredSize;
    private Effect effect = Effect.Plain;
    private float effectOpacity = 1f;
    private int minimumCharactersToDisplay = 0;
    private Rendering rendering = Rendering.Clip;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CPFont<Font> getFont() {
        return font;
    }

    public void setFont(CPFont<Font> font) {
        this.font = font;
    }

    public CPColor<Color> getForeground() {
        return foreground;
    }

    public void setForeground(CPColor<Color> foreground) {
        this.foreground = foreground;
    }

    public CPColor<Color> getBackground() {
        return background;
    }

    public void setBackground(CPColor<Color> background) {
        this.background = background;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    /**
     * The insets of the border; none without one.
     */
    public Insets getInsets() {
        return border != null ? border.getBorderInsets(null) : new Insets(0, 0, 0, 0);
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public Dimension getDesiredSize() {
        return desiredSize;
    }

    public void setDesiredSize(Dimension desiredSize) {
        this.desiredSize = desiredSize;
    }

    public Effect getEffect() {
        return effect;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public float getEffectOpacity() {
        return effectOpacity;
    }

    public void setEffectOpacity(float effectOpacity) {
        this.effectOpacity = effectOpacity;
    }

    public int getMinimumCharactersToDisplay() {
        return minimumCharactersToDisplay;
    }

    public void setMinimumCharactersToDisplay(int minimumCharactersToDisplay) {
        this.minimumCharactersToDisplay = minimumCharactersToDisplay;
    }

    public Rendering getRendering() {
        return rendering;
    }

    public void setRendering(Rendering rendering) {
        this.rendering = rendering;
    }
}
