/*
 * Presents only the rows of another data model that at least one excluder of a cleaning model
 * rejects, the same selection CleanDataModel makes with inverse set. The constructor computes the
 * selection once. Cell reads map a view row to its source row index, and column metadata passes
 * through unchanged.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.DataModel;

import java.util.Vector;

public class DirtyDataModel extends AbstractDataModel {
    private DataModel dataModel;
    private CleaningModel cleaningModel;
    /**
     * Rejected source row indexes in ascending order, boxed as Integer.
     */
    private Vector rows;

    public DirtyDataModel(DataModel dataModel, CleaningModel cleaningModel) {
        this.dataModel = dataModel;
        rows = new Vector();
        // Clears excluder state before scanning so earlier runs do not affect which rows are kept.
        cleaningModel.init();
        for (int r = 0; r < dataModel.getRowCount(); r++) {
            boolean exclude = false;
            for (int i = 0; i < cleaningModel.getRowExcluderCount()
                    & !exclude; i++) {
                exclude |= cleaningModel.getRowExcluder(i).exclude(r);
            }
            if (exclude) {
                rows.addElement(r);
            }

        }
    }

    public boolean isAvailable(int row, int column) {
        return dataModel.isAvailable(((Integer) rows.elementAt(row))
                .intValue(), column);
    }

    public Object getValueAt(int row, int column) {
        return dataModel.getValueAt(((Integer) rows.elementAt(row)).intValue(),
                column);
    }

    public Object getColumnName(int column) {
        return dataModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return dataModel.getColumnClass(column);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }
}
