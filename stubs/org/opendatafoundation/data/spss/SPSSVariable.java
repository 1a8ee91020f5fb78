// Stand-in for org.opendatafoundation.data.spss.SPSSVariable (not served): one column of an SPSS
// file, with the members com.daltevex.data.table.SPSSTableModel calls. Filled by SPSSFile from
// the served com.bedatadriven.spss reader.
package org.opendatafoundation.data.spss;

import java.util.Map;

import org.opendatafoundation.data.FileFormatInfo;

public abstract class SPSSVariable {
    private final String name;
    final Map<Double, String> valueLabels;

    SPSSVariable(String name, Map<Double, String> valueLabels) {
        this.name = name;
        this.valueLabels = valueLabels;
    }

    public String getName() {
        return name;
    }

    public boolean hasValueLabels() {
        return !valueLabels.isEmpty();
    }

    /** The value of the given record (0-based) as text; null for a missing value. */
    public abstract String getValueAsString(int record, FileFormatInfo format) throws SPSSFileException;

    abstract void read(com.bedatadriven.spss.SpssDataFileReader reader, int index);
}
