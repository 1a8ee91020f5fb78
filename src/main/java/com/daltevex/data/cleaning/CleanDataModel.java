/*
 * Presents a filtered view of another data model: it keeps the rows that no excluder of a cleaning
 * model rejects, or, when inverse is set, only the rejected ones. The constructor computes the
 * selection once. Cell reads then map a view row to its source row, and column metadata passes
 * straight through.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.DataModel;

import java.util.Vector;

public class CleanDataModel extends AbstractDataModel {
    private DataModel dataModel;
    /**
     * Source row indexes in ascending order, boxed as Integer; view row i maps to element i.
     */
    private Vector rows;

    public CleanDataModel(DataModel dataModel, CleaningModel cleaningModel) {
        this(dataModel, cleaningModel, false);
    }

    public CleanDataModel(DataModel dataModel, CleaningModel cleaningModel,
                          boolean inverse) {
        this.dataModel = dataModel;
        rows = new Vector();
        // Resets excluder state, such as remembered duplicates, before the scan so earlier use
        // does not change the result.
        cleaningModel.init();
        for (int r = 0; r < dataModel.getRowCount(); r++) {
            boolean exclude = false;
            // Stops at the first excluder that rejects the row, so later excluders never see it; a
            // later DuplicateRowExcluder therefore does not record that row.
            for (int i = 0; i < cleaningModel.getRowExcluderCount()
                    & !exclude; i++) {
                exclude |= cleaningModel.getRowExcluder(i).exclude(r);
            }
            if (!inverse) {
                if (!exclude) {
                    rows.addElement(r);
                }
            } else {
                if (exclude) {
                    rows.addElement(r);
                }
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
