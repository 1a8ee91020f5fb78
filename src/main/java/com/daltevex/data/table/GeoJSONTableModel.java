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
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.geojson.GeoJsonReader;

/**
 * Reads a GeoJSON FeatureCollection (or a single Feature): one row per feature, the first column
 * "geometry" holding its JTS geometry, then one column per property name in order of first use.
 * Property values are typed as in {@link JSONTableModel}.
 */
public class GeoJSONTableModel extends AbstractTableModel {

    private static final String GEOMETRY = "geometry";

    private final List<String> names = new ArrayList<>();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();

    public GeoJSONTableModel(InputStream is) throws IOException {
        final Map<String, Class<?>> types = new LinkedHashMap<>();
        types.put(GEOMETRY, Geometry.class);
        final List<Map<String, Object>> records = new ArrayList<>();
        final GeoJsonReader geoJsonReader = new GeoJsonReader();
        try {
            final JSONObject root = new JSONObject(new JSONTokener(new InputStreamReader(is, StandardCharsets.UTF_8)));
            final JSONArray features = "Feature".equals(root.optString("type")) ? new JSONArray().put(root) : root.getJSONArray("features");
            for (int i = 0; i < features.length(); i++) {
                final JSONObject feature = features.getJSONObject(i);
                final Map<String, Object> record = new LinkedHashMap<>();
                final JSONObject geometry = feature.optJSONObject("geometry");
                record.put(GEOMETRY, geometry == null ? null : geoJsonReader.read(geometry.toString()));
                final JSONObject properties = feature.optJSONObject("properties");
                if (properties != null) {
                    for (String key : properties.keySet()) {
                        Object value = properties.get(key);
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
                records.add(record);
            }
        } catch (JSONException | ParseException e) {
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
