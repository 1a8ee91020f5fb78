/*
 * Holds an array model as two parallel arrays, one of values and one of availability flags, filled
 * either from a comma-separated string or by Java externalization. writeExternal and readExternal
 * share one stream layout: a version int, the count, every flag, then the objects of available
 * slots only, so the two must change together.
 */
package com.daltevex.data.array;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.StringTokenizer;

public class SimpleArrayModel implements ArrayModel, Externalizable {

    static final long serialVersionUID = 3240936955671106933L;

    private Object[] values;
    private boolean[] available;

    /**
     * Externalizable needs this constructor; it leaves both arrays null until readExternal fills
     * them, so other methods must not be called before that.
     */
    public SimpleArrayModel() {
    }

    /**
     * StringTokenizer skips empty tokens, so " a,,b " yields two values, "a" and "b", both marked
     * available.
     */
    public SimpleArrayModel(String values) {
        StringTokenizer st = new StringTokenizer(values, ",");
        int tokenCount = st.countTokens();
        this.values = new Object[tokenCount];
        available = new boolean[tokenCount];
        for (int i = 0; i < tokenCount; i++) {
            this.values[i] = st.nextToken().trim();
            available[i] = true;
        }
    }

    public Object getObject(int arrayIndex) {
        return values[arrayIndex];
    }

    public boolean isAvailable(int arrayIndex) {
        return available[arrayIndex];
    }

    public int getObjectCount() {
        return values.length;
    }

    public String toString() {
        String values = "";
        for (int index = 0; index < getObjectCount(); index++) {
            values += String.valueOf(getObject(index));
            if (index + 1 < getObjectCount())
                values += ",";
        }
        return values;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // readExternal accepts the stream only when this first int is 10000.
        out.writeInt(10000);
        out.writeInt(values.length);
        for (int index = 0; index < getObjectCount(); index++) {
            out.writeBoolean(isAvailable(index));
        }

        for (int index = 0; index < getObjectCount(); index++) {
            if (isAvailable(index)) {
                out.writeObject(getObject(index));
            }
        }
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        int version = in.readInt();
        // Any other version reads nothing further and leaves the fields unchanged; slots whose
        // flag is false stay null.
        if (version == 10000) {
            int objectCount = in.readInt();
            available = new boolean[objectCount];
            values = new Object[objectCount];
            for (int index = 0; index < objectCount; index++) {
                available[index] = in.readBoolean();
            }

            for (int index = 0; index < objectCount; index++) {
                if (isAvailable(index)) {
                    values[index] = in.readObject();
                }
            }
        }
    }
}
