// Stand-in for org.geotools.api.referencing.operation.TransformException (GeoTools, not served):
// thrown by the stand-in JTS.transform when a coordinate cannot be transformed.
package org.geotools.api.referencing.operation;

public class TransformException extends Exception {
    public TransformException(String message, Throwable cause) {
        super(message, cause);
    }
}
