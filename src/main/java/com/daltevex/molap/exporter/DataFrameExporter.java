/*
 * Turns a DataFrame into delimited text, currently comma-separated, by driving a DataFrameWriter
 * through a fixed sequence of calls. exportDelimited builds a DelimitedDataFrameWriter over a
 * StringBuilder and hands it to export. export calls start, writes one header row of column names,
 * writes an optional row of column classes when the writer asks for it, then writes every data row
 * cell by cell, and finally calls close. Each write carries a flag saying whether another column
 * follows on the same row, so separators go only between cells.
 */
package com.daltevex.molap.exporter;

import com.daltevex.molap.dataframe.DataFrame;

import java.io.IOException;

public class DataFrameExporter {
    public static String exportCSV(DataFrame dataFrame) throws IOException {
        // With "," as the delimiter, any name or cell containing a comma gets quoted by the
        // writer.
        return exportDelimited(dataFrame, ",");
    }

    protected static String exportDelimited(DataFrame dataFrame, String delimiter) throws IOException {
        // Rows end in a bare line feed whatever the platform line separator is.
        String newLine = "\n";

        StringBuilder sb = new StringBuilder();
        final DataFrameWriter writer = new DelimitedDataFrameWriter(sb, dataFrame.getColumnCount(), delimiter, newLine);

        export(dataFrame, writer);

        return sb.toString();
    }

    protected static void export(DataFrame dataFrame, DataFrameWriter writer) throws IOException {
        writer.start();

        for (int column = 0; column < dataFrame.getColumnCount(); column++) {
            final String value = dataFrame.getColumnName(dataFrame.getColumnKey(column));
            // The flag is false only for the last column, so columns a and b give "a,b" with no
            // trailing delimiter.
            writer.writeColumnName(value, column < dataFrame.getColumnCount() - 1);
        }
        writer.nextRow();

        // The type row appears only when the writer opts in; the delimited writer returns false,
        // so CSV output has no type row.
        if (writer.includeType()) {
            for (int column = 0; column < dataFrame.getColumnCount(); column++) {
                final Class value = dataFrame.getColumnClass(dataFrame.getColumnKey(column));
                writer.writeType(value, column < dataFrame.getColumnCount() - 1);
            }
            writer.nextRow();
        }

        for (int row = 0; row < dataFrame.getRowCount(); row++) {
            for (int column = 0; column < dataFrame.getColumnCount(); column++) {
                // An exception while reading or writing one cell is printed and the cell skipped,
                // except IOException, which is rethrown; the finally step still advances the
                // column so later cells stay aligned.
                try {
                    final Object rowKey = dataFrame.getRowKey(row);
                    final Object columnKey = dataFrame.getColumnKey(column);
                    final Object value = dataFrame.getValueAt(rowKey, columnKey);
                    writer.writeCell(value, dataFrame, rowKey, columnKey);
                } catch (Exception e) {
                    if (e instanceof IOException) throw (IOException) e;
                    e.printStackTrace();
                } finally {
                    writer.nextColumn(column < dataFrame.getColumnCount() - 1);
                }
            }
            writer.nextRow();
        }

        writer.close();
    }
}
