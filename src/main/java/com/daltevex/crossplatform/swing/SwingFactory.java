/*
 * Supplies the Swing versions of the platform services. Colours wrap java.awt.Color in SwingColor,
 * fonts and images wrap AWT objects, timers are SwingTimer instances and widgets are the Swing
 * classes of this package. A single shared instance is reached through getInstance, and the
 * protected constructor still allows subclasses. The methods keep no state of their own, so the
 * one instance can be used by every caller.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCheckBox;
import com.daltevex.crossplatform.CPCheckBoxList;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.CPFillMiddlePanel;
import com.daltevex.crossplatform.CPPopupMenu;
import com.daltevex.crossplatform.CPVerticalFillMiddlePanel;
import com.daltevex.format.FormatFactory;
import com.daltevex.format.swing.SwingFormatFactory;
import com.daltevex.helper.ColorHelper;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.igraphics.swing.SwingFont;
import com.daltevex.igraphics.swing.SwingImage;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

import javax.swing.JComponent;

/**
 * The Swing platform: AWT colours, fonts and images, java.text formats, Swing timers and widgets.
 */
public class SwingFactory implements CPFactory<JComponent, Font, BufferedImage, Color> {

    /**
     * Created eagerly when the class is loaded.
     */
    private static final SwingFactory INSTANCE = new SwingFactory();

    public static SwingFactory getInstance() {
        return INSTANCE;
    }

    protected SwingFactory() {
    }

    // Colours

    @Override
    public CPColor<Color> createRGBColor(int r, int g, int b) {
        return new SwingColor(r, g, b);
    }

    @Override
    public CPColor<Color> createRGBAColor(int r, int g, int b, int a) {
        return new SwingColor(r, g, b, a);
    }

    @Override
    public CPColor<Color> createFloatRGBColor(float r, float g, float b) {
        // Float components lie in 0.0..1.0, and java.awt.Color rejects values outside that range
        // with IllegalArgumentException.
        return new SwingColor(new Color(r, g, b));
    }

    @Override
    public CPColor<Color> createFloatRGBAColor(float r, float g, float b, float a) {
        return new SwingColor(new Color(r, g, b, a));
    }

    @Override
    public CPColor<Color> createColor(int rgba) {
        return new SwingColor(rgba);
    }

    @Override
    public CPColor<Color> createNativeColor(Color color) {
        return new SwingColor(color);
    }

    @Override
    public CPColor<Color> getWhite() {
        // Each named-colour getter returns a new wrapper on every call, around the shared AWT
        // constant.
        return new SwingColor(Color.white);
    }

    @Override
    public CPColor<Color> getGray() {
        return new SwingColor(Color.gray);
    }

    @Override
    public CPColor<Color> getBlack() {
        return new SwingColor(Color.black);
    }

    @Override
    public CPColor<Color> getLightGray() {
        return new SwingColor(Color.lightGray);
    }

    @Override
    public CPColor<Color> getDarkGray() {
        return new SwingColor(Color.darkGray);
    }

    @Override
    public CPColor<Color> getRed() {
        return new SwingColor(Color.red);
    }

    @Override
    public CPColor<Color> getOrange() {
        return new SwingColor(Color.orange);
    }

    @Override
    public CPColor<Color> darker(CPColor<Color> color) {
        return color.darker();
    }

    @Override
    public CPColor<Color> brighter(CPColor<Color> color) {
        return color.brighter();
    }

    @Override
    public Class<Color> getNativeColorClass() {
        return Color.class;
    }

    /**
     * "#RRGGBB" or "#RRGGBBAA".
     */
    @Override
    public CPColor<Color> parseHTMLColor(String background) {
        // Surrounding whitespace is removed before ColorHelper parses the text, and a null string
        // throws NullPointerException here.
        return new SwingColor(ColorHelper.parseHTMLColor(background.trim()));
    }

    /**
     * "r,g,b" with components 0..255.
     */
    @Override
    public CPColor<Color> parseRBGColor(String value) {
        // Example: " 255, 128 ,0" splits into three parts, and trimming each gives r=255, g=128,
        // b=0. Fewer than three parts throw ArrayIndexOutOfBoundsException, a non-number throws
        // NumberFormatException, and any part after the third is ignored.
        final String[] parts = value.split(",");
        return new SwingColor(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }

    @Override
    public String getHTMLColor(CPColor<Color> background) {
        // Only red, green and blue are written, as two lowercase hex digits each, so alpha is
        // dropped: red 255, green 128, blue 0 gives "#ff8000".
        return String.format("#%02x%02x%02x", background.getRed(), background.getGreen(), background.getBlue());
    }

    // Fonts and images

    @Override
    public CPFont<Font> createFont(String family, CPFont.Weight weight, double size) {
        // Only BOLD maps to Font.BOLD; every other weight becomes plain.
        final int style = weight == CPFont.Weight.BOLD ? Font.BOLD : Font.PLAIN;
        // The Font constructor takes an integer point size, so the font is built at size 1 and
        // deriveFont sets the real size as a float, which keeps fractions: 10.5 stays 10.5 instead
        // of becoming 10.
        return new SwingFont(new Font(family, style, 1).deriveFont((float) size));
    }

    @Override
    public CPImage<BufferedImage> createImage(int width, int height) {
        return new SwingImage(width, height);
    }

    // Helper

    @Override
    public CPTimer createTimer(String name, int delay, boolean coalesce, CPTimerListener listener) {
        final SwingTimer timer = new SwingTimer(name, delay, coalesce);
        // The listener is attached before the timer is returned, so the first restart already
        // reaches it.
        timer.addTimerListener(listener);
        return timer;
    }

    @Override
    public boolean isAssignableFrom(Class superType, Class type) {
        // A null type gives false instead of throwing; superType must not be null.
        return type != null && superType.isAssignableFrom(type);
    }

    @Override
    public boolean isNumericType(Class type) {
        // Accepts Number and its subclasses plus the six numeric primitives byte, short, int,
        // long, float and double; boolean, char and void are left out.
        return Number.class.isAssignableFrom(type)
                || (type.isPrimitive() && type != boolean.class && type != char.class && type != void.class);
    }

    @Override
    public boolean isTemporalType(Class type) {
        // Covers java.util.Date with its subclasses and every java.time type that implements
        // TemporalAccessor, such as LocalDate.
        return Date.class.isAssignableFrom(type) || TemporalAccessor.class.isAssignableFrom(type);
    }

    @Override
    public boolean isVisualType(Class type) {
        // Both the platform wrappers and the raw AWT types count, so a type of CPColor or of
        // java.awt.Color is treated the same.
        return CPColor.class.isAssignableFrom(type) || Color.class.isAssignableFrom(type)
                || CPImage.class.isAssignableFrom(type) || Image.class.isAssignableFrom(type);
    }

    @Override
    public void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early, and setting the flag again lets code later on
            // this thread still see it.
            Thread.currentThread().interrupt();
        }
    }

    // Widgets

    @Override
    public FormatFactory getFormatFactory() {
        return SwingFormatFactory.getInstance();
    }

    @Override
    public CPPopupMenu<JComponent> createPopupMenu() {
        return new SwingPopupMenu();
    }

    @Override
    public CPCheckBox<JComponent> createCheckBox(String label) {
        return new SwingCheckBox(label);
    }

    @Override
    public <E> CPCheckBoxList<JComponent, E> createComboBox(MutableSingleSelection<E> selection, Iterable<E> values) {
        return new SwingCheckBoxList<>(selection, values);
    }

    @Override
    public CPFillMiddlePanel<JComponent> createFillMiddlePanel() {
        return new SwingFillMiddlePanel();
    }

    @Override
    public CPVerticalFillMiddlePanel<JComponent> createVerticalFillMiddlePanel() {
        return new SwingVerticalFillMiddlePanel();
    }
}
