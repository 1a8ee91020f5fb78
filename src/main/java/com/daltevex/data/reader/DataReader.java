package com.daltevex.data.reader;

/**
 * This class reads data from an underlying data source and provides an easy simple accessor to each field and
 * column name.
 */
public interface DataReader {

    /**
     * Returns the name for each column.
     *
     * @param column
     * @return
     */
    Object getColumnName(int column);

    /**
     * Returns the class for a column.
     *
     * @param column
     * @return
     */
    Class getClass(int column);

    /**
     * Returns the column count.
     *
     * @return
     */
    int getColumnCount();

    /**
     * Returns the row count.
     *
     * @return
     */
    int getRowCount();

    /**
     * Move to the next row.
     */
    void nextRow();

    /**
     * Returns the next column value in current row.
     */
    Object nextColumn();

    /**
     * Returns true if the reader has more rows.
     *
     * @return
     */
    boolean hasMoreRow();

    /**
     * Returns true if the reader has more columns in the current row.
     *
     * @return
     */
    boolean hasMoreColumn();

    /**
     * Closes the reader.
     */
    void close();

    /**
     * The line number at the current row.
     *
     * @return
     */
    int getLineNumber();

    /**
     * The current row.
     *
     * @return
     */
    int getRow();

    /**
     * The current column.
     *
     * @return
     */
    int getColumn();

    /**
     * Returns true if the reader included a class header (row).
     *
     * @return
     */
    boolean isHasClassHeader();
}
