package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

import java.util.Random;

/**
 * Spring layout that applies forces between all pairs of objects.
 */
public final class FastSpringMDSEngine extends SpringMDSEngine {

    private MatrixModel distances;

    private SpringModel springModel;


    private int iterations;

    public FastSpringMDSEngine() {
    }

    public FastSpringMDSEngine(SpringModel spring, MatrixModel dist, int length) {
        setParameters(spring, dist, length);
    }

    @Override
    public final MDSModel getModel() {
        return springModel;
    }

    @Override
    protected final MatrixModel getDistanceTable() {
        return distances;
    }


    @Override
    public final void setParameters(SpringModel spring, MatrixModel dist, int length) {
        this.springModel = spring;
        this.distances = dist;

        setLength(length);
    }

    public final void setLength(int length) {
        this.iterations = length;
    }

    @Override
    public final void run() {


        // Random position within a sphere of radius 50.
        Random r = new Random(123);
        // Seeding with 123 on each run makes the initial layout repeatable.
        for (int i = 0; i < springModel.getRowCount() && !isInterrupted(); i++) {

            // The radius lies in [0, 50). Theta and phi are in degrees and converted to radians
            // below.
            double relativeRadius = r.nextDouble() * 100 * 0.5;
            double theta = r.nextDouble() * 180 * 2;
            double phi = r.nextDouble() * 180 - 90;

            double rTheta = theta / 180 * Math.PI;
            double rPhi = phi / 180 * Math.PI;

            double x = relativeRadius * Math.cos(rPhi) * Math.cos(rTheta);
            double y = relativeRadius * Math.cos(rPhi) * Math.sin(rTheta);
            double z = relativeRadius * Math.sin(rPhi);
            // Position
            springModel.setPosition(i, x, y, z);
            // Velocity
            springModel.setVelocity(i, 0, 0, 0);
            // Force
            springModel.setForce(i, 0, 0, 0);

        }


        for (int t = 0; t < iterations && !isInterrupted(); t++) {


            for (int rowIndex = 0; rowIndex < springModel.getRowCount(); rowIndex++) {
                springModel.setForce(rowIndex, 0, 0, 0);
            }

            // Visits every ordered pair, so each unordered pair is handled from both sides. The
            // cost per iteration grows with the square of the row count.
            for (int rowIndex = 0; rowIndex < springModel.getRowCount(); rowIndex++) {
                for (int columnIndex = 0; columnIndex < springModel.getRowCount(); columnIndex++) {
                    if (rowIndex != columnIndex) {
                        // Input at index rowIndex and columnIndex is valid
                        if (distances.isAvailable(rowIndex, columnIndex)) {

                            // Calculate the delta between the clustered object and the momentary object.
                            double dx = springModel.getX(columnIndex) - springModel.getX(rowIndex);
                            double dy = springModel.getY(columnIndex) - springModel.getY(rowIndex);
                            double dz = springModel.getZ(columnIndex) - springModel.getZ(rowIndex);
                            double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                            if (!distances.isAvailable(rowIndex, columnIndex)) {
                                System.err.println("not availble: " + rowIndex + ", " + columnIndex);
                            }
                            // The force magnitude is springConstant * (d - rij) / rowCount. With
                            // 100 rows, d = 12 and rij = 10: 0.6 * 2 / 100 = 0.012.
                            double rij =  distances.getDouble(rowIndex, columnIndex);

                            // Force vector
                            double nx, ny, nz;
                            // Coincident points would otherwise divide by zero.
                            if (d > 0) {
                                nx = dx / d;
                                ny = dy / d;
                                nz = dz / d;
                            } else {
                                // Coincident points have no direction.
                                nx = 0;
                                ny = 0;
                                nz = 0;
                            }

                            // Scaled by the number of objects.
                            double fsize = springConstant * (d - rij) / springModel.getRowCount();

                            // Calculate the force.
                            double fx = nx * fsize;
                            double fy = ny * fsize;
                            double fz = nz * fsize;

                            // Add the spring force to the source vertex, and subtract it from the
                            // sink.
                            springModel.addForce(rowIndex, fx, fy, fz);
                            // Adds equal and opposite contributions to both ends of the pair.
                            springModel.addForce(columnIndex, -fx, -fy, -fz);
                        }
                    }
                }
                // Replaces the Z force with a pull toward z = 0, damped by the Z velocity. For z =
                // 2 and vz = 1 this gives -1.6.
                springModel.setForceZ(rowIndex, -(springModel.getZ(rowIndex) * groundSpringConstant) - springModel.getVelocityZ(rowIndex));

               }

            // Move the node toward the resulting forces as summed over all vectors
            for (int rowIndex = 0; rowIndex < springModel.getRowCount(); rowIndex++) {
                // Now update the velocity and update the values
                // Calculate the current velocity
                // XYZ velocities
                double vx = springModel.getVelocityX(rowIndex);
                // Runs after all forces are summed. With no mass term, acceleration is force minus
                // 0.5 times velocity. Position then moves by v·dt + ½·a·dt², so v = 1 and a = 2
                // add 0.1 + 0.01 = 0.11.
                double vy = springModel.getVelocityY(rowIndex);
                double vz = springModel.getVelocityZ(rowIndex);

                // Calculate acceleration from force and damping.
                double ax = (springModel.getForceX(rowIndex) - dampingConstant * vx);
                double ay = (springModel.getForceY(rowIndex) - dampingConstant * vy);
                double az = (springModel.getForceZ(rowIndex) - dampingConstant * vz);

                // Now update the nodes position based on velocity and acceleration.
                springModel.setPosition(rowIndex, springModel.getX(rowIndex) + (vx * timeStep + (0.5 * ax * timeStepSquared)), springModel.getY(rowIndex) + (vy * timeStep + (0.5 * ay * timeStepSquared)), springModel.getZ(rowIndex) + (vz * timeStep + (0.5 * az * timeStepSquared)));

                // Update the speed
                springModel.setVelocity(rowIndex, vx + ax * timeStep, vy + ay * timeStep, vz + az * timeStep);
            }


            notifyEngineIterated(new MDSEngineEvent(this, t));
        }

        // Fired with the configured iteration count, even after an interrupt.
        notifyEngineFinished(new MDSEngineEvent(this, iterations));
    }

    private static final double timeStep = 0.1;
    /**
     * Holds 0.1² = 0.01, cached for the position update.
     */
    private static final double timeStepSquared = Math.pow(timeStep, 2);

    // The force of gravity on the Z axis.
    private static final double groundSpringConstant = 0.3;

    /**
     * Spring coefficient.
     */
    private static final double springConstant = 0.6;
    /**
     * Damping coefficient.
     */
    private static final double dampingConstant = 0.5;
}
