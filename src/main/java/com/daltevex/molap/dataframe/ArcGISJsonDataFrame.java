/*
 * Exposes a feature-set JSON document as a data frame with one row per element of its features
 * array. The constructor scans every feature once to fix the column order and one Java class per
 * column. It uses the optional fields array to mark date fields. Cells are read from the JSON
 * again on each access. Features with a geometry add Longitude and Latitude columns, computed from
 * x and y by the nested Mercator conversion; other columns come from each feature's attributes
 * object.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import elemental.json.Json;
import elemental.json.JsonArray;
import elemental.json.JsonObject;
import elemental.json.JsonType;
import elemental.json.JsonValue;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class ArcGISJsonDataFrame extends AbstractDataFrame<Integer, String, Object> {
    private String[] labels;
    private Class[] classes;
    private Map<String, String> fields;
    private JsonArray array;

    private UniqueIndex<Integer> rowIndex = null;
    private UniqueIndex<String> columnIndex = null;


    /**
     * The text must be an object with a features array; the fields array may be absent.
     */
    public ArcGISJsonDataFrame(String json) {
        this((JsonArray) ((JsonObject) Json.instance().parse(json)).get("features"), (JsonArray) ((JsonObject) Json.instance().parse(json)).get("fields"));
    }

    public ArcGISJsonDataFrame(JsonArray array, JsonArray fields) {
        this.array = array;

        // Maps each field name to its declared type string; only the date type is checked later,
        // by getClass and getValueAt.
        this.fields = new HashMap<>();
        if (fields != null) {
            for (int row = 0; row < fields.length(); row++) {
                JsonObject rowObject = fields.getObject(row);
                String name = rowObject.getString("name");
                String type = rowObject.getString("type");
                this.fields.put(name, type);
            }
        }

        // The LinkedHashSet keeps columns in first-seen order across all features, so a column
        // first met in a later feature goes at the end.
        LinkedHashSet<String> columns = new LinkedHashSet<>();
        HashMap<String, Class> types = new HashMap<>();

        int rowCount = array.length();
        for (int row = 0; row < rowCount; row++) {
            JsonObject rowObject = (JsonObject) array.get(row);

            // Geometry
            JsonObject geometry = (JsonObject) rowObject.get("geometry");
            // Only the geometry's presence is checked here; its x and y are read at access time.
            if (geometry != null) {
                // TODO Implement Esri geometries other than Point
                columns.add("Longitude");
                columns.add("Latitude");

                types.put("Longitude", Double.class);
                types.put("Latitude", Double.class);
            }

            // Attributes
            JsonObject attributes = (JsonObject) rowObject.get("attributes");
            // Every feature must carry an attributes object, because its keys are read without a
            // null check.
            for (String column : attributes.keys()) {
                if (!columns.contains(column)) {
                    columns.add(column);
                    JsonValue value = attributes.get(column);
                    // The first type seen may be null when the value is JSON null; the else branch
                    // below replaces it once a typed value turns up.
                    Class type = getClass(column, value);
                    types.put(column, type);
                } else {
                    JsonValue value = attributes.get(column);
                    Class type = getClass(column, value);
                    if (type != null) {
                        Class currentType = types.get(column);
                        // Types merge per column: a null type leaves the current one, a first real
                        // type is adopted, and a conflicting type widens to Object; e.g. 12 then
                        // "n/a" gives Double, then Object.
                        if (currentType == null) {
                            types.put(column, type);

                        } else if (currentType != type) {
                            types.put(column, Object.class);
                        }
                    }
                }
            }
        }

        labels = new String[columns.size()];
        classes = new Class[columns.size()];
        int index = 0;
        for (String column : columns) {
            labels[index] = column;
            Class type = types.get(column);
            // Columns that only ever held nulls fall back to Object.
            classes[index] = type != null ? type : Object.class;
            index++;
        }
    }

    @Override
    public String getColumnName(String column) {
        // Labels and the column index hold the same strings in the same order, so the returned
        // name equals the key.
        return labels[getColumnIndex().getAddress(column)];
    }

    @Override
    public Class getColumnClass(String column) {
        return classes[getColumnIndex().getAddress(column)];
    }

    @Override
    public int getRowCount() {
        return array.length();
    }

    @Override
    public int getColumnCount() {
        return labels.length;
    }

    @Override
    public Class getRowClass(Integer row) {
        return Object.class;
    }

    @Override
    public Object getValueAt(Integer row, String column) {
        // The geometry names are checked first, so an attribute called Longitude or Latitude is
        // never read from attributes.
        if ("Longitude".equals(column)) {
            JsonObject geometry = ((JsonObject) ((JsonArray) array).get(row)).getObject("geometry");
            if (geometry == null) {
                return null;
            }
            JsonValue x = geometry.get("x");
            // x is a projected value in metres, converted to degrees without wrapping; e.g. x = 0
            // gives 0 degrees.
            return WebMercator.xToLongitude(x.asNumber());
        } else if ("Latitude".equals(column)) {
            JsonObject geometry = ((JsonObject) ((JsonArray) array).get(row)).getObject("geometry");
            if (geometry == null) {
                return null;
            }
            JsonValue y = geometry.get("y");
            return WebMercator.yToLatitude(y.asNumber());
        } else {
            // If a feature's attributes lack this column, the value is a null JsonValue, and both
            // the date branch and getObject turn that into null.
            JsonValue rowObject = ((JsonObject) ((JsonObject) ((JsonArray) array).get(row)).getObject("attributes")).get(column);

            JsonValue value = rowObject;
            if ("esriFieldTypeDate".equals(fields.get(column))) {
                if (value == null || value.getType() == JsonType.NULL) {
                    return null;
                } else {
                    // Date fields hold epoch milliseconds as numbers, truncated to a long for
                    // Date.
                    return new Date((long) value.asNumber());
                }
            }

            return getObject(value);
        }
    }

    @Override
    public Series<String, ?> getRow(Integer row) {
        return null;
    }

    @Override
    public DataFrame join(Series series, String[] columns) {
        return null;
    }

    /**
     * Converts a JSON cell to Java. Numbers become Double, booleans Boolean, arrays a recursively
     * converted Object[], and objects their native form; anything else becomes its string value.
     */
    private Object getObject(JsonValue value) {
        if (value == null || value.getType() == JsonType.NULL) {
            return null;
        } else if (value.getType() == JsonType.NUMBER) {
            return value.asNumber();
        } else if (value.getType() == JsonType.BOOLEAN) {
            return value.asBoolean();
        } else if (value.getType() == JsonType.ARRAY) {
            JsonArray array = (JsonArray) value;
            Object[] objects = new Object[array.length()];
            for (int i = 0; i < array.length(); i++) {
                objects[i] = getObject(array.get(i));
            }
            return objects;
        } else if (value.getType() == JsonType.OBJECT) {
            return value.toNative();
        } else {
            return value.asString();
        }

    }

    /**
     * A declared date field is always Date, whatever its JSON value. A null cell gives null, so it
     * does not decide the column's type.
     */
    private Class getClass(String column, JsonValue value) {
        if ("esriFieldTypeDate".equals(fields.get(column))) {
            return Date.class;
        }
        if (value == null || value.getType() == JsonType.NULL) {
            return null;
        } else if (value.getType() == JsonType.NUMBER) {
            return Double.class;
        } else if (value.getType() == JsonType.BOOLEAN) {
            return Boolean.class;
        } else if (value.getType() == JsonType.ARRAY) {
            return Object[].class;
        } else if (value.getType() == JsonType.OBJECT) {
            return JsonObject.class;
        } else {
            return String.class;
        }
    }

    @Override
    public UniqueIndex<Integer> getRowIndex() {
        if (rowIndex == null) {
            // Row keys are the positions 0 to the feature count minus 1.
            rowIndex = new IntegerRangeUniqueIndex(0, array.length() - 1);
        }
        return rowIndex;
    }

    @Override
    public UniqueIndex<String> getColumnIndex() {
        if (columnIndex == null) {
            String[] names = new String[labels.length];
            for (int c = 0; c < labels.length; c++) {
                names[c] = labels[c];
            }
            columnIndex = new DefaultUniqueIndex<>(names);
        }
        return columnIndex;
    }

    /**
     * Converts between degrees and spherical Mercator metres using a radius of 6378137 m; this
     * class calls only the two inverse methods.
     */
    private static final class WebMercator {
        public static final double DEGREES_PER_RADIANS = 180.0 / Math.PI;
        public static final double RADIANS_PER_DEGREES = Math.PI / 180.0;
        public static final double PI_OVER_2 = Math.PI / 2d;
        public static final double RADIUS = 6378137.0;
        public static final double RADIUS_2 = RADIUS / 2d;
        public static final double RAD_RAD = RADIANS_PER_DEGREES * RADIUS;

        public static double latitudeToY(double latitude) {
            double rad = latitude * RADIANS_PER_DEGREES;
            double sin = Math.sin(rad);
            // Equals RADIUS * atanh(sin(latitude)); latitude 0 gives 0, and the poles give
            // infinite y.
            return RADIUS_2 * Math.log((1d + sin) / (1d - sin));
        }

        public static double longitudeToX(double longitude) {
            // RAD_RAD combines the degree-to-radian factor with the radius, so 180 degrees maps to
            // about 20037508 m.
            return longitude * RAD_RAD;
        }

        public static double xToLongitude(double x) {
            return xToLongitude(x, true);
        }

        public static double xToLongitude(double x, boolean linear) {
            double rad = x / RADIUS;
            double deg = rad * DEGREES_PER_RADIANS;
            if (linear) {
                return deg;
            }
            // wrapping (optional)
            double rotations = Math.floor((deg + 180.0) / 360.0);
            return deg - (rotations * 360.0);
        }

        public static double yToLatitude(double y) {
            // y = 0 gives π/2 - 2·atan(1) = 0, so latitude 0; large positive y approaches 90
            // degrees.
            double rad = PI_OVER_2 - 2.0 * Math.atan(Math.exp(-1.0 * y / RADIUS));
            return rad * DEGREES_PER_RADIANS;
        }

    }

}
