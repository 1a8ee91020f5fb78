/*
 * Lays out the rows of an input matrix in two dimensions with t-SNE, writing each iteration's
 * points into a mutable MDS model and firing iteration events. run copies the matrix into arrays
 * and computes squared pairwise distances. It then searches for a per-row precision that reaches a
 * target perplexity, and symmetrizes and normalizes the resulting affinities. Finally it runs up
 * to 2000 gradient steps with momentum and per-element gains. All array math goes through
 * MatrixOps, and a shared static instance is created lazily on the first run.
 */
package com.daltevex.mds.tsne;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;
import com.daltevex.mds.MutableMDSModel;

public class TSNEMDSEngine extends AbstractMDSEngine {

    /**
     * run writes rows 0 to N-1 of the solution into this model's X and Y, where N is the input
     * matrix's row count.
     */
    private final MutableMDSModel mutableModel;
    private final MatrixModel inputMatrix;

    public TSNEMDSEngine(MutableMDSModel model, MatrixModel inputMatrix) {
        this.mutableModel = model;
        this.inputMatrix = inputMatrix;
    }

    @Override
    public MDSModel getModel() {
        return mutableModel;
    }

    @Override
    protected MatrixModel getDistanceTable() {
        throw new UnsupportedOperationException();
    }

    /**
     * Static and created lazily in run. computeSquaredEuclideanDistances and
     * computeRowProbabilities also use it, so run must set it before they are called.
     */
    private static MatrixOps matrixOps;

    public void run() {

        if (matrixOps == null) {
            matrixOps = new MatrixOps();
        }

        // Copies the input into a dense double array so that every later step works on plain
        // arrays.
        final double[][] data = new double[inputMatrix.getRowCount()][inputMatrix.getColumnCount()];
        for (int i = 0; i < inputMatrix.getRowCount(); i++) {
            for (int j = 0; j < inputMatrix.getColumnCount(); j++) {
                data[i][j] = inputMatrix.getDouble(i, j);
            }
        }

        int maxIterations = 2000;
        // Perplexity 20 sets the entropy target log(20) for each row's neighbour distribution in
        // computeAffinities.
        double perplexity = 20.0;
        final int outputDimensions = 2;

        double[][] data1 = data;
        double tolerance = 1e-5;
        double[][] data2 = data1;

        final int N = data2.length;

        // Initialize solution as an array of size N x outputDimensions with random values
        double[][] Y = matrixOps.randomMatrix(N, 2);

        // Initialize auxiliary variables
        MatrixOps.full(N, 2, 0.0);
        // iY holds the previous update, used as the momentum term, and gains scales each
        // coordinate's step; they start as N x 2 arrays of zeros and ones.
        double[][] iY = MatrixOps.full(N, 2, 0.0);
        double[][] gains = MatrixOps.full(N, 2, 1.0);

        // Compute pairwise squared distances
        final double[][] dists = computeSquaredEuclideanDistances(data2);

        // Convert distances to affinities
        final double[][] probabilities = computeAffinities(dists, perplexity).probabilities;
        // Make probabilities symmetric
        {
            // Adding P to its transpose and dividing by the total makes the affinities symmetric
            // and summing to 1. The factor 4 exaggerates them early on and is undone at iteration
            // 100.
            double[][] probabilitiesT = matrixOps.transpose(probabilities);
            final double[][] symmetriedProbabilities = MatrixOps.add(probabilities, probabilitiesT);
            final double[][] normalizedProbabilities = MatrixOps.divide(symmetriedProbabilities, MatrixOps.sum(symmetriedProbabilities));
            final double[][] exaggeratedProbabilities = MatrixOps.multiply(normalizedProbabilities, 4.0);

            final double min1 = 1e-12;


            double[][] p = MatrixOps.maximum(exaggeratedProbabilities, min1);
            // The loop also stops early if the engine is interrupted; the final positions are
            // still written after it.
            for (int iter = 0; iter < 2000 && !isInterrupted(); iter++) {

                // Builds 1 + |yi|^2 + |yj|^2 - 2 yi.yj, the squared distance between current
                // points plus one. sumY is the row vector of squared norms and is added once
                // before and once after the transpose.
                final double[][] sumY = matrixOps.transpose(MatrixOps.sumAxis(matrixOps.square(Y), 1));

                final double[][] bt = MatrixOps.dot(Y, matrixOps.transpose(Y));
                final double[][] bt1 = MatrixOps.multiply(bt, -2.0);
                final double[][] bt2 = MatrixOps.addRowVector(bt1, sumY);

                final double[][] ct = matrixOps.transpose(bt2);

                final double[][] mt = MatrixOps.addRowVector(ct, sumY);
                final double[][] qt = MatrixOps.addScalar(mt, 1.0);
                // Kernel 1 / (1 + d^2); for example, a squared distance of 1 gives 0.5.
                final double[][] numerator = MatrixOps.reciprocal(qt);
                // Clear the diagonal
                MatrixOps.assign(numerator, MatrixOps.indices(N), MatrixOps.indices(N), 0.0);


                // Dividing by the total turns the kernel values into low-dimensional probabilities
                // Q, which are floored at 1e-12 like P.
                final double[][] normalizedNumerator = MatrixOps.divide(numerator, MatrixOps.sum(numerator));
                final double[][] Q = MatrixOps.maximum(normalizedNumerator, 1e-12);

                // Gradient row i is 4 times the sum over j of (p_ij - q_ij) * numerator_ij * (y_i
                // - y_j). It is computed as (diag(row sums) - PQN) times Y.
                final double[][] PQ = matrixOps.subtract(p, Q);
                final double[][] PQN = matrixOps.multiplyElements(PQ, numerator);
                final double[][] eb = MatrixOps.sumAxis(PQN, 1);
                final double[][] Ib = MatrixOps.diag(eb);
                final double[][] Ibt = matrixOps.subtract(Ib, PQN);
                final double[][] mImBt = MatrixOps.dot(Ibt, Y);
                final double[][] Ct = MatrixOps.multiply(mImBt, 4.0);


                final double momentumAlpha;
                if (iter < 20) {
                    momentumAlpha = 0.5;
                } else {
                    momentumAlpha = 0.8;
                }

                final double min = 0.01;
                final double max = Double.MAX_VALUE;

                // A gain grows by 0.2 where the gradient's sign differs from the previous update's
                // sign and shrinks to 80% where they agree. It is then clipped to at least 0.01;
                // for example, a gain of 1 becomes 1.2 or 0.8.
                final double[][] ctp02 = MatrixOps.addScalar(gains, 0.2);
                final double[][] d3 = MatrixOps.toDouble(MatrixOps.not(MatrixOps.equal(MatrixOps.greaterThan(Ct, 0.0), MatrixOps.greaterThan(iY, 0.0))));

                final double[][] arg4 = matrixOps.multiplyElements(ctp02, d3);

                final double[][] ctp08 = MatrixOps.multiply(gains, 0.8);
                final double[][] d5 = MatrixOps.toDouble(MatrixOps.equal(MatrixOps.greaterThan(Ct, 0.0), MatrixOps.greaterThan(iY, 0.0)));
                final double[][] arg5 = matrixOps.multiplyElements(ctp08, d5);


                gains = MatrixOps.add(arg4, arg5);
                MatrixOps.clip(gains, min, max);

                // The new update is momentum times the previous update minus 500 times gain times
                // gradient.
                final double[][] ma = MatrixOps.multiply(iY, momentumAlpha);
                final double[][] mb = matrixOps.multiplyElements(gains, Ct);
                final double[][] dlrMb = MatrixOps.multiply(mb, 500.0);
                iY = matrixOps.subtract(ma, dlrMb);

                final double[][] Ya = MatrixOps.add(Y, iY);

                // Update the solution (remove mean)
                final double[][] meanMul = MatrixOps.tile(MatrixOps.mean(Ya, 0), N, 1);
                Y = matrixOps.subtract(Ya, meanMul);

                // Publishes every iteration, and each event carries the zero-based iteration
                // number.
                for (int i = 0; i < Y.length; i++) {
                    final double[] point = Y[i];

                    this.mutableModel.setX(i, point[0]);
                    this.mutableModel.setY(i, point[1]);
                }
                notifyEngineIterated(new MDSEngineEvent(this, iter));

                // Stop lying about P-values
                if (iter == 100) {
                    // Divides by the same factor 4 used before the loop, so from iteration 101 on
                    // the gradient uses the plain normalized affinities.
                    p = MatrixOps.divide(p, 4.0);
                }
            }
        }


        // Writes the last solution again and reports maxIterations in both final events, even if
        // the loop ended early.
        for (int i = 0; i < Y.length; i++) {
            final double[] point = Y[i];

            this.mutableModel.setX(i, point[0]);
            this.mutableModel.setY(i, point[1]);
        }

        notifyEngineIterated(new MDSEngineEvent(this, maxIterations));
        notifyEngineFinished(new MDSEngineEvent(this, maxIterations));
    }


    /**
     * Uses |a-b|^2 = |a|^2 + |b|^2 - 2 a.b: each row's squared norm is added down the columns and
     * across the rows of -2 X X^T. For example, rows (0,0) and (3,4) give 25 off the diagonal.
     */
    private static double[][] computeSquaredEuclideanDistances(double[][] input) {
        final double[][] xIsSum = MatrixOps.sumAxis(matrixOps.square(input), 1);
        final double[][] inputT = matrixOps.transpose(input);
        final double[][] xsI = MatrixOps.dot(input, inputT);
        final double[][] mc2xsI = MatrixOps.multiply(xsI, -2.0);
        final double[][] bt = MatrixOps.addColumnVector(matrixOps.transpose(mc2xsI), xIsSum);
        final double[][] ct1 = MatrixOps.addRowVector(bt, matrixOps.transpose(xIsSum));
        return ct1;
    }


    /**
     * Carries either one row's probabilities and entropy from computeRowProbabilities, or the full
     * N x N matrix and per-row betas from computeAffinities.
     */
    static final class PerplexityResult {
        double[][] probabilities;
        double[] beta;
        double entropy;
    }

    /**
     * Computes Gaussian weights exp(-beta * d) over one row's squared distances. H = log(sum) +
     * beta * sum(d * w) / sum is the entropy of the normalized row; for example, beta 0 gives
     * equal weights and H = log of the entry count.
     */
    private static PerplexityResult computeRowProbabilities(double[][] row, double beta) {
        final double[][] scaledRow = MatrixOps.multiply(row, beta);
        final double[][] negatedRow = MatrixOps.multiply(scaledRow, -1);
        double[][] probabilities = MatrixOps.exp(negatedRow);

        final double sum = MatrixOps.sum(probabilities);

        double entropy = Math.log(sum) + beta * MatrixOps.sum(matrixOps.multiplyElements(row, probabilities)) / sum;
        probabilities = MatrixOps.divide(probabilities, sum);
        PerplexityResult result = new PerplexityResult();
        result.entropy = entropy;
        result.probabilities = probabilities;
        return result;
    }

    // Binary search of beta for each row until the row entropy matches log(perplexity)
    private static PerplexityResult computeAffinities(double[][] dist, double perplexity) {
        final double[][] res = MatrixOps.full((int) dist.length, (int) dist.length, 0.0);
        // Takes row 0 of an N x N array of ones, giving every row a starting beta of 1.
        final double beta[] = MatrixOps.full((int) dist.length, (int) dist.length, 1.0)[0];
        final double logU = Math.log(perplexity);

        for (int i = 0; i < dist.length; i++) {

            double betamin = Double.NEGATIVE_INFINITY;
            double betamax = Double.POSITIVE_INFINITY;
            // Di is row i without its self-distance, so a point never counts as its own neighbour.
            double[][] Di = MatrixOps.selectRow(dist, i, MatrixOps.concat(MatrixOps.range(0, i), MatrixOps.range(i + 1, dist.length)));
            PerplexityResult r = computeRowProbabilities(Di, beta[i]);
            double H = r.entropy;
            double[][] thisProb = r.probabilities;

            double Hdiff = H - logU;
            int tries = 0;
            // Bisection: entropy that is too high raises beta, doubling it while there is no upper
            // bound, and entropy that is too low lowers it, halving it while there is no lower
            // bound. The search stops within 1e-5 or after 50 tries and keeps the last
            // probabilities.
            while (Math.abs(Hdiff) > 1e-5 && tries < 50) {
                if (Hdiff > 0) {
                    betamin = beta[i];
                    if (Double.isInfinite(betamax)) {
                        beta[i] *= 2;
                    } else {
                        beta[i] = (beta[i] + betamax) / 2;
                    }
                } else {
                    betamax = beta[i];
                    if (Double.isInfinite(betamin)) {
                        beta[i] /= 2;
                    } else {
                        beta[i] = (beta[i] + betamin) / 2;
                    }
                }

                r = computeRowProbabilities(Di, beta[i]);
                H = r.entropy;
                thisProb = r.probabilities;
                Hdiff = H - logU;
                tries++;
            }

            // Scatters the row back into every column except i, which leaves res[i][i] at 0.
            MatrixOps.assignRow(res, i, MatrixOps.concat(MatrixOps.range(0, i), MatrixOps.range(i + 1, dist.length)), thisProb[0]);

        }


        PerplexityResult r = new PerplexityResult();
        r.probabilities = res;
        r.beta = beta;
        return r;
    }
}
