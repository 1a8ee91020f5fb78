/*
 * Models a quadratic cushion surface for shaded treemap rendering. The first constructor builds a
 * ridge over one rectangle, and the second adds a rectangle's ridge onto a parent cushion, so
 * nested areas stack their bumps. fillRaster shades every pixel of an area using the angle between
 * the surface normal and the normalized light direction plus an ambient term, and writes the
 * result into a CPImage. computeColor applies the same shading at the area's centre only.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPImage;

/**
 * The cushion represents a quadric function over x and y. The function simulates a cushion with 3D lighting.
 */
@SuppressWarnings("unchecked")
class Cushion {

    /**
     * Coefficients of z = a·x² + b·y² + c·x + d·y, stored as [a, b, c, d].
     */
    private final double[] _surface = new double[4];

    public Cushion(TreeMapModel model, int left, int right, int width, int top, int bottom, int height) {
        // Each axis gets the parabola -(4h/width)·(x-left)·(x-right), which is zero at both edges
        // and peaks midway. For example, a light height of 0.5 gives h4 = 2. With left 0, right
        // 100 and width 100, wf is 0.02, so c = 2 and a = -0.02, and the slope 2a·50 + c is 0 at
        // the centre.
        double h4 = 4 * model.getSettings().getLightSourceHeight();
        double wf;
        // A non-positive extent gives a zero factor instead of dividing by zero, which leaves that
        // axis flat.
        if (width <= 0) {
            wf = 0;
        } else {
            wf = h4 / width;
        }
        _surface[2] = wf * (right + left);
        _surface[0] = -wf;
        double hf;
        if (height <= 0) {
            hf = 0;
        } else {
            hf = h4 / height;
        }
        _surface[3] = hf * (bottom + top);
        _surface[1] = -hf;
    }

    public Cushion(Cushion master, TreeMapModel model, int left, int right, int width, int top, int bottom, int height) {
        // With a null master every coefficient stays 0, which is a flat surface.
        if (master != null) {
            double h4 = 4 * model.getSettings().getLightSourceHeight();
            double wf;
            if (width <= 0) {
                wf = 0;
            } else {
                wf = h4 / width;
            }
            // Adding the parent's coefficients makes the child's ridge sit on top of the parent's
            // curvature.
            _surface[2] = master._surface[2] + wf * (right + left);
            _surface[0] = master._surface[0] - wf;
            double hf;
            if (height <= 0) {
                hf = 0;
            } else {
                hf = h4 / height;
            }
            _surface[3] = master._surface[3] + hf * (bottom + top);
            _surface[1] = master._surface[1] - hf;
        }
    }

    public <Color> void fillRaster(TreeMapModel model, CPColor<Color> color, int x, int y, int width, int height, CPImage raster) {
        if (color != null) {
            int bottom = y + height;
            int right = x + width;
            double colR = color.getRed();
            double colG = color.getGreen();
            double colB = color.getBlue();
            double ia = model.getSettings().getLightSourceAmbient();
            // Light is split into an ambient share ia and a diffuse share 1-ia, so a fully lit
            // pixel reaches exactly 1 before clamping.
            double is = 1.0 - model.getSettings().getLightSourceAmbient();
            double lx = model.getNormalizedLightSourceX();
            double ly = model.getNormalizedLightSourceY();
            double lz = model.getNormalizedLightSourceZ();
            // Doubling the quadratic coefficients turns them into the derivative terms 2a·x + c
            // and 2b·y + d used for the normal.
            double s0 = 2 * _surface[0];
            double s1 = 2 * _surface[1];
            double s2 = _surface[2];
            double s3 = _surface[3];

            assert !Double.isInfinite(s0) : s0;
            assert !Double.isInfinite(s1) : s1;
            assert !Double.isInfinite(s2) : s2;
            assert !Double.isInfinite(s3) : s3;

            if (!raster.isOneSamplePerArrayElement()) {
                // One packed ARGB value per pixel
                int base = 0;
                // Normals are computed from absolute coordinates, but pixels are written in
                // sequence into a width×height buffer that is placed at the raster's origin.
                final int[] data = new int[width * height];
                for (int iy = y; iy < bottom; iy++) {
                    // Adding 0.5 samples the centre of each pixel rather than its corner.
                    double ny = -(s1 * (iy + 0.5) + s3);
                    for (int ix = x; ix < right; ix++) {
                        double nx = -(s0 * (ix + 0.5) + s2);
                        // The cosine is the dot product of the light vector with the normal (nx,
                        // ny, 1), divided by the normal's length. It is capped at 1, and negative
                        // values are clamped to 0 by the next line.
                        double cosa = Math.min(1.0, (nx * lx + ny * ly + lz) / Math.sqrt(nx * nx + ny * ny + 1.0));

                        double pixel = Math.min(1.0, Math.max(0.0, is * cosa + ia));
                        assert pixel <= 1.0 : pixel + ", " + nx + ", " + ny + ", " + s1 + ", " + s2 + ", " + color;
                        final int red = (int) (colR * pixel);
                        final int green = (int) (colG * pixel);
                        final int blue = (int) (colB * pixel);
                        final int alpha = color.getAlpha();
                        // Packs alpha into the top byte, followed by red, green and blue. The int
                        // casts truncate each shaded channel.
                        data[base] = (alpha << 24) + (red << 16) + (green << 8) + blue;

                        base++;
                    }
                }

                raster.setPixels(0, 0, width, height, data);

            } else {
                // Four samples (red, green, blue, alpha) per pixel
                int base = 0;
                // Four ints per pixel, so the buffer length is width·height shifted left by 2.
                final int[] data = new int[(width * height) << 2];
                for (int iy = y; iy < bottom; iy++) {
                    double ny = -(s1 * (iy + 0.5) + s3);
                    for (int ix = x; ix < right; ix++) {
                        double nx = -(s0 * (ix + 0.5) + s2);
                        double cosa = Math.min(1.0, (nx * lx + ny * ly + lz) / Math.sqrt(nx * nx + ny * ny + 1.0));
                        double pixel = Math.min(1.0, Math.max(0.0, is * cosa + ia));
                        assert pixel <= 1.0 : pixel + ", " + nx + ", " + ny + ", " + s1 + ", " + s2 + ", " + color;
                        final int red = (int) (colR * pixel);
                        final int green = (int) (colG * pixel);
                        final int blue = (int) (colB * pixel);
                        final int alpha = color.getAlpha();
                        data[base++] = red;
                        data[base++] = green;
                        data[base++] = blue;
                        data[base++] = alpha;
                    }
                }

                raster.setPixels(0, 0, width, height, data);
            }
        }
    }

    /**
     * Computes the shaded color at the center of the given area.
     */
    public <Color> CPColor<Color> computeColor(TreeMapModel model, CPColor<Color> color, int x, int y, int width, int height) {
        if (color != null) {
            int bottom = y + height;
            int right = x + width;
            double colR = color.getRed();
            double colG = color.getGreen();
            double colB = color.getBlue();
            double ia = model.getSettings().getLightSourceAmbient();
            double is = 1.0 - model.getSettings().getLightSourceAmbient();
            double lx = model.getNormalizedLightSourceX();
            double ly = model.getNormalizedLightSourceY();
            double lz = model.getNormalizedLightSourceZ();
            double s0 = 2 * _surface[0];
            double s1 = 2 * _surface[1];
            double s2 = _surface[2];
            double s3 = _surface[3];

            assert !Double.isInfinite(s0) : s0;
            assert !Double.isInfinite(s1) : s1;
            assert !Double.isInfinite(s2) : s2;
            assert !Double.isInfinite(s3) : s3;

            // The centre uses integer division; for example, x = 10 and width = 5 give right = 15
            // and ix = 12.
            int iy = (y + bottom) / 2;
            int ix = (x + right) / 2;
            double nx = -(s0 * (ix + 0.5) + s2);
            double ny = -(s1 * (iy + 0.5) + s3);
            double cosa = Math.min(1.0, (nx * lx + ny * ly + lz) / Math.sqrt(nx * nx + ny * ny + 1.0));
            double pixel = Math.min(1.0, Math.max(0.0, is * cosa + ia));
            final int red = (int) (colR * pixel);
            final int green = (int) (colG * pixel);
            final int blue = (int) (colB * pixel);
            // The color is built from the shaded red, green and blue alone.
            return color.getFactory().createRGBColor(red, green, blue);
        } else {
            // A null color yields null, just as fillRaster draws nothing for a null color.
            return null;
        }
    }
}
