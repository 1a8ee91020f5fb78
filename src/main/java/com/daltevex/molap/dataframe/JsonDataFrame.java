/*
 * Wraps a JSON array of objects as a data frame whose row keys are array positions and whose
 * column keys are the object member names. The constructor scans every row once, collecting column
 * names in first-seen order and inferring one class per column from the JSON value types. Cell
 * values are read from the array only when asked for, converted according to the inferred column
 * class. The row and column indices are built on first use and then cached.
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

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.logging.Logger;

public class JsonDataFrame extends AbstractDataFrame<Integer, String, Object> {
    private String[] labels;
    private Class[] classes;

    private JsonArray array;

    public JsonDataFrame(String json) {
        // The parsed root must be a JSON object, and its data member must be an array of objects;
        // otherwise the casts throw ClassCastException.
        this((JsonArray)((JsonObject)Json.instance().parse(json)).get("data"));
    }

    public JsonDataFrame(JsonArray array) {
        this.array = array;

        LinkedHashSet<String> columns = new LinkedHashSet<String>();
        HashMap<String, Class> types = new HashMap<String, Class>();
        // Detect columns and their types; conflicting types fall back to Object
        for (int row = 0; row < array.length(); row++) {
            // Every element must be a JSON object, or this cast throws.
            JsonObject o = (JsonObject)array.get(row);
            for (String column : o.keys()) {
                // The LinkedHashSet keeps first-seen order, which becomes the column order. For
                // example, rows {"a":1,"b":"x"} and {"b":2,"c":true} give columns a, b, c, and b
                // ends up as Object because String and Double conflict.
                if (!columns.contains(column)) {
                    columns.add(column);
                    JsonValue value = o.get(column);
                    Class type = getClass(value);
                    // A JSON null records no type, so a later non-null value in the same column
                    // can still set it.
                    if (type != null) {
                        types.put(column, type);
                    }
                } else {
                    JsonValue value = o.get(column);
                    Class type = getClass(value);
                    if (type != null) {
                        Class currentType = types.get(column);
                        if (currentType == null) {
                            types.put(column, type);
                        } else {
                            // Once a column has become Object, any later typed value differs from
                            // it, so the column stays Object.
                            if (currentType != type) {
                                types.put(column, Object.class);
                            }
                        }
                    }
                }
            }
        }

        // Build labels and column classes
        labels = new String[columns.size()];
        classes = new Class[columns.size()];
        int index = 0;
        for (String column : columns) {
            labels[index] = column;
            Class type = types.get(column);
            // A column that only ever held nulls has no recorded type and defaults to Object.
            classes[index] = type != null ? type : Object.class;
            index++;
        }
    }

    @Override
    public String getColumnName(String column) {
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
        // The row key is used directly as the array position, which matches the row index built
        // over the range from 0 to length minus one.
        JsonObject jsonObject = (JsonObject)array.get(row);
        JsonValue jsonValue = jsonObject.get(column);

        // Missing keys and JSON nulls both yield null
        if (jsonValue == null || jsonValue.getType() == JsonType.NULL || jsonValue.getType() == null) {
            return null;
        }

        // A Double column goes through getNumber and a Boolean column through getBoolean, and both
        // results are autoboxed. Columns of any other class, including mixed-type Object columns,
        // are converted value by value by getObject.
        if (getColumnClass(column) == Double.class) {
            return jsonObject.getNumber(column);
        }
        if (getColumnClass(column) == Boolean.class) {
            return jsonObject.getBoolean(column);
        }
        // If conversion raises an AssertionError, its stack trace is printed and the cell reads as
        // null.
        try {
            return getObject(jsonValue);
        } catch (AssertionError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Series<String, ?> getRow(Integer integer) {
        // TODO: implement
        return null;
    }

    @Override
    public DataFrame join(Series series, String[] strings) {
        return null;
    }

    private static final Logger getLogger() {
        return Logger.getLogger(JsonDataFrame.class.getName());
    }

    /**
     * Converts a value recursively. Arrays become Object[] with each element converted the same
     * way, objects become their native form, and any unrecognised type falls back to its string
     * form.
     */
    private Object getObject(JsonValue value) {
        if (value != null) {
            if (value.getType() == JsonType.STRING) {
                return value.asString();
            } else if (value.getType() == JsonType.NUMBER) {
                return value.asNumber();
            } else if (value.getType() == JsonType.BOOLEAN) {
                return value.asBoolean();
            } else if (value.getType() == JsonType.ARRAY) {
                JsonArray array = (JsonArray) value;
                Object[] items = new Object[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    items[i] = getObject(array.get(i));
                }

                return items;
            } else if (value.getType() == JsonType.OBJECT) {
                return value.toNative();
            } else if (value.getType() == JsonType.NULL) {
                return null;
            } else {
                return value.asString();
            }
        }
        return null;
    }

    /**
     * Maps a JSON type to the column class used during inference. A null return means a JSON null,
     * which gives no type evidence. A number maps to Double, which matches the boxed double that
     * getObject returns.
     */
    private Class getClass(JsonValue value) {
        if (value.getType() == JsonType.NULL) {
            return null;
        } else if (value.getType() == JsonType.STRING) {
            return String.class;
        } else if (value.getType() == JsonType.NUMBER) {
            return Double.class;
        } else if (value.getType() == JsonType.BOOLEAN) {
            return Boolean.class;
        } else if (value.getType() == JsonType.ARRAY) {
            return Object[].class;
        } else if (value.getType() == JsonType.OBJECT) {
            return JsonObject.class;
        }
        return String.class;
    }

    private UniqueIndex<Integer> rowIndex = null;

    @Override
    public UniqueIndex<Integer> getRowIndex() {
        if (rowIndex == null) {
            // Built once from the array length at the first call and reused afterwards.
            rowIndex = new IntegerRangeUniqueIndex(0, array.length() - 1);
        }
        return rowIndex;
    }

    private UniqueIndex<String> columnIndex = null;

    @Override
    public UniqueIndex<String> getColumnIndex() {
        if (columnIndex == null) {
            // The index receives its own copy of the labels rather than the labels array itself.
            String[] names = new String[labels.length];
            for (int c = 0; c < labels.length; c++) {
                names[c] = labels[c];
            }
            columnIndex = new DefaultUniqueIndex<String>(names);
        }
        return columnIndex;
    }
}
