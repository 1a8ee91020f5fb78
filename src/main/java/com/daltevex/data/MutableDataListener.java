package com.daltevex.data;

/**
 * The listener interface for receiving mutable data events.
 */
public interface MutableDataListener {
    /**
     * This method is called whenever data at a cell changes.
     *
     * @param e the MutableDataEvent.
     */
    void mutableDataChanged(MutableDataEvent e);

    /**
     * This method is called whenever all of the data changes.
     *
     * @param e the MutableDataEvent.
     */
    void mutableDataChangedAll(MutableDataEvent e);
}
