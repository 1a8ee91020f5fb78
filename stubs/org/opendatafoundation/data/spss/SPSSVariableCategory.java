// Stand-in for org.opendatafoundation.data.spss.SPSSVariableCategory (not served): a labelled
// value of a numeric SPSS variable; com.daltevex.data.table.SPSSTableModel reads `label`.
package org.opendatafoundation.data.spss;

public class SPSSVariableCategory {
    public final double value;
    public final String label;

    SPSSVariableCategory(double value, String label) {
        this.value = value;
        this.label = label;
    }
}
