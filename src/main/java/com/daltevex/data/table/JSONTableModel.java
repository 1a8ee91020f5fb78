package com.daltevex.data.table;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads a JSON array of objects, one row each (a lone object gives one row). The columns are the
 * members' names in order of first use. Strings, numbers and booleans keep their Java type;
 * JSON null and absent members give null; nested objects and arrays give their JSON text. A column
 * whose values share one class has that class, else Object.
 */
public class JSONTableModel extends RowMajorTableModel {

    public JSONTableModel(InputStream is) throws IOException {
        super(read(is));
    }

    private static TableModel read(InputStream is) throws IOException {
        final List<Map<String, Object>> records = new ArrayList<>();
        final Map<String, Class<?>> types = new LinkedHashMap<>();
        try {
            final Object json = new JSONTokener(new InputStreamReader(is, StandardCharsets.UTF_8)).nextValue();
            final JSONArray array;
            if (json instanceof JSONArray) {
                array = (JSONArray) json;
            } else if (json instanceof JSONObject) {
                array = new JSONArray().put(json);
            } else {
                throw new IOException("Neither a JSON array nor a JSON object");
            }
            for (int i = 0; i < array.length(); i++) {
                final JSONObject object = array.getJSONObject(i);
                final Map<String, Object> record = new LinkedHashMap<>();
                put(object, record, types);
                records.add(record);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return toTable(types, records);
    }

    /**
     * Puts the members of object into record, valued as told in the class comment, and widens the
     * class of each member in types to Object where its values differ.
     */
    static void put(JSONObject object, Map<String, Object> record, Map<String, Class<?>> types) {
        for (String key : object.keySet()) {
            Object value = object.get(key);
            if (value == JSONObject.NULL) {
                value = null;
            } else if (value instanceof JSONObject || value instanceof JSONArray) {
                value = value.toString();
            }
            record.put(key, value);
            if (value == null) {
                types.putIfAbsent(key, null);
            } else if (types.get(key) == null) {
                types.put(key, value.getClass());
            } else if (types.get(key) != value.getClass()) {
                types.put(key, Object.class);
            }
        }
    }

    /**
     * One column per entry of types (Object where it has no class), one row per record.
     */
    static TableModel toTable(Map<String, Class<?>> types, List<Map<String, Object>> records) {
        final String[] names = types.keySet().toArray(new String[0]);
        final Class<?>[] classes = new Class<?>[names.length];
        final Object[][] rows = new Object[records.size()][names.length];
        for (int c = 0; c < names.length; c++) {
            classes[c] = types.get(names[c]) == null ? Object.class : types.get(names[c]);
            for (int r = 0; r < rows.length; r++) {
                rows[r][c] = records.get(r).get(names[c]);
            }
        }
        return new RowMajorTableModel(names, classes, rows);
    }
}
