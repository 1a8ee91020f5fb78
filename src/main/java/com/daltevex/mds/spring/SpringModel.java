/*
 * Declares per-row access to the position, velocity and force that the spring engines read and
 * write. Each is available as a VectorModel and through per-axis getters and setters, and only
 * position has a fourth coordinate, w.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.MDSModel;

/**
 * Per item the position (x, y, z, w), velocity and force that the spring engines work on.
 */
public interface SpringModel extends MDSModel {
    VectorModel getPosition(int row);

    VectorModel getVelocity(int row);

    VectorModel getForce(int row);

    void setPosition(int row, VectorModel position);

    void setVelocity(int row, VectorModel velocity);

    void setForce(int row, VectorModel force);

    void setPosition(int row, double x, double y, double z);

    void setPosition(int row, double x, double y, double z, double w);

    void setVelocity(int row, double x, double y, double z);

    void setForce(int row, double x, double y, double z);

    /**
     * Only the y and z force components have single-axis setters, so the x component is set
     * through setForce or addForce.
     */
    void setForceY(int row, double y);

    void setForceZ(int row, double z);

    void addForce(int row, double x, double y, double z);

    double getZ(int row);

    double getW(int row);

    double getVelocityX(int row);

    double getVelocityY(int row);

    double getVelocityZ(int row);

    double getForceX(int row);

    double getForceY(int row);

    double getForceZ(int row);
}
