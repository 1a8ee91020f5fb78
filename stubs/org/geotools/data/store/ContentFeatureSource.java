// Stand-in for org.geotools.data.store.ContentFeatureSource (GeoTools, not served): the one
// feature type of a shapefile; getFeatures() reads it through the stand-in ShapefileDataStore.
package org.geotools.data.store;

import java.io.IOException;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureCollection;

public class ContentFeatureSource {
    private final ShapefileDataStore store;

    public ContentFeatureSource(ShapefileDataStore store) {
        this.store = store;
    }

    public SimpleFeatureCollection getFeatures() throws IOException {
        return store.read();
    }
}
