package com.daltevex.molap.dataframe;

/**
 * An event fired by an implementation of {@link DataFrame}.
 * <p/>
 * A DataFrameEvent consists of up to three payloads:
 * <ul>
 * <li>One or more affected rows, as an {@code Iterable} of row keys.</li>
 * <li>One or more affected columns, as an {@code Iterable} of column keys.</li>
 * <li>An indication of whether the data frame's structure has changed.</li>
 * </ul>
 * <p/>
 * The semantics of a DataFrameEvent are as follows:
 * <ol>
 * <li>If {@code structureChanged} is true, then the structure has been modified,
 * and any previous descriptions of structure
 * (row and column indices, and the dimensionality of the data frame)
 * are meaningless. Hence, {@code affectedRows} and {@code affectedColumns}
 * are both null.
 * <li>If {@code structureChanged} is false, then the structure is unchanged.
 * <ol>
 * <li>If both {@code affectedRows} and {@code affectedColumns} are non-null,
 * exactly the cells associated with {@code affectedRows} × {@code affectedColumns}
 * have been modified.</li>
 * <li>If {@code affectedRows} is null and {@code affectedColumns} is not null,
 * then all cells in the affected columns have been modified.</li>
 * <li>If {@code affectedColumns} is null and {@code affectedRows} is not null,
 * then all cells in the affected rows have been modified.</li>
 * </ol>
 * </li>
 * </ol>
 *
 */
public class DataFrameEvent<R, C> {
    private final boolean structureChanged;
    /**
     * Per the rules above, null means every row, not none.
     */
    private final Iterable<R> affectedRows;
    /**
     * Null means every column, not none.
     */
    private final Iterable<C> affectedColumns;

    /**
     * No combination is checked here; callers must follow the rules above. CovarianceDataFrame
     * passes (null, null, true), while ColumnMajorDataFrame passes (null, [column], false).
     */
    public DataFrameEvent(final Iterable<R> affectedRows, final Iterable<C> affectedColumns, final boolean structureChanged) {
        this.affectedRows = affectedRows;
        this.affectedColumns = affectedColumns;
        this.structureChanged = structureChanged;
    }

    /**
     * @return The rows which this event affects (can be null).
     */
    public Iterable<R> getAffectedRows() {
        return affectedRows;
    }

    /**
     * @return The columns which this event affects (can be null).
     */
    public Iterable<C> getAffectedColumns() {
        return affectedColumns;
    }

    /**
     * @return True if the structure of the data frame has changed. False otherwise.
     */
    public boolean isStructureChanged() {
        return structureChanged;
    }
}
