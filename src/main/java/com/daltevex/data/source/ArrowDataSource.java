/*
 * Loads an Arrow file or stream fully into memory and turns it into a row-major table model. The
 * whole input is read into a byte array first. The leading bytes then choose between the
 * random-access file reader and the stream reader. The rows of each batch are appended in order,
 * and a column's class is inferred from its non-null values as the rows go by.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.RowMajorTableModel;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

import org.apache.arrow.memory.BufferAllocator;
import org.apache.arrow.memory.RootAllocator;
import org.apache.arrow.vector.FieldVector;
import org.apache.arrow.vector.VectorSchemaRoot;
import org.apache.arrow.vector.ipc.ArrowFileReader;
import org.apache.arrow.vector.ipc.ArrowReader;
import org.apache.arrow.vector.ipc.ArrowStreamReader;
import org.apache.arrow.vector.util.ByteArrayReadableSeekableByteChannel;
import org.apache.arrow.vector.util.Text;

/**
 * Reads an Arrow IPC file (or stream), all record batches, one column per field. Strings come as
 * String, other values as the vectors give them. A column whose values share one class has that
 * class, else Object. Arrow's memory needs
 * <code>--add-opens=java.base/java.nio=org.apache.arrow.memory.core,ALL-UNNAMED</code> at run time.
 */
public class ArrowDataSource extends FileURLDataSource {
    static final String type = "Arrow";

    /**
     * These are the leading bytes that mark the Arrow file format; input that does not start with
     * them is read as a stream.
     */
    private static final byte[] MAGIC = "ARROW1".getBytes(StandardCharsets.US_ASCII);

    public ArrowDataSource(final File file) {
        super(file);
    }

    public ArrowDataSource(final URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(final Component contentPane) throws IOException, SQLException {
        final byte[] bytes;
        // The stream is closed as soon as its bytes are read, so parsing below works on the array
        // only.
        try (InputStream is = getInputStream(checkContentPane(contentPane))) {
            bytes = readAllBytes(is);
        }

        // The reader is declared after the allocator, so try-with-resources closes it first and
        // then releases the allocator.
        try (BufferAllocator allocator = new RootAllocator();
             ArrowReader reader = bytes.length >= MAGIC.length && Arrays.equals(Arrays.copyOf(bytes, MAGIC.length), MAGIC)
                     ? new ArrowFileReader(new ByteArrayReadableSeekableByteChannel(bytes), allocator)
                     : new ArrowStreamReader(new ByteArrayInputStream(bytes), allocator)) {
            final VectorSchemaRoot root = reader.getVectorSchemaRoot();
            final int columnCount = root.getSchema().getFields().size();
            final String[] names = new String[columnCount];
            final Class[] classes = new Class[columnCount];
            for (int c = 0; c < columnCount; c++) {
                names[c] = root.getSchema().getFields().get(c).getName();
            }
            final List<Object[]> rows = new ArrayList<>();
            // The same schema root serves every batch, and loadNextBatch refills its vectors, so
            // the values of each batch are read before the next call.
            while (reader.loadNextBatch()) {
                for (int r = 0; r < root.getRowCount(); r++) {
                    final Object[] row = new Object[columnCount];
                    for (int c = 0; c < columnCount; c++) {
                        final FieldVector vector = root.getVector(c);
                        Object value = vector.getObject(r);
                        if (value instanceof Text) {
                            value = value.toString();
                        }
                        row[c] = value;
                        if (value != null) {
                            // Example: two Integer values keep Integer, and a later Long turns the
                            // class to Object. It then stays Object, since no value's class equals
                            // Object. A null value leaves the class unchanged.
                            classes[c] = classes[c] == null || classes[c] == value.getClass() ? value.getClass() : Object.class;
                        }
                    }
                    rows.add(row);
                }
            }
            for (int c = 0; c < columnCount; c++) {
                // A column whose values are all null, or any column of a table with no rows, gets
                // Object.
                if (classes[c] == null) {
                    classes[c] = Object.class;
                }
            }
            return new RowMajorTableModel(names, classes, rows.toArray(new Object[0][]));
        }
    }

    /**
     * Reads the stream to its end.
     */
    public static byte[] readAllBytes(final InputStream is) throws IOException {
        return is.readAllBytes();
    }
}
