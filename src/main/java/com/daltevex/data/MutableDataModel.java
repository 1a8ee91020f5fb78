package com.daltevex.data;

/**
 * A mutable data model
 */
public interface MutableDataModel extends DataModel {
    /**
     * Add a <code>MutableDataListener</code> for receiving <code>MutableDataEvent</code>s.
     *
     * @param l The <code>MutableDataListener</code> to add.
     */
    void addMutableDataListener(MutableDataListener l);


    /**
     * Remove a <code>MutableDataListener</code>.
     *
     * @param l The <code>MutableDataListener</code> to remove.
     */
    void removeMutableDataListener(MutableDataListener l);
}
