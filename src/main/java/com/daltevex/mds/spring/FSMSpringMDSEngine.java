/*
 * Lays out the rows of a spring model in four dimensions by simulating springs whose rest lengths
 * come from a distance table. The model, the table and the iteration count must be set before run
 * is called, either through the three-argument constructor or through setParameters. run places
 * every row at a seeded random position and then repeats three steps per iteration: it adds spring
 * and damping forces for each pair that has an available distance, overrides the Z and W force
 * components with pulls toward zero, and integrates velocity and then position. Listeners are
 * notified after each iteration and once more at the end.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.vector.AddVectorModel;
import com.daltevex.data.matrix.vector.NormalizedVectorModel;
import com.daltevex.data.matrix.vector.ScaledVectorModel;
import com.daltevex.data.matrix.vector.SimpleVectorModel;
import com.daltevex.data.matrix.vector.SubVectorModel;
import com.daltevex.data.matrix.vector.VectorHelper;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

import java.util.Random;

/**
 * Spring layout algorithm working on four-dimensional positions.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class FSMSpringMDSEngine extends SpringMDSEngine {

    /**
     * Target distances between rows; only entries with rowIndex greater than columnIndex are read.
     */
    private MatrixModel distances;

    private SpringModel springModel;


    /**
     * Number of simulation steps that run performs.
     */
    private int iterations;

    protected static final double layoutBounds = 1.0;
    protected static final double rangeLo = -layoutBounds / 2;
    protected static final double rangeHi = layoutBounds / 2;

    /**
     * Damping (friction) force factor.
     */
    protected static final double dampingFactor = 0.5;
    /**
     * Factor for the spring force.
     */
    protected static final double springForce = 0.6;
    /**
     * Factor for global gravity-like force to keep spring model compact.
     */
    protected static final double gravityForce = 0.3;

    protected static final double gravityDampingForce = 1.;

    /**
     * Factor for the force to move objects along the time dimension.
     */
    protected static final double timeForce = 0.7;

    protected static final double timeDampingForce = 0.2;

    /**
     * "Freeness" of the nodes.
     */
    protected static final double freeness = 0.5;

    protected static final double deltaTime = .1;


    private double distanceCeiling;
    /**
     * Holds 1 / (rows - 1), which is 0.1 for 11 rows. With a single row the divisor is kept at 1,
     * so the factor stays finite.
     */
    private double inverseNodeCount;

    /**
     * Leaves the model and table null, so setParameters must be called before run.
     */
    public FSMSpringMDSEngine() {
    }

    public FSMSpringMDSEngine(SpringModel spring, MatrixModel dist, int length) {
        setParameters(spring, dist, length);
    }

    @Override
    public final void setParameters(SpringModel spring, MatrixModel dist, int length) {
        this.springModel = spring;
        this.distances = dist;

        setLength(length);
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
     * A count of zero or less still seeds the positions and sends the finished event, but performs
     * no iterations.
     */
    public final void setLength(int length) {
        this.iterations = length;
    }

    @Override
    public final void run() {


        // Random position in a -0.5 to 0.5 four-dimensional cube.
        Random r = new Random(123L);
        // The fixed seed gives the same start layout on every run. Each coordinate lies in [-0.5,
        // 0.5); for example, a draw of 0.73 becomes 0.23.
        for (int i = 0; i < springModel.getRowCount() && !isInterrupted(); i++) {
            double x = rangeLo + r.nextDouble();
            double y = rangeLo + r.nextDouble();
            double z = rangeLo + r.nextDouble();
            double w = rangeLo + r.nextDouble();

            springModel.setPosition(i, new SimpleVectorModel(new double[] {x, y, z, w}));
            springModel.setVelocity(i, new SimpleVectorModel(4));
            springModel.setForce(i, new SimpleVectorModel(4));
        }

        // With the ceiling at Double.MAX_VALUE, the test further down fails only when neither
        // distance is below it, such as when both are NaN or infinite.
        distanceCeiling = Double.MAX_VALUE;

        inverseNodeCount = 1. / Math.max(1, springModel.getRowCount() - 1);
        // Interruption is checked only between iterations, and the finished event is always sent
        // with the configured count, not the number of iterations completed.
        for (int t = 0; t < iterations && !isInterrupted(); t++) {

            for (int rowIndex = 0; rowIndex < springModel.getRowCount(); rowIndex++) {
                // The column index stays below the row index, so each unordered pair is visited
                // once.
                for (int columnIndex = 0; columnIndex < rowIndex; columnIndex++) {
                    if (rowIndex != columnIndex) {
                        // Input at index rowIndex and columnIndex is valid
                        if (distances.isAvailable(rowIndex, columnIndex)) {
                            // Use R^4
                            SubVectorModel delta = new SubVectorModel(springModel.getPosition(columnIndex), springModel.getPosition(rowIndex));


                            double distance = VectorHelper.getEuclideanNorm(delta);

                            double distanceFromObject = distances.getDouble(rowIndex, columnIndex);

                            if (distanceFromObject < distanceCeiling || distance < distanceCeiling) {
                                // Spring force from the difference between layout distance and target distance.
                                double springForce = FSMSpringMDSEngine.springForce * (distance - distanceFromObject);


                                SubVectorModel relativVelocity = new SubVectorModel(springModel.getVelocity(columnIndex), springModel.getVelocity(rowIndex));
                                NormalizedVectorModel e = new NormalizedVectorModel(delta);


                                // Projecting the relative velocity onto the unit direction damps
                                // only motion along the line joining the pair.
                                double viscuosForce = VectorHelper.getDotProduct(relativVelocity, e) * dampingFactor;

                                // With a layout distance of 2, a target of 1.5 and no relative
                                // motion, the magnitude is 0.6 × 0.5 = 0.3.
                                ScaledVectorModel force = new ScaledVectorModel(e, springForce + viscuosForce);

                                // The force is added to the row and subtracted from the column, so
                                // the two contributions of a pair cancel in total.
                                springModel.setForce(rowIndex, new AddVectorModel(springModel.getForce(rowIndex), force));
                                springModel.setForce(columnIndex, new SubVectorModel(springModel.getForce(columnIndex), force));
                            }
                        }
                    }
                }
            }
            for (int index = 0; index < springModel.getRowCount(); index++) {
                // Pull the Z coordinate towards zero.
                springModel.setForceZ(index, -(springModel.getZ(index) * gravityForce) - springModel.getVelocityZ(index));

                // Pull the W (time) coordinate towards zero, damped by its velocity.
                double w = springModel.getW(index);
                VectorModel force = springModel.getForce(index);
                VectorModel velocity = springModel.getVelocity(index);
                // The force is copied into an array so that component 3 can be replaced. With w =
                // 0.2 and a W velocity of 0.1, the result is -0.14 - 0.02 = -0.16.
                double[] forceArray = VectorHelper.getDoubleArray(force);
                forceArray[3] = -(w * timeForce) - velocity.getDouble(3) * timeDampingForce;
                springModel.setForce(index, new SimpleVectorModel(forceArray));

                // The new velocity is (v + F × inverseNodeCount × deltaTime) / 2. With v = 0.4, F
                // = 2 and 11 rows, this gives (0.4 + 0.02) / 2 = 0.21.
                springModel.setVelocity(index,
                        new ScaledVectorModel(
                                new AddVectorModel(springModel.getVelocity(index),
                                        new ScaledVectorModel(
                                                new ScaledVectorModel(
                                                        springModel.getForce(index),
                                                        inverseNodeCount),
                                                deltaTime)
                                ),
                                1./2));

                // The position uses the velocity just stored, not the one from the previous step.
                springModel.setPosition(index,
                        new AddVectorModel(springModel.getPosition(index),
                                new ScaledVectorModel(springModel.getVelocity(index),deltaTime)));
            }


            // The event carries the zero-based index of the iteration that has just finished.
            notifyEngineIterated(new MDSEngineEvent(this, t));
        }

        notifyEngineFinished(new MDSEngineEvent(this, iterations));
    }
}
