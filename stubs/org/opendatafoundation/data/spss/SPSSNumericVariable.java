// Stand-in for org.opendatafoundation.data.spss.SPSSNumericVariable (not served): a numeric SPSS
// variable whose values (NaN for system-missing) are in the public list `data`, with
// getCategory for its value labels, as com.daltevex.data.table.SPSSTableModel uses them.
package org.opendatafoundation.data.spss;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.opendatafoundation.data.FileFormatInfo;

import com.bedatadriven.spss.SpssDataFileReader;

public class SPSSNumericVariable extends SPSSVariable {
    public final List<Double> data = new ArrayList<Double>();

    SPSSNumericVariable(String name, Map<Double, String> valueLabels) {
        super(name, valueLabels);
    }

    /** The labelled category of the value, or null when the value has no label. */
    public SPSSVariableCategory getCategory(double value) {
        String label = valueLabels.get(value);
        return label != null ? new SPSSVariableCategory(value, label) : null;
    }

    @Override
    public String getValueAsString(int record, FileFormatInfo format) throws SPSSFileException {
        Double v = data.get(record);
        if (v.isNaN()) {
            return null;
        }
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString(v.longValue()) : v.toString();
    }

    @Override
    void read(SpssDataFileReader reader, int index) {
        data.add(reader.isSystemMissing(index) ? Double.NaN : reader.getDoubleValue(index));
    }
}
