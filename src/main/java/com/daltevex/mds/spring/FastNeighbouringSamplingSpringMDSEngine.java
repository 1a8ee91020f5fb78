package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

import java.util.Random;

/**
 * This algorithm applies forces not only to nearest neighbours but also to a small number of sampled neighbours.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class FastNeighbouringSamplingSpringMDSEngine extends SpringMDSEngine {

    private MatrixModel distances;

    private SpringModel springModel;

    private int iterations;

    public FastNeighbouringSamplingSpringMDSEngine() {
    }

    public FastNeighbouringSamplingSpringMDSEngine(SpringModel spring, MatrixModel dist, int length) {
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

    /**
     * Recreates the seeded Random, so each call restarts the same sampling sequence. run() needs
     * this call first, because random is only created here.
     */
    @Override
    public final void setParameters(SpringModel spring, MatrixModel dist, int length) {
        this.springModel = spring;
        this.distances = dist;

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
            if (distances.isAvailable(i, i)) {
                // The radius lies in [0, layoutBounds / 2), theta in [0, 360) degrees and phi in
                // [-90, 90) degrees. With the default bounds of 100 the radius stays below 50.
                double relativeRadius = random.nextDouble() * layoutBounds * 0.5;
                double theta = random.nextDouble() * 180 * 2;
                double phi = random.nextDouble() * 180 - 90;

                // Converts degrees to radians for Math.cos and Math.sin.
                double rTheta = theta / 180 * Math.PI;
                double rPhi = phi / 180 * Math.PI;

                // Spherical to Cartesian conversion, so sqrt(x² + y² + z²) equals relativeRadius.
                double x = relativeRadius * Math.cos(rPhi) * Math.cos(rTheta);
                double y = relativeRadius * Math.cos(rPhi) * Math.sin(rTheta);
                double z = relativeRadius * Math.sin(rPhi);
                // Position
                springModel.setPosition(i, x, y, z);
                // Velocity
                springModel.setVelocity(i, 0, 0, 0);
                // Force
                springModel.setForce(i, 0, 0, 0);
            } else {
                // Rows with no diagonal entry get a NaN position, and their velocity and force are
                // left as they were.
                springModel.setPosition(i, Double.NaN, Double.NaN, Double.NaN);
            }
        }

        // Neighbour tables; nearest neighbours start as -1 (none).
        sampledNeighbours = new int[springModel.getRowCount()][numSamples];
        // Table sizes come from numSamples and numNeighbours at this moment, and the loops below
        // index by the same fields, so neither may change during run().
        nearestNeighbours = new int[springModel.getRowCount()][numNeighbours];

        for (int i = 0; i < springModel.getRowCount() && !isInterrupted(); i++) {
            for (int n = 0; n < numNeighbours; n++) {
                // -1 marks an empty slot.
                nearestNeighbours[i][n] = -1;
            }
        }

        int available = getAvailableCount(springModel);

        // Now, find the nearest neighbours.
        for (int rowIndex = 0; rowIndex < distances.getRowCount() && !isInterrupted(); rowIndex++) {
            if (springModel.isAvailable(rowIndex)) {
                for (int columnIndex = 0; columnIndex < distances.getColumnCount(); columnIndex++) {
                    if (rowIndex != columnIndex && springModel.isAvailable(columnIndex)) {
                        double distance = distances.getDouble(rowIndex, columnIndex);

                        for (int n = 0; n < numNeighbours; n++) {
                            // The candidate goes into the first slot that is empty or holds a
                            // farther neighbour, and the entries from that slot on shift down one
                            // place, dropping the last. Rows with fewer available partners than
                            // numNeighbours keep -1 slots.
                            if (nearestNeighbours[rowIndex][n] == -1 || distance < distances.getDouble(rowIndex, nearestNeighbours[rowIndex][n])) {
                                for (int m = numNeighbours - 1; m > n; m--) {
                                    nearestNeighbours[rowIndex][m] = nearestNeighbours[rowIndex][m - 1];
                                }
                                nearestNeighbours[rowIndex][n] = columnIndex;
                                break;
                            }
                        }
                    }
                }
            }
        }

        /** Iterations:
         * Randomly select the neighbours to sample from.
         * Now for each node, calculate the force of the sampled and nearest neighbours and record the forces along each vector
         * After all forces are found, for a node, the summed forces result in the displacement of that node.
         */
        for (int t = 0; t < iterations && !isInterrupted(); t++) {
            for (int rowIndex = 0; rowIndex < springModel.getRowCount(); rowIndex++) {
                if (springModel.isAvailable(rowIndex)) {
                    springModel.setForce(rowIndex, 0, 0, 0);
                }
            }

            for (int rowIndex = 0; rowIndex < springModel.getRowCount(); rowIndex++) {
                if (springModel.isAvailable(rowIndex)) {
                    // First, sample a portion of the common point pool
                    if (t == 0 || (randomizeSampleEvery > 0 && t % randomizeSampleEvery == 0)) {
                        // Samples are drawn at t = 0 and then every randomizeSampleEvery
                        // iterations, so 5 gives t = 0, 5, 10. A value of zero or less keeps the
                        // first draw. Without another available row no sample is drawn. A sample
                        // may repeat.
                        for (int n = 0; n < numSamples; n++) {
                            // Randomly sample items
                            int columnIndex = -1;
                            if (available > 1) while ((columnIndex = random.nextInt(springModel.getRowCount())) == rowIndex || !springModel.isAvailable(columnIndex)) ;
                            sampledNeighbours[rowIndex][n] = columnIndex;
                        }
                    }

                    // Now calculate the force relative to each of the neighbors

                    // Sampled neighbours
                    for (int n = 0; n < numSamples; n++) {
                        int columnIndex = sampledNeighbours[rowIndex][n];
                        if (columnIndex != -1 && rowIndex != columnIndex) {
                            applySpringForce(rowIndex, columnIndex);
                        }
                    }

                    // Nearest neighbours
                    for (int n = 0; n < numNeighbours; n++) {
                        int columnIndex = nearestNeighbours[rowIndex][n];
                        if (columnIndex != -1 && rowIndex != columnIndex) {
                            applySpringForce(rowIndex, columnIndex);
                        }
                    }

                    if (groundForceOn) {
                        // Replaces the Z force with a ground spring toward z = 0 plus its own
                        // damping. For z = 2, vz = 1 and the defaults: -(2 * 0.3) - 1 * 1.0 =
                        // -1.6.
                        springModel.setForceZ(rowIndex, -(springModel.getZ(rowIndex) * groundSpringConstant) - springModel.getVelocityZ(rowIndex) * groundDampingConstant);
                    }
                }
            }

            // Move the node toward the resulting forces as summed over all vectors
            for (int rowIndex = 0; rowIndex < springModel.getRowCount(); rowIndex++) {
                // Runs after all forces are summed. Position uses the old velocity, x + v·dt +
                // ½·a·dt². For v = 1, a = 2 and dt = 0.1 that adds 0.1 + 0.01 = 0.11.
                if (springModel.isAvailable(rowIndex)) {
                    // Now update the velocity and update the values
                    // Calculate the current velocity
                    // XYZ velocities
                    double vx = springModel.getVelocityX(rowIndex);
                    double vy = springModel.getVelocityY(rowIndex);
                    double vz = springModel.getVelocityZ(rowIndex);

                    // Calculate acceleration from force & including mass.
                    double ax = (springModel.getForceX(rowIndex) - dampingConstant * vx) / objectMass;
                    // Damping is subtracted before dividing by mass, so objectMass must not be
                    // zero.
                    double ay = (springModel.getForceY(rowIndex) - dampingConstant * vy) / objectMass;
                    double az = (springModel.getForceZ(rowIndex) - dampingConstant * vz) / objectMass;

                    // Now update the nodes position based on velocity and acceleration.
                    springModel.setPosition(rowIndex, springModel.getX(rowIndex) + (vx * timeStep + (0.5 * ax * timeStepSquared)), springModel.getY(rowIndex) + (vy * timeStep + (0.5 * ay * timeStepSquared)), springModel.getZ(rowIndex) + (vz * timeStep + (0.5 * az * timeStepSquared)));

                    // Update the speed
                    springModel.setVelocity(rowIndex, vx + ax * timeStep, vy + ay * timeStep, vz + az * timeStep);
                }
            }

            notifyEngineIterated(new MDSEngineEvent(this, t));
        }

        notifyEngineFinished(new MDSEngineEvent(this, iterations));
    }

    /**
     * Adds a spring force along the direction from rowIndex to columnIndex to rowIndex, and the
     * opposite force to columnIndex. Its magnitude is springConstant * (d - rij) / (numNeighbours
     * + numSamples). With 0.6, d = 12, rij = 10 and 5 + 10 neighbours that gives 0.08, which pulls
     * the pair together.
     */
    private void applySpringForce(int rowIndex, int columnIndex) {
        double dx = springModel.getX(columnIndex) - springModel.getX(rowIndex);
        double dy = springModel.getY(columnIndex) - springModel.getY(rowIndex);
        double dz = springModel.getZ(columnIndex) - springModel.getZ(rowIndex);
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double rij = distances.getDouble(rowIndex, columnIndex);
        // Unknown distances are logged and skipped, so no NaN reaches either force.
        if (Double.isNaN(rij)) {
            System.err.println("Unknown distance comparing " + rowIndex + " and " + columnIndex);
            return;
        }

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
        double fsize = springConstant * (d - rij) / (numNeighbours + numSamples);

        // Calculate the force.
        double fx = nx * fsize;
        double fy = ny * fsize;
        double fz = nz * fsize;

        // Add the spring force to the source vertex, and subtract it from the
        // sink.
        springModel.addForce(rowIndex, fx, fy, fz);
        springModel.addForce(columnIndex, -fx, -fy, -fz);
    }

    /**
     * Only affects the initial placement radius in run().
     */
    private double layoutBounds = 100;

    private boolean groundForceOn = true;
    // The force of gravity on the Z axis, can be set to 0.
    private double groundSpringConstant = 0.3;

    // Force that reduces the velocity
    private double groundDampingConstant = 1.0;
    /**
     * Spring coefficient.
     */
    private double springConstant = 0.6;
    /**
     * Damping coefficient.
     */
    private double dampingConstant = 0.5;
    /**
     * Mass setting for all objects - assumed to be uniform.
     */
    private double objectMass = 1;
    /**
     * Time interval per iteration
     */
    private double timeStep = 0.1;
    // Cache of timeStep * timeStep;
    private double timeStepSquared = Math.pow(timeStep, 2);

    /**
     * Maximum number of sample nodes to test.
     */
    private int numSamples = 10;
    /**
     * Maximum number of nearest neighbours to enforce.
     */
    private int numNeighbours = 5;

    /**
     * A value of 1 resamples every iteration, while zero or less samples only once.
     */
    private int randomizeSampleEvery = 1;

    /**
     * Neighbours determined from random sampling.
     */
    private int[][] sampledNeighbours;
    /**
     * Neighbours determined by embedding distances.
     */
    private int[][] nearestNeighbours;


    private Random random;

    public final void setGroundDampingConstant(double groundDampingConstant) {
        this.groundDampingConstant = groundDampingConstant;
    }

    public final void setDampingConstant(double dampingConstant) {
        this.dampingConstant = dampingConstant;
    }

    /**
     * Keeps timeStepSquared in step with timeStep.
     */
    public final void setDeltaTime(double deltaTime) {
        this.timeStep = deltaTime;
        this.timeStepSquared = Math.pow(deltaTime, 2);
    }

    public final void setGroundForceOn(boolean groundForceOn) {
        this.groundForceOn = groundForceOn;
    }

    public final void setGroundSpringConstant(double groundSpringConstant) {
        this.groundSpringConstant = groundSpringConstant;
    }

    public final void setLayoutBounds(double layoutBounds) {
        this.layoutBounds = layoutBounds;
    }

    /**
     * Set this before run(), because the neighbour tables are sized from it when run() starts.
     */
    public final void setNumNeighbours(int numNeighbours) {
        this.numNeighbours = numNeighbours;
    }

    /**
     * Set this before run(), because the sample table is sized from it when run() starts.
     */
    public final void setNumSamples(int numSamples) {
        this.numSamples = numSamples;
    }

    /**
     * Divides every acceleration, so it must be nonzero.
     */
    public final void setObjectMass(double objectMass) {
        this.objectMass = objectMass;
    }

    public final void setSpringConstant(double springConstant) {
        this.springConstant = springConstant;
    }

    public final void setRandomizeSampleEvery(int randomizeSampleEvery) {
        this.randomizeSampleEvery = randomizeSampleEvery;
    }

}
