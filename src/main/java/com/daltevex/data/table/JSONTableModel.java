package com.daltevex.data.table;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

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
public class JSONTableModel extends AbstractTableModel {

    private final List<String> names = new ArrayList<>();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();

    public JSONTableModel(InputStream is) throws IOException {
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
                records.add(record);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }

        for (Map.Entry<String, Class<?>> entry : types.entrySet()) {
            names.add(entry.getKey());
            classes.add(entry.getValue() == null ? Object.class : entry.getValue());
        }
        for (Map<String, Object> record : records) {
            final Object[] row = new Object[names.size()];
            for (int c = 0; c < row.length; c++) {
                row[c] = record.get(names.get(c));
            }
            rows.add(row);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return names.size();
    }

    @Override
    public String getColumnName(int column) {
        return names.get(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return classes.get(column);
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
