/*
 * Holds a table of values in memory as one Object[] per row, together with a label and a class for
 * each column, and lets callers edit cells and add or remove rows. It is filled either by copying
 * any DataModel or by reading a Reader through TabDataReader wrapped in a SimpleDataModel. Both
 * paths go through initValues. Cell and row edits notify listeners with notifyMutableDataChanged,
 * while a full reload uses notifyMutableDataChangedAll with row and column set to -1.
 */
package com.daltevex.data;

import com.daltevex.data.reader.TabDataReader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public final class SimpleMutableDataModel extends AbstractMutableDataModel {
    private Object[] labels;
    private Class[] classes;
    /**
     * Each element is one row with getColumnCount() slots; a null slot is what isAvailable reports
     * as an unavailable cell.
     */
    private List<Object[]> data;

    public SimpleMutableDataModel(DataModel dataModel) {
        initValues(dataModel);
    }

    /**
     * Starts with no rows; the length of labels sets the column count, so classes needs at least
     * as many entries.
     */
    public SimpleMutableDataModel(Object[] labels, Class[] classes) {
        this.labels = labels;
        this.classes = classes;
        data = new ArrayList<Object[]>();
    }

    public Object getValueAt(int row, int column) {
        return data.get(row)[column];
    }

    public boolean isAvailable(int row, int column) {
        return data.get(row)[column] != null;
    }

    public Object getColumnName(int column) {
        return labels[column];
    }

    /**
     * Compares every label with name using equals and does not stop at a match, so with duplicate
     * labels the last matching index wins, and -1 means no match.
     */
    public int getColumnIndex(Object name) {
        int index = -1;
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(name)) {
                index = i;
            }
        }
        return index;
    }

    public Class getColumnClass(int column) {
        return classes[column];
    }

    public int getRowCount() {
        return data.size();
    }

    public int getColumnCount() {
        return labels.length;
    }


    // modification

    public void setObject(Object source, int row, int column, Object object) {
        data.get(row)[column] = object;
        // notify
        notifyMutableDataChanged(new MutableDataEvent(source, this, row, column));
    }

    public void addRow(Object source) {
        // The new row is all nulls, so each of its cells reads as unavailable until set; the event
        // carries the new last index and column -1 for a whole row.
        Object[] row = new Object[getColumnCount()];
        data.add(row);
        // notify
        notifyMutableDataChanged(new MutableDataEvent(source, this, getRowCount() - 1, -1));
    }

    public void removeRow(Object source, int row) {
        // Later rows shift down by one, so after removing row 2 of 5, the old row 3 becomes row 2;
        // the event reports the removed index.
        data.remove(row);
        // notify
        notifyMutableDataChanged(new MutableDataEvent(source, this, row, -1));
    }

    public void load(Object source, java.io.Reader reader) {
        // Replaces all labels, classes and rows with what the reader yields, so the column set may
        // change, which is why listeners get the all-changed notification.
        initValues(new SimpleDataModel(new TabDataReader(reader)));
        // notify
        notifyMutableDataChangedAll(new MutableDataEvent(source, this, -1, -1));
    }

    public void load(Object source, DataModel dataModel) {
        initValues(dataModel);
        // notify
        notifyMutableDataChangedAll(new MutableDataEvent(source, this, -1, -1));
    }


    // private

    private void initValues(DataModel dataModel) {
        // New arrays and a new list are built, so nothing from the previous contents survives a
        // reload.
        int dimCount = dataModel.getColumnCount();
        labels = new Object[dimCount];
        classes = new Class[dimCount];
        data = new ArrayList<Object[]>(dataModel.getRowCount());
        // labels
        for (int j = 0; j < dataModel.getColumnCount(); j++) {
            labels[j] = dataModel.getColumnName(j);
            classes[j] = dataModel.getColumnClass(j);
        }
        // data
        for (int i = 0; i < dataModel.getRowCount(); i++) {
            Object[] row = new Object[dataModel.getColumnCount()];
            for (int j = 0; j < dataModel.getColumnCount(); j++) {
                // Cells the source reports as unavailable stay null here, which keeps isAvailable
                // in step with the source model.
                if (dataModel.isAvailable(i, j)) {
                    row[j] = dataModel.getValueAt(i, j);
                }
            }
            data.add(row);
        }
    }
}
