/*
 * Externalizable placeholder that writes nothing. On reading it consumes and discards the fields
 * of the stored format whose version marker is 10000, leaving the stream positioned after them.
 */
package com.daltevex.data.source;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GisModel implements Externalizable {
    private static final long serialVersionUID = 3680107684690505752L;

    public GisModel() {
    }

    public void writeExternal(ObjectOutput out) throws IOException {
    }

    /**
     * Any version other than 10000 reads nothing past the marker int.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int version = in.readInt();
        // Values of the stored format are read and discarded
        if (version == 10000) {
            // Layout for version 10000: two booleans, then seven objects, then an optional int,
            // int and boolean.
            in.readBoolean();
            in.readBoolean();
            in.readObject();
            in.readObject();
            in.readObject();
            in.readObject();
            in.readObject();
            in.readObject();
            in.readObject();
            // available() decides whether the optional trailing fields are present; when no bytes
            // remain they are not read.
            if (in.available() > 0) {
                in.readInt();
                in.readInt();
                in.readBoolean();
            }
        }
    }
}
