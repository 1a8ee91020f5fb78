package com.daltevex.data.serial;

import java.io.ObjectStreamClass;

/**
 * Fixes a backward incompatible issue when classes are serialized and the class is migrated to a new package or
 * location.
 */
public interface ClassMigration {
    String resolve(String className);

    ObjectStreamClass resolve(ObjectStreamClass osc) throws ClassNotFoundException;
}
