// Stand-in for org.geotools.data.simple.SimpleFeatureIterator (GeoTools, not served).
package org.geotools.data.simple;

import java.util.Iterator;

import org.geotools.api.feature.simple.SimpleFeature;

public class SimpleFeatureIterator {
    private final Iterator<SimpleFeature> iterator;

    SimpleFeatureIterator(Iterator<SimpleFeature> iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public SimpleFeature next() {
        return iterator.next();
    }

    /** The features are read in memory: nothing to release. */
    public void close() {
    }
}
