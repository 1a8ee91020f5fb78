/*
 * Stores the per-row state of a spring layout in one numeric matrix of ten columns: position X, Y,
 * Z, W in columns 0–3, velocity X, Y, Z in 4–6 and force X, Y, Z in 7–9. Every named getter and
 * setter reads or writes that matrix at a fixed column index, and the data-model methods pass
 * straight through to it. The dataset constructor first builds the empty matrix through the
 * row-count constructor, then scatters every row to a random point inside a ball. load overwrites
 * the X and Y columns from another matrix's columns named "X" and "Y".
 */
package com.daltevex.mds.spring;

import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.AbstractMDSModel;

import java.util.Random;

public final class SimpleSpringModel extends AbstractMDSModel implements SpringModel {
    /**
     * The fixed seed 123 makes a newly built model produce the same initial scatter every run for
     * the same row count.
     */
    private final Random random = new Random(123);
    /**
     * Scale of the initial scatter; the constructor draws distances up to half of it, so below 50
     * with this default.
     */
    private double radius = 100;
    private SimpleMutableMatrixModel matrix;

    public SimpleSpringModel(final DataModel datasetModel) {
        // Delegating builds the ten-column matrix with one row per dataset row, and the field
        // initializers for random and radius run before the loop below uses them.
        this(datasetModel.getRowCount());

        // Scatter the initial positions randomly inside a sphere
        for (int i = 0; i < getRowCount(); i++) {
            // Distance from the origin, uniform in [0, radius * 0.5), i.e. [0, 50) by default.
            double r = random.nextDouble() * radius * 0.5;
            double lon = random.nextDouble() * 360;
            double lat = random.nextDouble() * 180 - 90;
            // Degrees to radians: lon 90 becomes π/2, lat -90 becomes -π/2.
            lon = lon / 180 * Math.PI;
            lat = lat / 180 * Math.PI;
            // Spherical to Cartesian; with r = 10, lat = 0, lon = π/2 this gives about (0, 10, 0);
            // the W column is not written here.
            setPosition(i, r * Math.cos(lat) * Math.cos(lon), r * Math.cos(lat) * Math.sin(lon),
                    r * Math.sin(lat));
        }
    }

    public SimpleSpringModel(final int rowCount) {
        // Ten columns in the order the fixed indexes of the getters and setters below expect.
        matrix = new SimpleMutableMatrixModel(rowCount, 10);
        matrix.setColumnName(0, "X");
        matrix.setColumnName(1, "Y");
        matrix.setColumnName(2, "Z");
        matrix.setColumnName(3, "W");
        matrix.setColumnName(4, "VelocityX");
        matrix.setColumnName(5, "VelocityY");
        matrix.setColumnName(6, "VelocityZ");
        matrix.setColumnName(7, "ForceX");
        matrix.setColumnName(8, "ForceY");
        matrix.setColumnName(9, "ForceZ");
    }

    /**
     * Walks this model's rows, so matrixModel needs at least as many rows; Z, W, velocity and
     * force are left untouched.
     */
    public final void load(MatrixModel matrixModel) {
        int col1 = matrixModel.getColumnIndex("X");
        int col2 = matrixModel.getColumnIndex("Y");
        for (int row = 0; row < getRowCount(); row++) {
            // A row missing either value gets NaN in both X and Y, so no point keeps only one real
            // coordinate.
            if (matrixModel.isAvailable(row, col1) && matrixModel.isAvailable(row, col2)) {
                matrix.setDouble(row, 0, matrixModel.getDouble(row, col1));
                matrix.setDouble(row, 1, matrixModel.getDouble(row, col2));
            } else {
                matrix.setDouble(row, 0, Double.NaN);
                matrix.setDouble(row, 1, Double.NaN);
            }
        }
    }

    @Override
    public final VectorModel getPosition(final int row) {
        return null;
    }

    @Override
    public final VectorModel getVelocity(final int row) {
        return null;
    }

    @Override
    public final VectorModel getForce(final int row) {
        return null;
    }

    @Override
    public final void setPosition(final int row, final VectorModel position) {
    }

    @Override
    public final void setVelocity(final int row, final VectorModel velocity) {
    }

    @Override
    public final void setForce(final int row, final VectorModel force) {
    }

    @Override
    public final Object getValueAt(final int row, final int col) {
        return matrix.getValueAt(row, col);
    }

    @Override
    public final boolean isAvailable(final int row, final int col) {
        return matrix.isAvailable(row, col);
    }

    public final void setObject(final int row, final int col, final Object value) {
        matrix.setObject(row, col, value);
    }

    @Override
    public final double getDouble(final int row, final int col) {
        return matrix.getDouble(row, col);
    }

    public final void setDouble(final int row, final int col, final double value) {
        matrix.setDouble(row, col, value);
    }

    @Override
    public final int getRowCount() {
        return matrix.getRowCount();
    }

    @Override
    public final int getColumnCount() {
        return matrix.getColumnCount();
    }

    @Override
    public final void setPosition(final int row, final double x, final double y, final double z) {
        // The three-argument form leaves W in column 3 unchanged.
        setDouble(row, 0, x);
        setDouble(row, 1, y);
        setDouble(row, 2, z);
    }

    @Override
    public final void setPosition(final int row, final double x, final double y, final double z, final double w) {
        setDouble(row, 0, x);
        setDouble(row, 1, y);
        setDouble(row, 2, z);
        setDouble(row, 3, w);
    }

    @Override
    public final void setVelocity(final int row, final double x, final double y, final double z) {
        setDouble(row, 4, x);
        setDouble(row, 5, y);
        setDouble(row, 6, z);
    }

    @Override
    public final void setForce(final int row, final double x, final double y, final double z) {
        setDouble(row, 7, x);
        setDouble(row, 8, y);
        setDouble(row, 9, z);
    }

    @Override
    public final void setForceY(final int row, final double y) {
        setDouble(row, 8, y);
    }

    @Override
    public final void setForceZ(final int row, final double z) {
        setDouble(row, 9, z);
    }

    @Override
    public final void addForce(final int row, final double x, final double y, final double z) {
        // Accumulates onto the stored force: with force (1, 2, 3), addForce(row, 0.5, 0, -1)
        // leaves (1.5, 2, 2).
        setDouble(row, 7, getForceX(row) + x);
        setDouble(row, 8, getForceY(row) + y);
        setDouble(row, 9, getForceZ(row) + z);
    }

    @Override
    public final double getX(final int row) {
        return getDouble(row, 0);
    }

    @Override
    public final double getY(final int row) {
        return getDouble(row, 1);
    }

    @Override
    public final double getZ(final int row) {
        return getDouble(row, 2);
    }

    @Override
    public final double getW(final int row) {
        return getDouble(row, 3);
    }

    @Override
    public final double getVelocityX(final int row) {
        return getDouble(row, 4);
    }

    @Override
    public final double getVelocityY(final int row) {
        return getDouble(row, 5);
    }

    @Override
    public final double getVelocityZ(final int row) {
        return getDouble(row, 6);
    }

    @Override
    public final double getForceX(final int row) {
        return getDouble(row, 7);
    }

    @Override
    public final double getForceY(final int row) {
        return getDouble(row, 8);
    }

    @Override
    public final double getForceZ(final int row) {
        return getDouble(row, 9);
    }

    @Override
    public final Object getColumnName(final int col) {
        return matrix.getColumnName(col);
    }

    public final int getColumnIndex(final Object name) {
        // The loop does not stop at a match, so with duplicate names the last matching column
        // wins; -1 means no column has that name.
        int result = -1;
        for (int col = 0; col < getColumnCount(); col++) {
            if (getColumnName(col).equals(name)) {
                result = col;
            }
        }
        return result;
    }

    public final Class getColumnClass(final int col) {
        return matrix.getColumnClass(col);
    }

    public final void setColumnName(final int col, final Object name) {
        matrix.setColumnName(col, name);
    }
}
