// Stand-in for org.geotools.api.referencing.FactoryException (GeoTools, not served): thrown by the
// stand-in CRS when no transform between two coordinate systems can be made.
package org.geotools.api.referencing;

public class FactoryException extends Exception {
    public FactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
