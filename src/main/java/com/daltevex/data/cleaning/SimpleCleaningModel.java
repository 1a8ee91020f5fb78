/*
 * Keeps row excluders in the order they were added and resets each of them in that order when init
 * is called; setDataModel has no effect.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;

import java.util.Iterator;
import java.util.Vector;

public class SimpleCleaningModel implements CleaningModel {
    /**
     * Must hold only RowExcluder instances, because getRowExcluder casts each element.
     */
    private Vector rowExcluders;

    public SimpleCleaningModel() {
        rowExcluders = new Vector();
    }

    public void addRowExcluder(RowExcluder rowExcluder) {
        rowExcluders.addElement(rowExcluder);
    }

    public RowExcluder getRowExcluder(int i) {
        return (RowExcluder) rowExcluders.elementAt(i);
    }

    public int getRowExcluderCount() {
        return rowExcluders.size();
    }

    public void setDataModel(DataModel dataModel) {
    }

    public void init() {
        // Runs before a scan so stateful excluders start empty.
        for (Iterator iterator = rowExcluders.iterator(); iterator.hasNext();) {
            RowExcluder rowExcluder = (RowExcluder) iterator.next();
            rowExcluder.init();
        }
    }
}
