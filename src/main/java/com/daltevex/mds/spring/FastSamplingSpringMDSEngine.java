package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

import java.util.Random;

/**
 * Spring layout that applies forces from a fixed number of randomly sampled neighbours, resampled every iteration.
 */
public final class FastSamplingSpringMDSEngine extends SpringMDSEngine {

    private MatrixModel distances;

    private SpringModel springModel;


    private int iterations;

    public FastSamplingSpringMDSEngine() {
    }

    public FastSamplingSpringMDSEngine(SpringModel spring, MatrixModel dist, int length) {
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

        // Recreates the seeded Random so each call restarts the same sequence. run() depends on it
        // being created here.
        this.random = new Random(123);

        setLength(length);
    }

    public final void setLength(int length) {
        this.iterations = length;
    }

    @Override
    public final void run() {

        // Random position within a sphere of radius layoutBounds / 2.
        for (int i = 0; i < springModel.getRowCount() && !isInterrupted(); i++) {
            // The radius lies in [0, 50) with layoutBounds 100. Angles are drawn in degrees and
            // converted to radians below.
            double relativeRadius = random.nextDouble() * layoutBounds * 0.5;
            double theta = random.nextDouble() * 180 * 2;
            double phi = random.nextDouble() * 180 - 90;

            double rTheta = theta / 180 * Math.PI;
            double rPhi = phi / 180 * Math.PI;

            // Spherical to Cartesian conversion, so the point lies relativeRadius from the origin.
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

        // Allocated once per run, and every row is resampled in each iteration.
        sampledNeighbours = new int[springModel.getRowCount()][SAMPLE_COUNT];

        for (int t = 0; t < iterations && !isInterrupted(); t++) {


            for (int rowIndex = 0; rowIndex < springModel.getRowCount(); rowIndex++) {
                springModel.setForce(rowIndex, 0, 0, 0);
            }

            for (int rowIndex = 0; rowIndex < springModel.getRowCount(); rowIndex++) {

                // Draws SAMPLE_COUNT partners other than the row itself, and repeats are allowed.
                // With a single row the draw can never succeed, so it is skipped.
                for (int n = 0; n < SAMPLE_COUNT && springModel.getRowCount() > 1; n++) {
                    // Randomly sample items
                    int columnIndex;
                    while ((columnIndex = random.nextInt(springModel.getRowCount())) == rowIndex) ;
                    sampledNeighbours[rowIndex][n] = columnIndex;
                }

                // Sampled neighbours
                for (int n = 0; n < SAMPLE_COUNT; n++) {
                    int columnIndex = sampledNeighbours[rowIndex][n];
                    // Pairs whose target distance is not available are skipped and add no force.
                    if (columnIndex != -1 && rowIndex != columnIndex) {
                        // Input at index rowIndex and columnIndex is valid
                        if (distances.isAvailable(rowIndex, columnIndex)) {

                            // Calculate the delta between the clustered object and the momentary object.
                            double dx = springModel.getX(columnIndex) - springModel.getX(rowIndex);
                            double dy = springModel.getY(columnIndex) - springModel.getY(rowIndex);
                            double dz = springModel.getZ(columnIndex) - springModel.getZ(rowIndex);
                            double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                            // The force magnitude is springConstant * (d - rij) / SAMPLE_COUNT.
                            // For d = 12 and rij = 10: 0.6 * 2 / 10 = 0.12, which pulls the pair
                            // together.
                            double rij = distances.getDouble(rowIndex, columnIndex);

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

                            // Note: Reduces the impact of the spring by scaling it by the number of neighbours examined.
                            double fsize = springConstant * (d - rij) / SAMPLE_COUNT;

                            // Calculate the force.
                            double fx = nx * fsize;
                            double fy = ny * fsize;
                            double fz = nz * fsize;

                            // Add the spring force to the source vertex, and subtract it from the
                            // sink.
                            springModel.addForce(rowIndex, fx, fy, fz);
                            // The contributions are equal and opposite, so the pair adds no net
                            // force.
                            springModel.addForce(columnIndex, -fx, -fy, -fz);
                        }
                    }
                }
                // Replaces the Z force with a pull toward z = 0, damped by the Z velocity. For z =
                // 2 and vz = 1: -(2 * 0.3) - 1 = -1.6.
                springModel.setForceZ(rowIndex, -(springModel.getZ(rowIndex) * groundSpringConstant) - springModel.getVelocityZ(rowIndex));

               }

            // Move the node toward the resulting forces as summed over all vectors
            for (int rowIndex = 0; rowIndex < springModel.getRowCount(); rowIndex++) {
                // Now update the velocity and update the values
                // Calculate the current velocity
                // XYZ velocities
                double vx = springModel.getVelocityX(rowIndex);
                // Runs after all forces are in. With no mass term, acceleration is force minus
                // damping. Position uses the old velocity, x + v·dt + ½·a·dt², so v = 1 and a = 2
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

        notifyEngineFinished(new MDSEngineEvent(this, iterations));
    }

    private boolean groundForceOn = true;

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

    /**
     * The initial placement radius is half of this, which is 50.
     */
    private static final double layoutBounds = 100;


    // Number of neighbours sampled per object and iteration.
    private static final int SAMPLE_COUNT = 10;

    private int[][] sampledNeighbours;

    private Random random;
}
