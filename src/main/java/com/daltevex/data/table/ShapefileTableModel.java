/*
 * Loads every feature of a shapefile into memory once and presents it as a table, with one column
 * per schema attribute and one row per feature. The constructor opens the store and reads its
 * first feature type. When the schema has a coordinate reference system, it looks up a transform
 * to WGS84 longitude/latitude and applies it to each feature's default geometry before caching the
 * feature. The store is disposed before the constructor returns, so every accessor reads only the
 * cached schema and feature list.
 */
package com.daltevex.data.table;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.api.referencing.FactoryException;
import org.geotools.api.referencing.crs.CoordinateReferenceSystem;
import org.geotools.api.referencing.operation.MathTransform;
import org.geotools.api.referencing.operation.TransformException;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.store.ContentFeatureSource;
import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.CRS;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.locationtech.jts.geom.Geometry;

/**
 * Represents a Shapefile as an AbstractTableModel.
 */
public class ShapefileTableModel extends AbstractTableModel {
    private final static boolean convertToWGS84 = true;
    /**
     * Schema of the first type in the store; its attribute order fixes the column order for every
     * accessor.
     */
    private SimpleFeatureType schema;
    /**
     * Filled once by the constructor in iteration order; row i is the i-th feature read.
     */
    private java.util.List<SimpleFeature> features;

    public ShapefileTableModel(URL shapeURL) throws IOException {
        ShapefileDataStore store = new ShapefileDataStore(shapeURL);
        try {
            // Only the first type name is read, so a store reporting no types fails here.
            String name = store.getTypeNames()[0];
            ContentFeatureSource source = store.getFeatureSource(name);
            SimpleFeatureCollection collection = source.getFeatures();

            schema = (SimpleFeatureType) collection.getSchema();
            CoordinateReferenceSystem sourceCRS = schema.getCoordinateReferenceSystem();

            // Stays null when the schema has no CRS or no transform is found; geometries then keep
            // their source coordinates.
            MathTransform transform = null;
            if (sourceCRS != null) {
                try {
                    CoordinateReferenceSystem targetCRS = DefaultGeographicCRS.WGS84;
                    if (targetCRS != sourceCRS) {
                        // The final true allows a lenient transform, so a missing datum shift does
                        // not stop the lookup.
                        transform = CRS.findMathTransform(sourceCRS, targetCRS, true);
                    }
                } catch (FactoryException e) {
                    e.printStackTrace();
                }
            }

            features = new ArrayList<SimpleFeature>();
            SimpleFeatureIterator iterator = collection.features();
            try {
                while (iterator.hasNext()) {
                    SimpleFeature feature = iterator.next();

                    // Reproject the default geometry to WGS84 when a transform is available
                    if(transform != null) {
                        Geometry sourceGeometry = (Geometry) feature.getDefaultGeometry();
                        if(sourceGeometry != null) {
                            try {
                                Geometry reprojectedGeometry = JTS.transform(sourceGeometry, transform);
                                // The feature is changed in place; if the transform throws, the
                                // stack trace is printed and the feature keeps its source
                                // geometry.
                                feature.setDefaultGeometry(reprojectedGeometry);
                            } catch (TransformException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    features.add(feature);
                }
            } finally {
                iterator.close();
            }

        } finally {
            // Disposal comes only after every feature is in the list, so the accessors below never
            // need the store.
            store.dispose();
        }
    }

    @Override
    public String getColumnName(int column) {
        return schema.getDescriptor(column).getName().toString();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return schema.getType(columnIndex).getBinding();
    }

    @Override
    public int getRowCount() {
        return features.size();
    }

    @Override
    public int getColumnCount() {
        return schema.getAttributeCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Attribute indexes follow the same schema order that getColumnName and getColumnClass
        // use.
        return features.get(rowIndex).getAttribute(columnIndex);
    }
}
