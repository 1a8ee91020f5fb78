/*
 * Converts between a properties model and a three-column table of key, class name and text value,
 * so properties can be shown or edited as rows and read back. convertToDataModel writes each map
 * entry as one row. load parses such rows, rebuilds typed values by class name and passes them to
 * the target model in a single setValues call. A Color is written as "r,g,b" and read back through
 * RGBColorModel, and the full class name written by the first method resolves again in the second,
 * so the two round-trip.
 */
package com.daltevex.data.properties;

import com.daltevex.color.RGBColorModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.RowMajorDataModel;
import com.daltevex.data.row.SimpleRowModel;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class PropertiesHelper {

    public static DataModel convertToDataModel(PropertiesModel propertiesModel) {
        if (propertiesModel != null) {
            final Class[] columnTypes = {
                String.class,
                String.class,
                String.class,
            };
            final String[] columnNames = {
                "Key",
                "Class",
                "Value"
            };

            final RowMajorDataModel dataModel = new RowMajorDataModel(columnNames, columnTypes);

            final Map map = propertiesModel.getMap();
            for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
                final Map.Entry entry = (Map.Entry) iterator.next();

                // Colors are matched by exact class, so a Color subclass falls through to
                // toString; red 255, green 128, blue 0 is written as "255,128,0", with no alpha.
                final Class cl = entry.getValue().getClass();
                String value;
                if (Color.class.equals(cl)) {
                    final Color color = (Color) entry.getValue();
                    value = color.getRed() + "," + color.getGreen() + "," +  color.getBlue();
                } else {
                    value = entry.getValue().toString();
                }

                // The class column holds the full name, such as "java.lang.Integer", which load
                // resolves through Class.forName.
                final Object[] rowObjects = {
                    entry.getKey(),
                    cl.getName(),
                    value,
                };

                dataModel.addRowModel(new SimpleRowModel(rowObjects, columnTypes, columnNames));
            }

            return dataModel;

        } else {
            // A null model yields null rather than an empty table.
            return null;
        }
    }


    /**
     * Format: key, type, value
     */
    public static void load(PropertiesModel propertiesModel, DataModel dataModel) {
        // Rows are collected into a separate table and merged into the model once, after every row
        // has been tried; a null table leaves the model untouched.
        if (dataModel != null) {
            final Hashtable hashtable = new Hashtable();

            for (int row = 0; row < dataModel.getRowCount(); row++) {
                // Each row is parsed inside its own try, so a bad row is reported with its index
                // and skipped while the rest still load.
                try {
                    final String key = (String) dataModel.getValueAt(row, 0);
                    Class valueClass;

                    // Short wrapper names map directly; any other name is tried as given and then
                    // with "java.lang." prefixed, so "Character" and "java.awt.Color" both
                    // resolve.
                    final String c = dataModel.getValueAt(row, 1).toString();
                    if (c.equals("Double")) {
                        valueClass = Double.class;
                    } else if (c.equals("Float")) {
                        valueClass = Float.class;
                    } else if (c.equals("Long")) {
                        valueClass = Long.class;
                    } else if (c.equals("Integer")) {
                        valueClass = Integer.class;
                    } else if (c.equals("Short")) {
                        valueClass = Short.class;
                    } else if (c.equals("Byte")) {
                        valueClass = Byte.class;
                    } else if (c.equals("Boolean")) {
                        valueClass = Boolean.class;
                    } else if (c.equals("String")) {
                        valueClass = String.class;
                    } else if (c.equals("StringBuffer")) {
                        valueClass = StringBuffer.class;
                    } else if (c.equals("Color")) {
                        valueClass = Color.class;
                    } else {
                        try {
                            valueClass = Class.forName(c);
                        } catch (ClassNotFoundException e) {
                            valueClass = Class.forName("java.lang." + c);
                        }
                    }

                    Object value = null;

                    final String valueString = ((String) dataModel.getValueAt(row, 2)).trim();
                    if (valueClass == Color.class) {
                        value = new RGBColorModel(valueString).getColor();

                    } else {
                        final Class[] cl = {String.class};
                        // A String constructor is required even when the value comes from a field;
                        // a class without one throws NoSuchMethodException, which the row-level
                        // catch reports.
                        final Constructor constructor = valueClass.getConstructor(cl);
                        try {
                            // A public static field named by the text wins over construction, so
                            // class "Double" with value "NaN" gives Double.NaN and "Boolean" with
                            // "TRUE" gives Boolean.TRUE.
                            Field field = valueClass.getField(valueString);

                            value = field.get(null);

                        } catch (NoSuchFieldException e) {

                            try {
                                final Object[] initargs = {valueString};
                                // Otherwise the text goes to the String constructor, such as
                                // Integer with "42"; a constructor that throws, as on "4x2",
                                // leaves value null, so the row is dropped.
                                value = constructor.newInstance(initargs);

                            } catch (InvocationTargetException ite) {
                                System.err.println("Invalid value for " + valueClass.getName() + ":" + valueString);
                                ite.printStackTrace();
                            }
                        }
                    }

                    // Hashtable accepts neither null keys nor null values, so rows that produced
                    // either are skipped.
                    if (key != null && value != null) {
                        hashtable.put(key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("Error in row " + row);
                }
            }

            propertiesModel.setValues(hashtable);
        }
    }

}
