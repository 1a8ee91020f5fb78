/*
 * Declares the drawing surface that treemap rendering code uses, generic over the native color and
 * font types. Callers set state such as paint, colors, font, alpha, line width, dash pattern,
 * rendering hints and transform, and then stroke or fill shapes, text and images. save and restore
 * bracket temporary state changes, as AbstractTGraphics does around a clipped image draw. Besides
 * the hard clip, there is a soft clip: softClip records it and hitClip tests rectangles against
 * it.
 */
package com.daltevex.treemap.crossplatform;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.labeling.EnhancedLabel;

import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * A wrapper around the native Graphics class of the supported platforms.
 */
public interface TGraphics<Color, Font> {

    public CPColorFactory<Color> getColorFactory();
    
    public void paintLabel(EnhancedLabel<Color, Font> label, int x, int y, int width, int height);
    
    public PreferredSize sizeLabel(EnhancedLabel<Color, Font> label, int width, int height);
    
    /**
     * Must be paired with a later restore. AbstractTGraphics.drawClippedImage relies on this
     * pairing to undo the clip it applies.
     */
    public void save();
    
    public void restore();
    
    public void setPaint(Paint paint);
    
    public void setFill(CPColor<Color> color);
    
    public void setStroke(CPColor<Color> color);
    
    public void setColor(CPColor<Color> color);
    
    public void setRadialGradient();
    
    public boolean isPaintingForPrint();
    
    public void setPaintingForPrint(boolean printing);
    
    /**
     * Typed as Object because the native graphics type differs per platform, so callers must cast
     * it to their platform's type.
     */
    public Object getNativeGraphics();

    public IGraphics<Color, Font> getIGraphics();

    public Color getBackground();

    public void setBackground(CPColor<Color> color);

    public void setGlobalAlpha(double alpha);

    public void setLineWidth(double width);

    public void setLineDash(double[] pattern);

    public Object getRenderingHint(RenderingHints.Key key);

    public void setRenderingHint(RenderingHints.Key key, Object value);

    public void stroke(Shape shape);

    public void fill(Shape shape);

    public Font getFont();

    public void setFont(Font font);

    public void fillText(String str, int x, int y);

    public void fillText(String str, float x, float y);

    public void translate(int x, int y);

    public void translate(double tx, double ty);

    public void rotate(double theta);

    public void rotate(double theta, double x, double y);

    public void scale(double sx, double sy);

    public void shear(double shx, double shy);

    public void transform(AffineTransform tx);

    public AffineTransform getTransform();

    public void setTransform(AffineTransform tx);

    // java.awt.Graphics2D extensions
    public void clip(Shape shape);

    // java.awt.Graphics extensions
    public void strokeLine(int x, int y, int w, int h);

    public void fillRect(int x, int y, int width, int height);

    public void clearRect(int x, int y, int width, int height);

    // java.awt.Graphics2D extensions
    public void strokeRect(double x, double y, double width, double height);

    public void fillRect(double x, double y, double width, double height);

    public void strokeRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight);

    public void fillRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight);

    // java.awt.Graphics extensions
    public void drawOval(int x, int y, int width, int height);

    public void fillOval(int x, int y, int width, int height);

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints);

    // java.awt.Graphics2D extensions
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints);

    // java.awt.Graphics extensions
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints);

    public BufferedImage createImage(int width, int height);
    
    public boolean drawNativeImage(Image image, int x, int y);
    
    /**
     * The boolean result is the value that drawClippedImage passes back to its own caller.
     */
    public boolean drawImage(CPImage image, int x, int y);

    public boolean drawImage(CPImage image, int x, int y, int width, int height);

    /**
     * AbstractTGraphics draws the image scaled to w by h at x, y while clipped to shape, then
     * restores the previous state and returns drawImage's result.
     */
    public boolean drawClippedImage(CPImage img, int x, int y, int w, int h, int width, int height, Rectangle bounds, Shape shape);

    /**
     * In AbstractTGraphics this is true when no soft clip has been recorded, or when bounds
     * intersects the recorded rectangle.
     */
    boolean hitClip(Rectangle bounds);

    /**
     * Records a region for hitClip without changing what is actually drawn. AbstractTGraphics
     * keeps it only when the shape is a Rectangle2D.
     */
    void softClip(Shape shape);

}
