/*
 * Stores spring-layout state per row in a twelve-column numeric matrix of three four-component
 * groups: position X–W in columns 0–3, velocity X–W in 4–7 and force X–W in 8–11. The scalar
 * getters and setters address the X, Y and Z of each group by fixed index, while the VectorModel
 * setters copy all four components, so W values change through those, the five-argument
 * setPosition or direct setDouble and setObject calls. getPosition, getVelocity and getForce each
 * build a RowMatrixModelVectorModel over the shared matrix with the row and the group's column
 * bounds. The constructor only sizes the matrix from the dataset's row count and names its
 * columns.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.data.matrix.vector.RowMatrixModelVectorModel;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.AbstractMDSModel;

public final class VectorSpringModel extends AbstractMDSModel implements SpringModel {
    private SimpleMutableMatrixModel matrix;

    public VectorSpringModel(final DataModel datasetModel) {
        // Each group reserves a W column, so force begins at column 8 here rather than 7 as in a
        // ten-column layout.
        matrix = new SimpleMutableMatrixModel(datasetModel.getRowCount(), 12);
        matrix.setColumnName(0, "X");
        matrix.setColumnName(1, "Y");
        matrix.setColumnName(2, "Z");
        matrix.setColumnName(3, "W");
        matrix.setColumnName(4, "VelocityX");
        matrix.setColumnName(5, "VelocityY");
        matrix.setColumnName(6, "VelocityZ");
        matrix.setColumnName(7, "VelocityW");
        matrix.setColumnName(8, "ForceX");
        matrix.setColumnName(9, "ForceY");
        matrix.setColumnName(10, "ForceZ");
        matrix.setColumnName(11, "ForceW");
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
        // ForceW in column 11 is left unchanged by the three-component setter.
        setDouble(row, 8, x);
        setDouble(row, 9, y);
        setDouble(row, 10, z);
    }

    @Override
    public final void setForceY(final int row, final double y) {
        setDouble(row, 9, y);
    }

    @Override
    public final void setForceZ(final int row, final double z) {
        setDouble(row, 10, z);
    }

    @Override
    public final void addForce(final int row, final double x, final double y, final double z) {
        // Reads the current force and writes the sum: force (1, 2, 3) plus (0.5, 0, -1) becomes
        // (1.5, 2, 2); ForceW is not touched.
        setDouble(row, 8, getForceX(row) + x);
        setDouble(row, 9, getForceY(row) + y);
        setDouble(row, 10, getForceZ(row) + z);
    }

    @Override
    public final VectorModel getPosition(final int row) {
        // A new wrapper is built on every call, with bounds 0 and 3 spanning the position group of
        // this row.
        return new RowMatrixModelVectorModel(matrix, row, 0, 3);
    }

    @Override
    public final VectorModel getVelocity(final int row) {
        return new RowMatrixModelVectorModel(matrix, row, 4, 7);
    }

    @Override
    public final VectorModel getForce(final int row) {
        return new RowMatrixModelVectorModel(matrix, row, 8, 11);
    }

    @Override
    public final void setPosition(final int row, final VectorModel position) {
        // Copies vector components 0–3 into columns 0–3, so the vector must supply four components
        // and W is overwritten as well.
        for (int i = 0; i < 4; i++) {
            setDouble(row, i, position.getDouble(i));
        }
    }

    @Override
    public final void setVelocity(final int row, final VectorModel velocity) {
        for (int i = 0; i < 4; i++) {
            // Offset 4 places the components in VelocityX through VelocityW.
            setDouble(row, i + 4, velocity.getDouble(i));
        }
    }

    @Override
    public final void setForce(final int row, final VectorModel force) {
        for (int i = 0; i < 4; i++) {
            // Offset 8 places the components in ForceX through ForceW.
            setDouble(row, i + 8, force.getDouble(i));
        }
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
        // Force components sit in columns 8–10 here; column 7 holds VelocityW.
        return getDouble(row, 8);
    }

    @Override
    public final double getForceY(final int row) {
        return getDouble(row, 9);
    }

    @Override
    public final double getForceZ(final int row) {
        return getDouble(row, 10);
    }

    @Override
    public final Object getColumnName(final int col) {
        return matrix.getColumnName(col);
    }

    public final int getColumnIndex(final Object name) {
        // Scans every column without stopping, so the last column with a matching name wins; -1
        // when none matches.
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
