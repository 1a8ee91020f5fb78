package com.daltevex.data.writer;

import com.daltevex.data.DataModel;

/**
 * A DataWriter writes values to a sink.
 *
 * Usage:
 * <pre>
 *   for (int column=0; column<columnCount; column++) {
 *     dataWriter.writeColumnName(columnNames[column]); // optional
 *     dataWriter.writeClass(columnClass[column]); // optional
 *     for (int row=0; row<rowCount; row++) {
 *         dataWriter.writeValue(values[row], columnClass[column]);
 *         dataWriter.nextRow();
 *     }
 *     dataWriter.nextColumn();
 *   }
 *   dataWriter.close();
 * </pre>
 *
 * Or:
 *
 * <pre>
 *   dataWriter.write(dataModel);
 *   dataWriter.close();
 * </pre>
 *
 * 
 */
public interface DataWriter {

    /**
     * Convenient method to write a data model.
     *
     * @param dataModel data model
     */
    void write(DataModel dataModel);

    /**
     * Sets the column name of the current column.
     *
     * @param columnName columnName, not <code>null</code>
     */
    void writeColumnName(Object columnName);

    /**
     * Sets the column class of the current column.
     *
     * @param cls column class, not <code>null</code>
     */
    void writeClass(Class cls);

    /**
     * Writes a single value.
     *
     * @param value value to write, not <code>null</code>
     * @param columnClass class of the value's column
     */
    void writeValue(Object value, Class columnClass);

    /**
     * Advances to the next row.
     */
    void nextRow();

    /**
     * Advances to the next column.
     */
    void nextColumn();

    /**
     * Closes the writer.
     */
    void close();

    /**
     * Returns the current line number.
     *
     * @return line number
     */
    int getLineNumber();

    /**
     * Returns the current row number.
     * The row number is <code>-1</code> before column or first row values are written.
     *
     * @return row number
     */
    int getRow();

    /**
     * Return the current column number.
     * The column number is <code>-1</code> before the first column is written.
     *
     * @return column number
     */
    int getColumn();
}
