/*
 * Presents a read-only view of another MDSModel with every point rotated by a fixed angle, given
 * in degrees, about an origin. The origin is either passed in or, in the first constructor, taken
 * as the centroid of the wrapped model's points at construction time. Sine and cosine are computed
 * once. Each getX and getY call reads the wrapped model's current coordinates and applies a
 * standard 2D rotation.
 */
package com.daltevex.mds.transform;

import com.daltevex.mds.AbstractMDSModel;
import com.daltevex.mds.MDSModel;

public class RotatedMDSModel extends AbstractMDSModel {

    private final MDSModel model;
    private final double angle;
    private final double originX;
    private final double originY;
    private final double angleRadians;
    private final double sine;
    private final double cosine;

    public RotatedMDSModel(MDSModel model, double angle) {
        this.model = model;
        this.angle = angle;

        // Converts degrees to radians; for example, 90 becomes pi/2, giving sine 1 and cosine 0.
        angleRadians = angle / 360.0 * 2.0 * Math.PI;
        sine = Math.sin(angleRadians);
        cosine = Math.cos(angleRadians);

        // Determine center
        double centerX = 0.0;
        double centerY = 0.0;
        for (int row = 0; row < model.getRowCount(); row++) {
            centerX += model.getX(row);
            centerY += model.getY(row);
        }
        // A model with no rows divides 0 by 0 here, which leaves the origin as NaN.
        centerX /= model.getRowCount();
        centerY /= model.getRowCount();
        originX = centerX;
        originY = centerY;
    }

    public RotatedMDSModel(MDSModel model, double originX, double originY, double angle) {
        this.model = model;
        this.originX = originX;
        this.originY = originY;
        this.angle = angle;

        angleRadians = angle / 360.0 * 2.0 * Math.PI;
        sine = Math.sin(angleRadians);
        cosine = Math.cos(angleRadians);
    }


    public int getRowCount() {
        return model.getRowCount();
    }

    public double getX(int row) {
        final double x = model.getX(row);
        final double y = model.getY(row);
        // With origin (0,0) and an angle of 90 degrees, the point (1,0) maps to (0,1).
        return (x - originX) * cosine - (y - originY) * sine + originX;
    }

    public double getY(int row) {
        final double x = model.getX(row);
        final double y = model.getY(row);
        return (x - originX) * sine + (y - originY) * cosine + originY;
    }
}
