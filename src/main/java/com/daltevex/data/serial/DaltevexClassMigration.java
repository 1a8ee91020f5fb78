/*
 * Remaps serialized class descriptors from an old package to a new one; plain class names pass
 * through unchanged.
 */
package com.daltevex.data.serial;

import java.io.ObjectStreamClass;

/**
 * Fixes a backward incompatible issue when Daltevex Data packages are moved to a different structure.
 *
 */
public class DaltevexClassMigration implements ClassMigration {

    private final String newPackage = "";
    private final String oldPackage = "";

    public DaltevexClassMigration() {
    }

    public String resolve(final String className) {
        return className;
    }

    /**
     * A name that holds the old package but not the new one gets the new package prefixed, and
     * that class must be loadable.
     */
    public ObjectStreamClass resolve(final ObjectStreamClass osc) throws ClassNotFoundException {
        if ((osc.getName().indexOf(oldPackage) != -1)
                && (osc.getName().indexOf(newPackage) == -1)) {
            return ObjectStreamClass.lookup(Class.forName(newPackage.concat(osc.getName())));
        } else {
            return osc;
        }
    }

}
