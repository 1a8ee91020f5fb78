/*
 * Parses a whole GeoJSON document as UTF-8 and turns each feature's geometry into a JTS Geometry
 * with one shared GeoJsonReader. Each feature's properties go to JSONTableModel.put, which stores
 * the values and widens column classes in the shared types map. The records then go to
 * JSONTableModel.toTable, and the constructor hands that table to RowMajorTableModel.
 */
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
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.geojson.GeoJsonReader;

/**
 * Reads a GeoJSON FeatureCollection (or a single Feature): one row per feature, the first column
 * "geometry" holding its JTS geometry, then one column per property name in order of first use.
 * Property values are typed as in {@link JSONTableModel}.
 */
public class GeoJSONTableModel extends RowMajorTableModel {

    private static final String GEOMETRY = "geometry";

    public GeoJSONTableModel(InputStream is) throws IOException {
        super(read(is));
    }

    private static TableModel read(InputStream is) throws IOException {
        final Map<String, Class<?>> types = new LinkedHashMap<>();
        // Inserting geometry first into the LinkedHashMap makes it column 0, ahead of every
        // property.
        types.put(GEOMETRY, Geometry.class);
        final List<Map<String, Object>> records = new ArrayList<>();
        final GeoJsonReader geoJsonReader = new GeoJsonReader();
        try {
            final JSONObject root = new JSONObject(new JSONTokener(new InputStreamReader(is, StandardCharsets.UTF_8)));
            // A root whose type is Feature is wrapped as a one-element array. Any other root must
            // have a features array, and without one getJSONArray throws JSONException, reported
            // as IOException.
            final JSONArray features = "Feature".equals(root.optString("type")) ? new JSONArray().put(root) : root.getJSONArray("features");
            for (int i = 0; i < features.length(); i++) {
                final JSONObject feature = features.getJSONObject(i);
                final Map<String, Object> record = new LinkedHashMap<>();
                final JSONObject geometry = feature.optJSONObject("geometry");
                // A missing or null geometry gives a null cell. The object is serialized back to
                // text because GeoJsonReader.read takes a string.
                record.put(GEOMETRY, geometry == null ? null : geoJsonReader.read(geometry.toString()));
                final JSONObject properties = feature.optJSONObject("properties");
                // A feature without properties records only its geometry; toTable leaves its
                // property cells null.
                if (properties != null) {
                    JSONTableModel.put(properties, record, types);
                }
                records.add(record);
            }
        } catch (JSONException | ParseException e) {
            // JSON syntax errors and geometry parse errors both surface as IOException, with the
            // original as cause.
            throw new IOException(e);
        }
        return JSONTableModel.toTable(types, records);
    }
}
