package com.daltevex.mds.tsne;

import java.util.Random;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;

/**
 * Array operations on double[][] matrices for the t-SNE engine, in the manner of numpy. Unless
 * noted, every operation returns a new matrix and leaves its arguments unchanged. A row vector is
 * a 1×M matrix and a column vector an N×1 matrix.
 */
public class MatrixOps {

    private final Random random = new Random();

    /**
     * Returns an n×d matrix of standard normal values.
     */
    public double[][] randomMatrix(int n, int d) {
        final double[][] result = new double[n][d];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < d; j++) {
                result[i][j] = random.nextGaussian();
            }
        }
        return result;
    }

    /**
     * Applies the function to each element.
     */
    private static double[][] map(double[][] a, DoubleUnaryOperator function) {
        final double[][] result = new double[a.length][];
        for (int i = 0; i < a.length; i++) {
            result[i] = new double[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                result[i][j] = function.applyAsDouble(a[i][j]);
            }
        }
        return result;
    }

    /**
     * Applies the function to each pair of elements at the same place.
     */
    private static double[][] combine(double[][] a, double[][] b, DoubleBinaryOperator function) {
        final double[][] result = new double[a.length][];
        for (int i = 0; i < a.length; i++) {
            result[i] = new double[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                result[i][j] = function.applyAsDouble(a[i][j], b[i][j]);
            }
        }
        return result;
    }

    public double[][] transpose(double[][] a) {
        final int rows = a.length;
        final int columns = rows == 0 ? 0 : a[0].length;
        final double[][] result = new double[columns][rows];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                result[j][i] = a[i][j];
            }
        }
        return result;
    }

    /**
     * Squares each element.
     */
    public double[][] square(double[][] a) {
        return multiplyElements(a, a);
    }

    public double[][] subtract(double[][] a, double[][] b) {
        return combine(a, b, (x, y) -> x - y);
    }

    /**
     * Element-wise product.
     */
    public double[][] multiplyElements(double[][] a, double[][] b) {
        return combine(a, b, (x, y) -> x * y);
    }

    /**
     * Returns a rows×columns matrix filled with value.
     */
    public static double[][] full(int rows, int columns, double value) {
        final double[][] result = new double[rows][columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                result[i][j] = value;
            }
        }
        return result;
    }

    public static double[][] add(double[][] a, double[][] b) {
        return combine(a, b, (x, y) -> x + y);
    }

    public static double[][] divide(double[][] a, double value) {
        return multiply(a, 1.0 / value);
    }

    /**
     * Sum of all elements.
     */
    public static double sum(double[][] a) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[i].length; j++) {
                sum += a[i][j];
            }
        }
        return sum;
    }

    public static double[][] multiply(double[][] a, double value) {
        return map(a, x -> x * value);
    }

    /**
     * Each element, raised to at least value.
     */
    public static double[][] maximum(double[][] a, double value) {
        return map(a, x -> Math.max(x, value));
    }

    /**
     * Axis 1 sums each row into an N×1 column vector; axis 0 sums each column into a 1×M row
     * vector.
     */
    public static double[][] sumAxis(double[][] a, int axis) {
        final int columns = a.length == 0 ? 0 : a[0].length;
        final double[][] result = axis == 0 ? new double[1][columns] : new double[a.length][1];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < columns; j++) {
                if (axis == 0) {
                    result[0][j] += a[i][j];
                } else {
                    result[i][0] += a[i][j];
                }
            }
        }
        return result;
    }

    /**
     * Like sumAxis, divided by the number of summed elements.
     */
    public static double[][] mean(double[][] a, int axis) {
        final int columns = a.length == 0 ? 0 : a[0].length;
        return divide(sumAxis(a, axis), axis == 0 ? a.length : columns);
    }

    /**
     * Matrix product of an N×K and a K×M matrix.
     */
    public static double[][] dot(double[][] a, double[][] b) {
        final int inner = b.length;
        final int columns = inner == 0 ? 0 : b[0].length;
        final double[][] result = new double[a.length][columns];
        for (int i = 0; i < a.length; i++) {
            for (int k = 0; k < inner; k++) {
                final double aik = a[i][k];
                for (int j = 0; j < columns; j++) {
                    result[i][j] += aik * b[k][j];
                }
            }
        }
        return result;
    }

    /**
     * Adds the 1×M row vector to every row.
     */
    public static double[][] addRowVector(double[][] a, double[][] rowVector) {
        final double[][] result = new double[a.length][];
        for (int i = 0; i < a.length; i++) {
            result[i] = new double[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                result[i][j] = a[i][j] + rowVector[0][j];
            }
        }
        return result;
    }

    /**
     * Adds the N×1 column vector to every column.
     */
    public static double[][] addColumnVector(double[][] a, double[][] columnVector) {
        final double[][] result = new double[a.length][];
        for (int i = 0; i < a.length; i++) {
            result[i] = new double[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                result[i][j] = a[i][j] + columnVector[i][0];
            }
        }
        return result;
    }

    public static double[][] addScalar(double[][] a, double value) {
        return map(a, x -> x + value);
    }

    /**
     * 1 / x for each element.
     */
    public static double[][] reciprocal(double[][] a) {
        return map(a, x -> 1.0 / x);
    }

    public static double[][] exp(double[][] a) {
        return map(a, Math::exp);
    }

    /**
     * Returns 0 to n - 1.
     */
    public static int[] indices(int n) {
        return range(0, n);
    }

    /**
     * Returns from to to - 1; empty when to is not above from.
     */
    public static int[] range(int from, int to) {
        final int[] result = new int[Math.max(0, to - from)];
        for (int i = 0; i < result.length; i++) {
            result[i] = from + i;
        }
        return result;
    }

    public static int[] concat(int[] a, int[] b) {
        final int[] result = new int[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * Sets the cells (rows[k], columns[k]) to value, in place; equal index lists set the diagonal.
     */
    public static void assign(double[][] a, int[] rows, int[] columns, double value) {
        for (int k = 0; k < rows.length; k++) {
            a[rows[k]][columns[k]] = value;
        }
    }

    /**
     * Sets a[row][columns[k]] to values[k], in place.
     */
    public static void assignRow(double[][] a, int row, int[] columns, double[] values) {
        for (int k = 0; k < columns.length; k++) {
            a[row][columns[k]] = values[k];
        }
    }

    /**
     * Returns the given columns of one row as a 1×k row vector.
     */
    public static double[][] selectRow(double[][] a, int row, int[] columns) {
        final double[][] result = new double[1][columns.length];
        for (int k = 0; k < columns.length; k++) {
            result[0][k] = a[row][columns[k]];
        }
        return result;
    }

    /**
     * Returns the N×N matrix with the N×1 column vector on its diagonal.
     */
    public static double[][] diag(double[][] columnVector) {
        final double[][] result = new double[columnVector.length][columnVector.length];
        for (int i = 0; i < columnVector.length; i++) {
            result[i][i] = columnVector[i][0];
        }
        return result;
    }

    public static boolean[][] greaterThan(double[][] a, double value) {
        final boolean[][] result = new boolean[a.length][];
        for (int i = 0; i < a.length; i++) {
            result[i] = new boolean[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                result[i][j] = a[i][j] > value;
            }
        }
        return result;
    }

    public static boolean[][] equal(boolean[][] a, boolean[][] b) {
        final boolean[][] result = new boolean[a.length][];
        for (int i = 0; i < a.length; i++) {
            result[i] = new boolean[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                result[i][j] = a[i][j] == b[i][j];
            }
        }
        return result;
    }

    public static boolean[][] not(boolean[][] a) {
        final boolean[][] result = new boolean[a.length][];
        for (int i = 0; i < a.length; i++) {
            result[i] = new boolean[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                result[i][j] = !a[i][j];
            }
        }
        return result;
    }

    /**
     * true becomes 1, false 0.
     */
    public static double[][] toDouble(boolean[][] a) {
        final double[][] result = new double[a.length][];
        for (int i = 0; i < a.length; i++) {
            result[i] = new double[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                result[i][j] = a[i][j] ? 1 : 0;
            }
        }
        return result;
    }

    /**
     * Limits each element to [min, max], in place.
     */
    public static void clip(double[][] a, double min, double max) {
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[i].length; j++) {
                a[i][j] = Math.min(Math.max(a[i][j], min), max);
            }
        }
    }

    /**
     * Repeats the matrix rowRepeats times downwards and columnRepeats times across.
     */
    public static double[][] tile(double[][] a, int rowRepeats, int columnRepeats) {
        final int rows = a.length;
        final int columns = rows == 0 ? 0 : a[0].length;
        final double[][] result = new double[rows * rowRepeats][columns * columnRepeats];
        for (int i = 0; i < result.length; i++) {
            for (int j = 0; j < result[i].length; j++) {
                result[i][j] = a[i % rows][j % columns];
            }
        }
        return result;
    }
}
