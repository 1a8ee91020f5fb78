/*
 * Static factory for the root of the group tree.
 */
package com.daltevex.molap.aggregates.cube;

public class GroupFactory {

    private GroupFactory() {
    }

    public static Group createRoot() {
        return new LinkedGroup();
    }
}
