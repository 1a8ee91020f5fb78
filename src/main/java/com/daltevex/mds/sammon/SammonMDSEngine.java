/*
 * Lays out points in two dimensions so that their distances match a target table, moving each
 * point by a Newton-like step on every iteration. The step uses the first and second derivatives
 * of the mismatch between table distances and current layout distances. run seeds the model with
 * pseudo-random x and evenly spaced y values. Each iteration computes new positions for all points
 * from the previous iteration's model coordinates and buffers them in the x and y arrays; it then
 * centres them on their mean and writes them back. setParameters, called directly or through the
 * three-argument constructor, must run before run, because it supplies the model, the table and
 * the seeded generator. Listeners get an event after each iteration and one at the end.
 */
package com.daltevex.mds.sammon;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;
import com.daltevex.mds.MutableMDSModel;

import java.util.Random;

public final class SammonMDSEngine extends AbstractMDSEngine {

    public SammonMDSEngine() {
    }

    public SammonMDSEngine(MutableMDSModel model, MatrixModel distanceTable, int length) {
        setParameters(model, distanceTable, length);
    }

    public final MDSModel getModel() {
        return model;
    }

    protected final MatrixModel getDistanceTable() {
        return distances;
    }

    public final void setParameters(MutableMDSModel model, MatrixModel distances, int length) {
        this.model = model;
        this.distances = distances;
        // A fixed seed is set again on every call, so the same inputs always give the same
        // starting layout and the same result.
        random = new Random(123);
        setLength(length);
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final void run() {
        double x[] = new double[model.getRowCount()];
        double y[] = new double[model.getRowCount()];

        //random model
        for (int i = 0; i < model.getRowCount(); i++) {
            // random.nextInt() % n lies in -(n-1)..n-1, so x starts strictly between -1 and 1. y
            // is i/n, so with 4 rows y is 0, 0.25, 0.5 and 0.75.
            x[i] = (random.nextInt() % model.getRowCount()) / ((double) model.getRowCount());
            y[i] = ((double) i) / model.getRowCount();
            model.setX(i, x[i]);
            model.setY(i, y[i]);

        }

        for (int nr = 0; (nr < length) && !isInterrupted(); nr++) {
            double Sx1 = 0;//first derivative
            double Sy1 = 0;//first derivative
            double Sx2 = 0;//second derivative
            double Sy2 = 0;//second derivative
            double deltaStar;
            double distance;

            for (int i = 0; i < model.getRowCount(); i++) {
                Sx1 = 0;
                Sy1 = 0;
                Sx2 = 0;
                Sy2 = 0;

                for (int j = 0; j < model.getRowCount(); j++) {
                    // The table is read at (j, i). NaN targets, targets of zero or less, and the
                    // point itself add nothing to either derivative.
                    if (!Double.isNaN(deltaStar = distances.getDouble(j, i))) {
                        if (deltaStar > 0 && i != j) {
                            final double deltaX = model.getX(i) - model.getX(j);
                            final double deltaY = model.getY(i) - model.getY(j);
                            distance = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));//part 1
                            final double diff = deltaStar - distance;//part 1

                            // Point i reads the model values of the other points, which are not
                            // updated until after the whole sweep, so every point moves against
                            // the same snapshot.
                            final double denominator = deltaStar * distance;
                            final double Sx1Val = (deltaX * diff) / denominator;
                            final double Sy1Val = (deltaY * diff) / denominator;
                            Sx1 += Sx1Val;
                            Sy1 += Sy1Val;
                            // The second derivative is summed per axis. The step divides by its
                            // absolute value, so the direction of the move comes from the first
                            // derivative alone.
                            Sx2 += (diff - ((deltaX * deltaX) * (1 + (diff / distance))) / distance) / denominator; //part 2
                            Sy2 += (diff - ((deltaY * deltaY) * (1 + (diff / distance))) / distance) / denominator; //part 2
                        }
                    }
                }
                // If either second-derivative sum is exactly zero, for example when no usable
                // target exists for this point, the point keeps its current position.
                if (Sx2 != 0 && Sy2 != 0) {
                    // E.g. Sx1 = 0.5 and Sx2 = -2 move x by 0.2 * 0.5 / 2 = 0.05.
                    x[i] = model.getX(i) + (stepSize * Sx1) / Math.abs(Sx2);
                    y[i] = model.getY(i) + (stepSize * Sy1) / Math.abs(Sy2);
                } else {
                    x[i] = model.getX(i);
                    y[i] = model.getY(i);
                }
            }

            double meanx = 0;
            double meany = 0;
            for (int i = 0; i < model.getRowCount(); i++) {
                double xObj = x[i];
                double yObj = y[i];
                // NaN and infinite coordinates are left out of the sum, but the division below
                // still uses the full row count.
                if (!Double.isNaN(xObj) && !Double.isNaN(yObj) && !Double.isInfinite(xObj) && !Double.isInfinite(yObj)) {
                    meanx += xObj;
                    meany += yObj;
                }
            }
            meanx = meanx / model.getRowCount();
            meany = meany / model.getRowCount();

            // Move the model to the centre (0,0)
            for (int i = 0; i < model.getRowCount(); i++) {
                double xObj = x[i] - meanx;
                double yObj = y[i] - meany;
                // A point whose centred coordinates are NaN or infinite is not written, so the
                // model keeps its value from the previous iteration.
                if (!Double.isNaN(xObj) && !Double.isNaN(yObj) && !Double.isInfinite(xObj) && !Double.isInfinite(yObj)) {
                    model.setX(i, xObj);
                    model.setY(i, yObj);
                }
            }
            notifyEngineIterated(new MDSEngineEvent(this, nr));
        }
        // Reports length even when an interrupt ended the loop early.
        notifyEngineFinished(new MDSEngineEvent(this, length));
    }

    /**
     * Static, so every instance shares it. It is the fraction of the Newton-like step applied per
     * iteration.
     */
    private static double stepSize = 0.2;

    private MatrixModel distances;
    private MutableMDSModel model;
    private Random random;
    private int length;

}
