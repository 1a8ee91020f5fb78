/*
 * Read-only indexed sequence of objects, each marked as available or not.
 */
package com.daltevex.data.array;

public interface ArrayModel {
    Object getObject(int arrayIndex);

    boolean isAvailable(int arrayIndex);

    int getObjectCount();
}
