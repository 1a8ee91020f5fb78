// Stand-in for org.opendatafoundation.data.spss.SPSSFile (opendatafoundation SPSS reader, not
// served): only the members com.daltevex.data.table.SPSSTableModel calls. It hands the reading
// of the .sav file on to the served com.bedatadriven.spss:spss-reader.
package org.opendatafoundation.data.spss;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.bedatadriven.spss.SpssDataFileReader;
import com.bedatadriven.spss.SpssVariable;

public class SPSSFile {
    private final File file;
    private SpssDataFileReader reader;
    private InputStream in;
    /** Source variable index of each variable (long-string segments are left out). */
    private final List<Integer> indices = new ArrayList<Integer>();
    private final List<SPSSVariable> variables = new ArrayList<SPSSVariable>();
    private int recordCount;

    public SPSSFile(File file) {
        this.file = file;
    }

    /** Reads the dictionary: names, types, value labels. */
    public void loadMetadata() throws IOException, SPSSFileException {
        in = new BufferedInputStream(new FileInputStream(file));
        try {
            reader = new SpssDataFileReader(in);
        } catch (IOException | RuntimeException e) {
            in.close();
            throw new SPSSFileException("Not a readable SPSS file: " + file, e);
        }
        for (SpssVariable v : reader.getVariables()) {
            if (v.isVeryLongStringSegment()) {
                continue;
            }
            indices.add(v.getIndex());
            variables.add(v.isNumeric()
                    ? new SPSSNumericVariable(v.getVariableName(), v.getValueLabels())
                    : new SPSSStringVariable(v.getVariableName(), v.getValueLabels(), v.isVeryLongString()));
        }
    }

    /** Reads every case into the variables; call after loadMetadata. */
    public void loadData() throws IOException, SPSSFileException {
        try {
            while (reader.readNextCase()) {
                for (int i = 0; i < variables.size(); i++) {
                    variables.get(i).read(reader, indices.get(i));
                }
                recordCount++;
            }
        } finally {
            in.close();
        }
    }

    public SPSSVariable getVariable(int index) {
        return variables.get(index);
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getVariableCount() {
        return variables.size();
    }

    public void close() throws IOException {
        if (in != null) {
            in.close();
        }
    }
}
