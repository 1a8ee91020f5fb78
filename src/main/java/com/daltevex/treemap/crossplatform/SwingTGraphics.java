/*
 * Adapts the tree map's drawing calls onto a Swing Graphics2D. Fill, stroke color, line width and
 * dash are held in a State and applied to the Graphics2D only when something is drawn, through
 * useFill or useStroke. A null fill or stroke makes the matching draw calls do nothing. save
 * pushes the current Graphics2D and State and carries on with a child graphics and a copy of the
 * state; restore disposes the child and pops both. Transforms, clip, font, composite and
 * background are set directly on the current Graphics2D, so restore undoes them too.
 */
package com.daltevex.treemap.crossplatform;

import com.daltevex.annotations.GwtIncompatible;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.swing.SwingIGraphics;
import com.daltevex.labeling.EnhancedLabel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * The tree map's graphics over a Swing Graphics2D. The fill (a color, or any paint) and stroke
 * colors, line width and dashes are kept apart, as the calls name them; save and restore keep a stack of the whole state.
 */
@GwtIncompatible
public class SwingTGraphics extends AbstractTGraphics<Color, Font> {

    /**
     * One shared instance for all objects, used by sizeLabel to measure labels.
     */
    private static final SwingHeadless HEADLESS = new SwingHeadless();

    /**
     * The current target: replaced by a child graphics on save and by the pushed parent on
     * restore.
     */
    private Graphics2D g;
    /**
     * The drawing attributes in force; setters change only this, and nothing reaches g until a
     * draw call.
     */
    private State state = new State();
    /**
     * This stack and stateStack are pushed and popped together, so their top entries always belong
     * to the same save.
     */
    private final Deque<Graphics2D> graphicsStack = new ArrayDeque<Graphics2D>();
    private final Deque<State> stateStack = new ArrayDeque<State>();
    private boolean paintingForPrint;

    /**
     * copy is shallow, so the fill Paint and dash array are shared with the saved state. That
     * holds because the setters replace these fields rather than change them in place.
     */
    private static final class State implements Cloneable {
        Paint fill = Color.BLACK;
        Color stroke = Color.BLACK;
        float lineWidth = 1;
        /**
         * A null dash gives BasicStroke a solid line.
         */
        float[] dash;

        State copy() {
            try {
                return (State) clone();
            } catch (CloneNotSupportedException e) {
                // Cannot happen, since State implements Cloneable.
                throw new AssertionError(e);
            }
        }
    }

    public SwingTGraphics(Graphics2D g) {
        this.g = g;
    }

    @Override
    public CPColorFactory<Color> getColorFactory() {
        return SwingFactory.getInstance();
    }

    /**
     * Keeps null, which later turns off the fill or stroke it is assigned to.
     */
    private static Color nativeColor(CPColor<Color> color) {
        return color != null ? color.getNativeColor() : null;
    }

    /**
     * Draws the label's text in the rectangle, after its background when it is opaque, with its
     * insets, alignments, effect and rendering (one clipped line, or words wrapped).
     */
    @Override
    public void paintLabel(EnhancedLabel<Color, Font> label, int x, int y, int width, int height) {
        // An empty or inverted rectangle paints nothing, not even the background.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Clip, font, color, hints and composite set below go on this child only and are dropped
        // by dispose, so g is left as it was.
        final Graphics2D lg = (Graphics2D) g.create();
        try {
            lg.clipRect(x, y, width, height);
            final Color background = nativeColor(label.getBackground());
            if (label.isOpaque() && background != null) {
                lg.setColor(background);
                lg.fillRect(x, y, width, height);
            }
            final Font font = label.getFont() != null ? label.getFont().getNativeFont() : lg.getFont();
            lg.setFont(font);
            lg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            final FontMetrics metrics = lg.getFontMetrics();
            final Insets insets = label.getInsets();
            // For example, width 100 with left and right insets of 5 leaves 90 for the text.
            final int innerWidth = width - insets.left - insets.right;
            final int innerHeight = height - insets.top - insets.bottom;
            List<String> lines = SwingHeadless.lines(label, metrics, innerWidth);
            // Without word wrap only the first line is drawn to fit, shortened with an ellipsis by
            // clip.
            if (label.getRendering() != EnhancedLabel.Rendering.WordWrap) {
                final String clipped = clip(lines.get(0), metrics, innerWidth, label.getMinimumCharactersToDisplay());
                // Too few characters would remain, so no text is drawn; an opaque background has
                // already been filled.
                if (clipped == null) {
                    return;
                }
                lines.set(0, clipped);
            }
            final int textHeight = lines.size() * metrics.getHeight();
            int top = y + insets.top;
            if (label.getVerticalAlignment() == SwingConstants.CENTER) {
                top += (innerHeight - textHeight) / 2;
            } else if (label.getVerticalAlignment() == SwingConstants.BOTTOM) {
                top += innerHeight - textHeight;
            }
            // A missing foreground color falls back to black.
            final Color foreground = label.getForeground() != null ? nativeColor(label.getForeground()) : Color.BLACK;
            for (String line : lines) {
                final int lineWidth = metrics.stringWidth(line);
                int left = x + insets.left;
                final int alignment = label.getHorizontalAlignment();
                if (alignment == SwingConstants.CENTER) {
                    left += (innerWidth - lineWidth) / 2;
                } else if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING) {
                    left += innerWidth - lineWidth;
                }
                // drawString takes the baseline, so the ascent is added to the line's top.
                final int baseline = top + metrics.getAscent();
                // The effect goes first so the text itself is drawn over it.
                paintEffect(lg, label, background, line, left, baseline);
                lg.setColor(foreground);
                lg.drawString(line, left, baseline);
                top += metrics.getHeight();
            }
        } finally {
            lg.dispose();
        }
    }

    /**
     * Emphasize draws the text once in the effect color, a pixel down and right; Glow draws it
     * around the text. Both need an effect color, which the label holds as its background.
     */
    private static void paintEffect(Graphics2D lg, EnhancedLabel<Color, Font> label, Color effectColor, String line, int left, int baseline) {
        // The effect color is the label background passed in by paintLabel, so a label without a
        // background gets no effect.
        if (effectColor == null || label.getEffect() == null || label.getEffect() == EnhancedLabel.Effect.Plain) {
            return;
        }
        final Composite composite = lg.getComposite();
        // Positive opacities are capped at 1; zero or less means fully opaque. For example, 0.4
        // stays 0.4, 2 becomes 1 and 0 becomes 1.
        final float opacity = label.getEffectOpacity() > 0 ? Math.min(1f, label.getEffectOpacity()) : 1f;
        // The composite is set here and put back afterwards, so the text drawn after the effect is
        // not made translucent.
        lg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
        lg.setColor(effectColor);
        if (label.getEffect() == EnhancedLabel.Effect.Emphasize) {
            lg.drawString(line, left + 1, baseline + 1);
        } else {
            // Glow draws the text at the eight one-pixel offsets around it, skipping the center.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (dx != 0 || dy != 0) {
                        lg.drawString(line, left + dx, baseline + dy);
                    }
                }
            }
        }
        lg.setComposite(composite);
    }

    /**
     * Shortens the text with an ellipsis until it fits. Returns null when fewer characters than
     * the minimum would remain.
     */
    private static String clip(String text, FontMetrics metrics, int width, int minimumCharacters) {
        // Text that fits is returned unchanged, with no ellipsis.
        if (metrics.stringWidth(text) <= width) {
            return text;
        }
        // Tries the longest prefix first and never goes below one character or the minimum. For
        // "Revenue" with a minimum of 3, it measures "Revenu..." down to "Rev..." and returns the
        // first that fits.
        for (int length = text.length() - 1; length >= Math.max(1, minimumCharacters); length--) {
            final String shortened = text.substring(0, length) + "...";
            if (metrics.stringWidth(shortened) <= width) {
                return shortened;
            }
        }
        // With no minimum, nothing at all may show, so an empty string is returned; otherwise null
        // tells the caller to skip the text.
        return minimumCharacters <= 0 ? "" : null;
    }

    @Override
    public PreferredSize sizeLabel(EnhancedLabel<Color, Font> label, int width, int height) {
        // Sizing is done by the shared headless helper, which is handed this graphics.
        return HEADLESS.sizeLabel(label, this, width, height);
    }

    @Override
    public void save() {
        // The parent is pushed unchanged, and drawing continues on a child created from it.
        graphicsStack.push(g);
        stateStack.push(state);
        g = (Graphics2D) g.create();
        // The copy means setters called after save change only the copy, leaving the saved state
        // for restore.
        state = state.copy();
    }

    @Override
    public void restore() {
        // A restore without a matching save does nothing.
        if (!graphicsStack.isEmpty()) {
            // The child is disposed, so any transform, clip, font or composite set since save is
            // lost along with it.
            g.dispose();
            g = graphicsStack.pop();
            state = stateStack.pop();
        }
    }

    @Override
    public void setPaint(Paint paint) {
        // Any Paint, such as a gradient, can be used as the fill; a later setFill replaces it with
        // a plain color.
        state.fill = paint;
    }

    @Override
    public void setFill(CPColor<Color> color) {
        state.fill = nativeColor(color);
    }

    @Override
    public void setStroke(CPColor<Color> color) {
        state.stroke = nativeColor(color);
    }

    @Override
    public void setColor(CPColor<Color> color) {
        // The color becomes both fill and stroke, so a null color turns off both.
        setFill(color);
        setStroke(color);
    }

    /**
     * Swing takes gradients as a Paint through setPaint; there is nothing to set up here.
     */
    @Override
    public void setRadialGradient() {
    }

    @Override
    public boolean isPaintingForPrint() {
        return paintingForPrint;
    }

    @Override
    public void setPaintingForPrint(boolean printing) {
        this.paintingForPrint = printing;
    }

    @Override
    public Object getNativeGraphics() {
        return g;
    }

    @Override
    public IGraphics<Color, Font> getIGraphics() {
        // A new wrapper is made around whichever graphics is current at the time of the call.
        return new SwingIGraphics(g);
    }

    @Override
    public Color getBackground() {
        return g.getBackground();
    }

    @Override
    public void setBackground(CPColor<Color> color) {
        g.setBackground(nativeColor(color));
    }

    @Override
    public void setGlobalAlpha(double alpha) {
        // The alpha is set on g, not in State, and replaces any earlier composite. AlphaComposite
        // rejects values outside 0 to 1.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha));
    }

    @Override
    public void setLineWidth(double width) {
        // Takes effect at the next stroke call, when useStroke builds the stroke.
        state.lineWidth = (float) width;
    }

    @Override
    public void setLineDash(double[] pattern) {
        if (pattern == null) {
            state.dash = null;
        } else {
            // The pattern is copied into floats, so later changes to the caller's array have no
            // effect. For example, 4, 2 draws 4 units and skips 2.
            state.dash = new float[pattern.length];
            for (int i = 0; i < pattern.length; i++) {
                state.dash[i] = (float) pattern[i];
            }
        }
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key key) {
        return g.getRenderingHint(key);
    }

    @Override
    public void setRenderingHint(RenderingHints.Key key, Object value) {
        g.setRenderingHint(key, value);
    }

    /**
     * A new BasicStroke is built from the state on each stroke call, with butt caps, miter joins
     * limited at 10 and the dash starting at phase 0. Returns false so the caller draws nothing
     * when there is no stroke color.
     */
    private boolean useStroke() {
        if (state.stroke == null) {
            return false;
        }
        // setColor also replaces g's paint, so a fill paint set earlier cannot bleed into the
        // stroke.
        g.setColor(state.stroke);
        g.setStroke(new BasicStroke(state.lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, state.dash, 0f));
        return true;
    }

    private boolean useFill() {
        if (state.fill == null) {
            return false;
        }
        // Sets the paint each time, since a stroke call may have changed g's color in between. The
        // Graphics2D stroke is not touched.
        g.setPaint(state.fill);
        return true;
    }

    @Override
    public void stroke(Shape shape) {
        if (useStroke()) {
            g.draw(shape);
        }
    }

    @Override
    public void fill(Shape shape) {
        if (useFill()) {
            g.fill(shape);
        }
    }

    @Override
    public Font getFont() {
        return g.getFont();
    }

    @Override
    public void setFont(Font font) {
        g.setFont(font);
    }

    @Override
    public void fillText(String str, int x, int y) {
        // Text is drawn in the fill paint and is skipped when there is no fill.
        if (useFill()) {
            g.drawString(str, x, y);
        }
    }

    @Override
    public void fillText(String str, float x, float y) {
        if (useFill()) {
            g.drawString(str, x, y);
        }
    }

    @Override
    public void translate(int x, int y) {
        g.translate(x, y);
    }

    @Override
    public void translate(double tx, double ty) {
        g.translate(tx, ty);
    }

    @Override
    public void rotate(double theta) {
        g.rotate(theta);
    }

    @Override
    public void rotate(double theta, double x, double y) {
        g.rotate(theta, x, y);
    }

    @Override
    public void scale(double sx, double sy) {
        g.scale(sx, sy);
    }

    @Override
    public void shear(double shx, double shy) {
        g.shear(shx, shy);
    }

    @Override
    public void transform(AffineTransform tx) {
        g.transform(tx);
    }

    @Override
    public AffineTransform getTransform() {
        return g.getTransform();
    }

    @Override
    public void setTransform(AffineTransform tx) {
        g.setTransform(tx);
    }

    @Override
    public void clip(Shape shape) {
        g.clip(shape);
    }

    @Override
    public void strokeLine(int x1, int y1, int x2, int y2) {
        if (useStroke()) {
            g.drawLine(x1, y1, x2, y2);
        }
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        if (useFill()) {
            g.fillRect(x, y, width, height);
        }
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        // Uses g's background color and ignores the fill in State.
        g.clearRect(x, y, width, height);
    }

    @Override
    public void strokeRect(double x, double y, double width, double height) {
        // The double versions go through stroke and fill, so they follow the same null rules as
        // shapes.
        stroke(new Rectangle2D.Double(x, y, width, height));
    }

    @Override
    public void fillRect(double x, double y, double width, double height) {
        fill(new Rectangle2D.Double(x, y, width, height));
    }

    @Override
    public void strokeRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        stroke(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void fillRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        fill(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        if (useStroke()) {
            g.drawOval(x, y, width, height);
        }
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        if (useFill()) {
            g.fillOval(x, y, width, height);
        }
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        if (useStroke()) {
            g.drawArc(x, y, width, height, startAngle, arcAngle);
        }
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        if (useFill()) {
            g.fillArc(x, y, width, height, startAngle, arcAngle);
        }
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        if (useStroke()) {
            g.drawPolyline(xPoints, yPoints, nPoints);
        }
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        if (useStroke()) {
            g.drawPolygon(xPoints, yPoints, nPoints);
        }
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        if (useFill()) {
            g.fillPolygon(xPoints, yPoints, nPoints);
        }
    }

    @Override
    public BufferedImage createImage(int width, int height) {
        // ARGB keeps a per-pixel alpha, so undrawn areas stay transparent.
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    @Override
    public boolean drawNativeImage(Image image, int x, int y) {
        // No image observer is given; the result is Graphics.drawImage's, which is false while the
        // image is not fully loaded.
        return g.drawImage(image, x, y, null);
    }

    @Override
    public boolean drawImage(CPImage image, int x, int y) {
        // The native image is cast to a java.awt.Image.
        return g.drawImage((Image) image.getNativeImage(), x, y, null);
    }

    @Override
    public boolean drawImage(CPImage image, int x, int y, int width, int height) {
        return g.drawImage((Image) image.getNativeImage(), x, y, width, height, null);
    }
}
