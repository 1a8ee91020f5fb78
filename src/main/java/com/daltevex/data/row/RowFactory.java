package com.daltevex.data.row;

/**
 * Constructs a <code>RowModel</code> from an object.
 *
 */
public interface RowFactory<T> {

    /**
     * Gets the class of the attribute corresponding to a given index.
     *
     * @param index An index value which identifies an attribute.
     * @return The <code>Class</code> of the attribute corresponding to <code>index</code>.
     */
    Class getClass(int index);

    /**
     * Gets the name of an attribute corresponding to a given index.
     *
     * @param column A valid index value.
     * @return A <code>String</code> object.
     */
    Object getName(int column);

    /**
     * Returns the minimum number of attributes that will be provided by the resulting <code>RowModel</code>.
     *
     * @return The number of attributes.
     */
    int getColumnCount();

    /**
     * Creates a <code>RowModel</code> that wraps <code>object</code>. For example,
     * a <code>JavaBeansRowFactory</code> creates a <code>RowModel</code> from a set of <code>JavaBeans</code>.
     *
     * @param object A domain object.
     */
    RowModel createRowModel(T object);
}
