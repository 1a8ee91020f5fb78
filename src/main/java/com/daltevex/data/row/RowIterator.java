package com.daltevex.data.row;

/**
 * Instances of <code>RowIterator</code> are used to iterate over each column of a <code>RowModel</code>.
 * All operations are defined with respect to a mutable internal state and this state is only initialized when
 * a user calls <code>nextColumn</code>. Therefore, all <code>get</code> operations are in general
 * <code>undefined</code> unless a user has called <code>nextColumn</code> at least once.
 *
 */
public interface RowIterator {

    /**
     * Tests the value of the current attribute. When this method returns <code>true</code>
     * the object satisfies the current column's filter condition; and when it returns <code>false</code>,
     * it does not satisfy the condition.
     *
     * @return <code>true</code> iff the value belonging to the current column satisfies the filter condition.
     */
    boolean isAvailable();

    /**
     * Gets the value of the current attribute.
     *
     * @return The value of the attribute.
     */
    Object getObject();

    /**
     * Gets the membership class of current attribute.
     *
     * @return The membership class of the attribute.
     */
    Class getMembership();

    /**
     * Gets the name of the current attribute.
     *
     * @return The name of the attribute.
     */
    Object getName();

    /**
     * This method can be called repeatedly to scan the available columns.
     * Calling <code>nextColumn</code> does not affect the state of the underlying
     * <code>RowModel</code> as long as the current operation is a <code>non</code>
     * modification operation. And, since the iterator does not have any internal copy
     * of the data, a call to <code>setObjectAt</code> does affect the original instance.
     */
    void nextColumn();

    /**
     * Tests whether there are any more columns available.
     *
     * @return true if there are any more columns.
     */
    boolean hasNextColumn();
}
