package com.daltevex.data.metaphone;

/**
 * A feature compared by how its words sound.
 */
public interface MetaphoneModel {
    /**
     * Distance to another sounded feature, 0 when they sound alike.
     */
    double distance(MetaphoneModel metaphoneModel);
}
