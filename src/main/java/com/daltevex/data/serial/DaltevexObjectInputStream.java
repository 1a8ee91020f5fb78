/*
 * Object input stream that rewrites class descriptors while reading. ImageIcon descriptors are
 * swapped for the local ImageIcon class, and all others are offered to the shared JTS migration.
 */
package com.daltevex.data.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.swing.ImageIcon;

/**
 * Fixes several backward incompatible issues.
 *
 */
public class DaltevexObjectInputStream extends ObjectInputStream {

    public DaltevexObjectInputStream(final InputStream input) throws IOException {
        super(input);
    }

    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        final ObjectStreamClass osc = super.readClassDescriptor();

        // Every serialized ImageIcon, whatever its serial version, is read with the local class
        // descriptor.
        if ("javax.swing.ImageIcon".equals(osc.getName())) {
            if (osc.getSerialVersionUID() == 532615968316031794L) {
                return ObjectStreamClass.lookup(ImageIcon.class);
            } else if (osc.getSerialVersionUID() == -962022720109015502L) {
                return ObjectStreamClass.lookup(ImageIcon.class);
            }

            return ObjectStreamClass.lookup(ImageIcon.class);
        }

        // The migrated descriptor replaces the stream's descriptor only when its serial version
        // UID matches, so a class whose layout differs keeps the original descriptor.
        final ObjectStreamClass oscNew = jtsClassMigration.resolve(osc);
        if ((oscNew != null) && (oscNew.getSerialVersionUID() == osc.getSerialVersionUID())) {
            return oscNew;
        }

        return osc;
    }

    private final static ClassMigration jtsClassMigration = new JTSClassMigration();
}
