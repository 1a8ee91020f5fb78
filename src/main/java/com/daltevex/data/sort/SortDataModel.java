package com.daltevex.data.sort;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A <code>DataModel</code> presenting the rows of another <code>DataModel</code> in sorted order.
 *
 */
public class SortDataModel extends AbstractDataModel {

    private Object[] rows;
    private DataModel dataModel;

    /**
     * Sorts the rows of a <code>DataModel</code>. When duplicates are not allowed, rows that the comparator
     * considers equal are kept only once.
     *
     * @param dataModel            A <code>DataModel</code>
     * @param rowComparator        The comparator that sorts the data
     * @param multiRecordsAllowed  If true, this data model is allowed to contain duplicates.
     */
    public SortDataModel(DataModel dataModel, RowComparator rowComparator, boolean multiRecordsAllowed) {
        if (multiRecordsAllowed) {
            List list = new ArrayList(dataModel.getRowCount());
            for (int row = 0; row < dataModel.getRowCount(); row++) {
                list.add(dataModel.getRowModel(row));
            }

            Collections.sort(list, rowComparator);

            rows = list.toArray();
        } else {
            SortedSet set = new TreeSet(rowComparator);
            for (int row = 0; row < dataModel.getRowCount(); row++) {
                set.add(dataModel.getRowModel(row));
            }

            rows = set.toArray();
        }

        this.dataModel = dataModel;
    }

    public boolean isAvailable(int rowIndex, int columnIndex) {
        return ((RowModel) rows[rowIndex]).isAvailable(columnIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return ((RowModel) rows[rowIndex]).getObject(columnIndex);
    }

    public Object getColumnName(int index) {
        return dataModel.getColumnName(index);
    }

    public Class getColumnClass(int index) {
        return dataModel.getColumnClass(index);
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

}
