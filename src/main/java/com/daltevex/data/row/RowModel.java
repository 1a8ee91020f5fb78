package com.daltevex.data.row;

import com.daltevex.data.array.ArrayModel;

/**
 * An instance of <code>RowModel</code> represents a data item for which there exists a set of object
 * names attached to it.
 */
public interface RowModel extends ArrayModel {

    /**
     * Tests to determine whether or not the object sataisfies the filter criterion
     * for its attribute.
     *
     * @param column An integer index.
     * @return <code>true</code> iff the object is auppose to be rendered.
     */
    boolean isAvailable(int column);

    /**
     * Gets the value of attribute at position <code>column</code>.
     *
     * @param column A valid index.
     * @return The value of the attribute.
     */
    Object getObject(int column);

    /**
     * Gets the number of attributes represented by this object.
     *
     * @return The number of attributes.
     */
    int getColumnCount();

    /**
     * Gets the name of the column. The column name and its membership define an attribute.
     *
     * @param column An <code>int</code> index.
     * @return The object that identifies the column.
     */
    Object getName(int column);

    /**
     * Returns the type of the column. The column name and its membership define an attribute.
     *
     * @param column An <code>int</code> index.
     * @return An object that identifies the class of a particular field.
     */
    Class getMembership(int column);
}
