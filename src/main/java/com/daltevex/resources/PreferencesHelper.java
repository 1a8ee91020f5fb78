/*
 * Static helpers over java.util.prefs. getObject and putObject round-trip a value through Java
 * serialization, stored as a byte array under one key. loadArray and saveArray keep a String array
 * in a node of its own, and each pair reads back only the layout its partner writes.
 */
package com.daltevex.resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Stores values that Preferences has no type for: objects serialized under their key, arrays as a
 * child node with one entry per index ("0", "1", ...).
 */
public class PreferencesHelper {

    public static Object getObject(Preferences preferences, String key) throws IOException, ClassNotFoundException, BackingStoreException {
        // A missing key, or a stored value that is not valid Base64, gives null.
        final byte[] bytes = preferences.getByteArray(key, null);
        if (bytes == null) {
            return null;
        }

        // readObject throws ClassNotFoundException when the stored class is not on the classpath.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }

    public static void putObject(Preferences preferences, String key, Object value) throws IOException, BackingStoreException, ClassNotFoundException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray, so its buffered bytes are flushed and the
        // serialized data is complete.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }

        // putByteArray throws IllegalArgumentException when the encoded bytes exceed
        // Preferences.MAX_VALUE_LENGTH.
        preferences.putByteArray(key, bytes.toByteArray());
    }

    public static String[] loadArray(Preferences node) throws BackingStoreException {
        // The length is the node's key count, which matches keys "0".."n-1" as saveArray writes
        // them; an index with no entry reads as null.
        final String[] values = new String[node.keys().length];
        for (int i = 0; i < values.length; i++) {
            values[i] = node.get(String.valueOf(i), null);
        }
        return values;
    }

    public static void saveArray(Preferences node, String[] values) throws BackingStoreException {
        // Clearing first removes the entries of a longer earlier array, so loadArray's key count
        // matches; values must hold no null, since put rejects null.
        node.clear();
        for (int i = 0; i < values.length; i++) {
            node.put(String.valueOf(i), values[i]);
        }
    }
}
