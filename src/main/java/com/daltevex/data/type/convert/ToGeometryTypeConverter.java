/*
 * Recognizes well-known-text geometry strings and converts them to JTS Geometry objects with
 * WKTReader. When a non-blank string begins with SRID, everything up to the first semicolon is
 * dropped. The rest must start with one of the upper-case names in wktTypes and must then parse.
 * isConvertable requires every such cell to pass, and convert writes the parsed geometries and
 * nulls the rest.
 */
package com.daltevex.data.type.convert;

import com.daltevex.common.convert.TypeConverter;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

public class ToGeometryTypeConverter implements TypeConverter {
    /**
     * These names are matched with a case-sensitive startsWith, so lower-case text such as "point
     * (1 2)" is rejected before parsing.
     */
    final String[] wktTypes = new String[]{
            "POINT",
            "LINESTRING",
            "LINEARRING",
            "POLYGON",
            "MULTIPOINT",
            "MULTILINESTRING",
            "MULTIPOLYGON",
            "GEOMETRYCOLLECTION"
    };

    @Override
    public boolean isConvertable(Input input) {
        boolean allNull = true;
        try {
            // Skips columns whose type is Geometry or a direct subclass of it, while deeper
            // subclasses still get their values scanned.
            if (!isAssignableFrom(Geometry.class, input.getType())) {
                for (int row = 0; row < input.size(); row++) {
                    Object v = input.get(row);
                    if (v != null) {
                        if (v instanceof String) {
                            String s = ((String) v).trim();
                            if (!s.equals("")) {
                                allNull = false;
                                boolean parsed = false;

                                // there may be an optional prefix SRID=######;
                                if (s.startsWith("SRID")) {
                                    // For "SRID=10;POINT (1 2)" this keeps "POINT (1 2)". Without
                                    // a semicolon, indexOf gives -1, substring(0) keeps the whole
                                    // string, and the name check then fails.
                                    s = s.substring(s.indexOf(";") + 1);
                                }

                                // check at least for the text
                                boolean found = false;
                                // A name prefix alone passes this check, e.g. "POINTLESS", and is
                                // left to the reader to reject.
                                for (String type : wktTypes) {
                                    if (s.startsWith(type)) {
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    return false;
                                }

                                // try to parse
                                try {
                                    WKTReader reader = new WKTReader();
                                    reader.read(s);
                                    parsed = true;
                                } catch (ParseException e) {
                                    // ignore
                                }
                                if (!parsed) {
                                    return false;
                                }
                            }
                        } else if (!(v instanceof Geometry)) {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
        } catch (Error e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
        // Columns of only nulls or blanks return false.
        return !allNull;
    }

    @Override
    public Class convert(Input input, Output output) {
        for (int row = 0; row < input.size(); row++) {
            Object v = input.get(row);
            if (v != null) {
                if (v instanceof String) {
                    String s = ((String) v).trim();
                    if (!s.equals("")) {
                        boolean parsed = false;

                        // there may be an optional prefix SRID=######;
                        if (s.startsWith("SRID")) {
                            s = s.substring(s.indexOf(";") + 1);
                        }

                        // check at least for the text
                        boolean found = false;
                        for (String type : wktTypes) {
                            if (s.startsWith(type)) {
                                found = true;
                            }
                        }
                        // Here a missing name only nulls the row and parsing still runs, so a
                        // successful read can overwrite that null.
                        if (!found) {
                            output.set(row, null);
                        }

                        // parse
                        try {
                            WKTReader reader = new WKTReader();
                            output.set(row, reader.read(s));
                            parsed = true;
                        } catch (Exception e) {
                            // not valid WKT
                        }
                        if (!parsed) {
                            output.set(row, null);
                        }
                    } else {
                        output.set(row, null);
                    }
                } else if (!(v instanceof Geometry)) {
                    output.set(row, null);
                }
            }
        }
        return Geometry.class;
    }

    @Override
    public Class getType() {
        return Geometry.class;
    }

    // true if type is superType itself or its direct subclass
    public boolean isAssignableFrom(Class superType, Class type) {
        // A null column type counts as not Geometry, so isConvertable goes on to scan the values.
        if (type == null) {
            return false;
        }
        // Only one level of inheritance is checked: a class whose superclass is itself a subclass
        // of Geometry returns false.
        return superType == type || superType == type.getSuperclass();
    }
}
