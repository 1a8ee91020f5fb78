// Stand-in for org.opendatafoundation.data.spss.SPSSStringVariable (not served): a string SPSS
// variable, the non-numeric kind of SPSSVariable that the stand-in SPSSFile makes.
package org.opendatafoundation.data.spss;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.opendatafoundation.data.FileFormatInfo;

import com.bedatadriven.spss.SpssDataFileReader;

public class SPSSStringVariable extends SPSSVariable {
    private final boolean veryLong;
    private final List<String> data = new ArrayList<String>();

    SPSSStringVariable(String name, Map<Double, String> valueLabels, boolean veryLong) {
        super(name, valueLabels);
        this.veryLong = veryLong;
    }

    @Override
    public String getValueAsString(int record, FileFormatInfo format) throws SPSSFileException {
        return data.get(record);
    }

    @Override
    void read(SpssDataFileReader reader, int index) {
        String s = veryLong ? reader.getVeryLongStringValue(index) : reader.getStringValue(index);
        // SPSS pads strings with blanks to the variable's width
        data.add(s == null ? null : s.replaceAll("\\s+$", ""));
    }
}
