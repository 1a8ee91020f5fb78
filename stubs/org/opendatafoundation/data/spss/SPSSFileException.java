// Stand-in for org.opendatafoundation.data.spss.SPSSFileException (not served): thrown by the
// stand-in SPSSFile when a file is not a readable SPSS .sav file.
package org.opendatafoundation.data.spss;

public class SPSSFileException extends Exception {
    public SPSSFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
