// Stand-in for org.opendatafoundation.data.FileFormatInfo (opendatafoundation SPSS reader, not
// served): only the no-argument constructor that com.daltevex.data.table.SPSSTableModel calls.
// It stands for the default output format, plain text values, the only one the stand-in writes.
package org.opendatafoundation.data;

public class FileFormatInfo {
}
