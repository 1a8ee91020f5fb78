/*
 * Shows the variables and records of an SPSS file as a table: the constructor loads metadata and
 * data once and closes the file, and the getters then read the loaded variables by column index.
 * Numeric variables without value labels appear as Double with missing values as null, labeled
 * numeric values appear as their category label, and other variables appear as strings.
 */
package com.daltevex.data.table;

import java.io.File;
import java.io.IOException;

import org.opendatafoundation.data.FileFormatInfo;
import org.opendatafoundation.data.spss.SPSSFile;
import org.opendatafoundation.data.spss.SPSSFileException;
import org.opendatafoundation.data.spss.SPSSNumericVariable;
import org.opendatafoundation.data.spss.SPSSVariable;
import org.opendatafoundation.data.spss.SPSSVariableCategory;

/**
 * Table model for data from SPSS files, read through {@link SPSSFile}.
 */
public class SPSSTableModel extends AbstractTableModel {

    /**
     * Read by every getter, so the constructor must finish loading before the model is used.
     */
    private SPSSFile file;

    /**
     * Any SPSSFileException while loading is wrapped in an IOException, and the file is closed in
     * every case.
     */
    public SPSSTableModel(File shapeURL) throws IOException {
        file = new SPSSFile(shapeURL);

        try {
            file.loadMetadata();
            file.loadData();
        } catch (SPSSFileException e) {
            throw new IOException(e);
        } finally {
            file.close();
        }
    }

    public String getColumnName(int column) {
        return file.getVariable(column).getName();
    }

    public Class<?> getColumnClass(int columnIndex) {
        SPSSVariable variable = file.getVariable(columnIndex);
        // Numeric variables with value labels are shown by label, so they report String like
        // non-numeric variables.
        if (variable instanceof SPSSNumericVariable && !variable.hasValueLabels()) {
            return Double.class;
        } else {
            return String.class;
        }
    }

    public int getRowCount() {
        return file.getRecordCount();
    }

    public int getColumnCount() {
        return file.getVariableCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            SPSSVariable variable = file.getVariable(columnIndex);
            if (variable instanceof SPSSNumericVariable) {
                if (!variable.hasValueLabels()) {
                    SPSSNumericVariable numericVariable = (SPSSNumericVariable) variable;
                    Double v = (Double) numericVariable.data.get(rowIndex);
                    // NaN in the numeric data is returned as null.
                    if (v.isNaN()) {
                        return null;
                    } else {
                        return v;
                    }
                } else {
                    SPSSNumericVariable numericVariable = (SPSSNumericVariable) variable;
                    Double v = (Double) numericVariable.data.get(rowIndex);
                    if (v.isNaN()) {
                        return null;
                    } else {
                        // A value with no matching category gives null rather than the raw number.
                        SPSSVariableCategory category = numericVariable.getCategory(v);
                        return category != null ? category.label : null;
                    }
                }
            } else {
                // Formats with a default FileFormatInfo.
                return variable.getValueAsString(rowIndex, new FileFormatInfo());
            }
        } catch (SPSSFileException e) {
            // A read failure is printed and the cell shows null instead of throwing.
            e.printStackTrace();
            return null;
        }
    }

}
