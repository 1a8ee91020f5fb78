/*
 * Remaps serialized JTS class descriptors from the old package to the new one; plain class names
 * pass through unchanged.
 */
package com.daltevex.data.serial;

import java.io.ObjectStreamClass;

/**
 * Maps serialized classes of the old JTS package to the new JTS package.
 *
 */
public class JTSClassMigration implements ClassMigration {

    private final String newPackage = "org.locationtech";
    private final String oldPackage = "com.vividsolutions";

    public JTSClassMigration() {
    }

    public String resolve(final String className) {
        return className;
    }

    public ObjectStreamClass resolve(final ObjectStreamClass osc) throws ClassNotFoundException {
        if ((osc.getName().indexOf(oldPackage) != -1)
                && (osc.getName().indexOf(newPackage) == -1)) {
            // For example, com.vividsolutions.jts.geom.Point becomes
            // org.locationtech.jts.geom.Point, which must be on the classpath or Class.forName
            // throws.
            return ObjectStreamClass.lookup(Class.forName(osc.getName().replace(oldPackage, newPackage)));
        } else {
            return osc;
        }
    }

}
