/*
 * Reads a Parquet file or URL into a data frame, one row group at a time and column by column, and
 * can wrap the result as a Swing table model. The whole input is first buffered in memory, then
 * the footer supplies the schema and the optional "geo" key-value metadata that marks which binary
 * columns hold WKB geometry. In each row group every leaf column is decoded by its physical type
 * and logical annotation into a typed array, with nulls where a value is absent, and turned into a
 * series; the group's series form one indexed frame. Each group's frame is appended and reindexed
 * onto the frames before it, and the final frame is wrapped as a mutable default frame.
 */
package com.daltevex.data.source;

import com.daltevex.data.dataframe.DataFrameTableModel;
import com.daltevex.data.dataframe.DefaultDataFrame;
import com.daltevex.data.source.parquet.ParquetStream;
import com.daltevex.data.table.SimpleTableModel;
import com.daltevex.molap.dataframe.AppendAndReindexDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.IndexedDataFrame;
import com.daltevex.molap.dataframe.MutableDataFrame;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.series.SeriesFactory;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

import org.apache.parquet.column.ColumnDescriptor;
import org.apache.parquet.column.ColumnReader;
import org.apache.parquet.column.impl.ColumnReadStoreImpl;
import org.apache.parquet.column.page.PageReadStore;
import org.apache.parquet.example.data.simple.convert.GroupRecordConverter;
import org.apache.parquet.hadoop.ParquetFileReader;
import org.apache.parquet.hadoop.metadata.ParquetMetadata;
import org.apache.parquet.schema.DecimalMetadata;
import org.apache.parquet.schema.MessageType;
import org.apache.parquet.schema.OriginalType;
import org.apache.parquet.schema.PrimitiveType;
import org.json.JSONObject;
import org.locationtech.jts.io.WKBReader;

public class ParquetDataSource extends FileURLDataSource {
    /**
     * Identifier returned by getType for every instance of this source.
     */
    static final String type = "Parquet";

    public ParquetDataSource(final File file) {
        super(file);
    }

    public ParquetDataSource(final URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(final Component contentPane) throws IOException, SQLException {
        // Always passes autoConvert as true; call load directly to choose the setting.
        final TableModel tableModel = load(contentPane, true);
        return tableModel;
    }

    /**
     * @param contentPane The user interface's parent component
     * @param autoConvert Passed on to the created {@link SimpleTableModel}
     * @return A corresponding table model
     */
    public TableModel load(final Component contentPane, final boolean autoConvert) throws IOException, SQLException {
        // The data frame is loaded first and then adapted twice: DataFrameTableModel exposes it as
        // a table, and SimpleTableModel wraps that with the autoConvert setting.
        final TableModel tableModel = new SimpleTableModel(new DataFrameTableModel(loadDataFrame(contentPane)), autoConvert);

        return tableModel;
    }

    @Override
    public MutableDataFrame<Integer, String, Object> loadDataFrame(final Component contentPane) throws IOException, SQLException {
        // The content pane is checked and the stream obtained here, and decoding is left to
        // loadDataFrameFromInputStream, so a caller that already holds a stream can skip this
        // step.
        final BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
        return loadDataFrameFromInputStream(bis);
    }

    /**
     * Returns null when the input contains no row groups, so callers must be ready for a null
     * frame.
     */
    public MutableDataFrame<Integer, String, Object> loadDataFrameFromInputStream(final InputStream bis) throws IOException, SQLException {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Parquet keeps its metadata footer at the end of the file, so the reader needs random
        // access; all bytes are therefore copied into memory first, and memory use grows with the
        // file's size.
        stream.write(ArrowDataSource.readAllBytes(bis));

        // Try-with-resources closes the reader on every path.
        try (final ParquetFileReader reader = ParquetFileReader.open(new ParquetStream("parquet", stream))) {

            final ParquetMetadata footer = reader.getFooter();
            final MessageType schema = footer.getFileMetaData().getSchema();
            // Null when the file has no "geo" entry; parseGeometryColumnNames turns that into an
            // empty set, so no column is then treated as geometry.
            final String geoJsonString = footer.getFileMetaData().getKeyValueMetaData().get("geo");
            final Set<String> geometryColumns = parseGeometryColumnNames(geoJsonString);
            
            // One WKB reader is shared by every geometry column in every row group.
            final WKBReader wkbReader = new WKBReader();
                    
            reader.getRecordCount();
            // Stays null until the first row group is read, which lets that first group become the
            // frame as it is.
            DataFrame dataFrame = null;
            PageReadStore store;
            // readNextRowGroup returns null after the last group, which ends the loop.
            while ((store = reader.readNextRowGroup()) != null) {
                long rowCount = store.getRowCount();
                // Built anew for each row group, since it wraps only that group's pages; its
                // column readers start at the group's first value.
                ColumnReadStoreImpl columnReadStore = new ColumnReadStoreImpl(store, new GroupRecordConverter(schema).getRootConverter(), schema, footer.getFileMetaData().getCreatedBy());
                final List<ColumnDescriptor> columns = schema.getColumns();

                // One slot per leaf column, in schema order; a column for which no branch builds a
                // series leaves its slot null.
                Series[] vectors = new Series[columns.size()];
                for (int c = 0; c < columns.size(); c++) {
                    final ColumnDescriptor column = columns.get(c);
                    final PrimitiveType primitiveType = column.getPrimitiveType();
                    final OriginalType originalType = primitiveType.getOriginalType();
                    String[] path = column.getPath();
                    // Only the last path element names the series, so a nested column a.b is named
                    // b, and the geometry lookup below also uses that leaf name.
                    String name = path[path.length - 1];

                    final ColumnReader columnReader = columnReadStore.getColumnReader(column);
                    // Number of values stored for the column in this group, nulls included; it
                    // sizes each typed array below and is cast from long to int.
                    final int count = (int) columnReader.getTotalValueCount();
                    // A value is present only at this definition level; a lower level means a null
                    // somewhere on its path. For a top-level optional column the maximum is 1 and
                    // a null has level 0.
                    final int maxDefinitionLevel = column.getMaxDefinitionLevel();
                    // Repetition level at the reader's current, first value, read once per column;
                    // the branches below decode only when it is 0 or 1.
                    final int rep = columnReader.getCurrentRepetitionLevel();
                    
                    boolean isGeometryColumn = geometryColumns.contains(name);

                    // Dispatches on the physical storage type first, then on the logical
                    // annotation inside INT32, INT64 and the binary types.
                    switch (primitiveType.getPrimitiveTypeName()) {
                        case BOOLEAN: {
                            if (0 <= rep && rep <= 1) {
                                final Boolean[] values = new Boolean[count];
                                for (int i = 0; i < count; i++) {
                                    // Every decoding loop below follows this pattern: read the
                                    // level, read a value only when it is defined, then consume.
                                    // Consuming must happen for nulls too, or the reader would
                                    // stay on the same position and the array would drift out of
                                    // step with the rows.
                                    int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                    if (definitionLevel == maxDefinitionLevel) {
                                        // Undefined positions are never assigned, so they stay
                                        // null in the boxed array.
                                        values[i] = columnReader.getBoolean();
                                    }
                                    columnReader.consume();
                                }
                                vectors[c] = SeriesFactory.create(name, values);
                            }
                            else if (rep > 1) {
                                final boolean[] flags = new boolean[rep];
                            }

                            break;
                        }
                        case INT32: {
                            // With no annotation an INT32 column becomes plain Integer values.
                            if (originalType == null) {
                                if (0 <= rep && rep <= 1) {
                                    final Integer[] values = new Integer[count];
                                    for (int i = 0; i < count; i++) {
                                        int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                        if (definitionLevel == maxDefinitionLevel) {
                                            values[i] = columnReader.getInteger();
                                        }
                                        columnReader.consume();
                                    }
                                    vectors[c] = SeriesFactory.create(name, values);
                                }
                            }
                            else {
                                // Annotations that have no case below leave the slot null and the
                                // column's values unread.
                                switch (originalType) {
                                    case DECIMAL: {
                                        if (0 <= rep && rep <= 1) {
                                            final BigDecimal[] values = new BigDecimal[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    final int value = columnReader.getInteger();
                                                    // The scale comes from the column's decimal
                                                    // metadata, so each unscaled int is divided by ten
                                                    // to that power: 12345 with scale 2 gives 123.45.
                                                    final DecimalMetadata decimalMetadata = primitiveType.getDecimalMetadata();
                                                    final int scale = decimalMetadata.getScale();
                                                    values[i] = BigDecimal.valueOf(value, scale);
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                    case DATE: {
                                        if (0 <= rep && rep <= 1) {
                                            final LocalDate[] values = new LocalDate[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    int value = columnReader.getInteger();
                                                    // The int counts days from the epoch; negative
                                                    // values fall before it.
                                                    values[i] = LocalDate.ofEpochDay(value);
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                    case TIME_MILLIS: {
                                        if (0 <= rep && rep <= 1) {
                                            final LocalTime[] values = new LocalTime[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    int value = columnReader.getInteger();
                                                    // The long literal widens the product before it
                                                    // could overflow int: 3,600,000 ms times 1,000,000
                                                    // is 3.6e12 ns, which is 01:00.
                                                    values[i] = LocalTime.ofNanoOfDay(value * 1000_000L);
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                    case INT_8: {
                                        if (0 <= rep && rep <= 1) {
                                            final Byte[] values = new Byte[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    // INT_8 values fit a byte, so the narrowing cast
                                                    // keeps them exactly.
                                                    values[i] = (byte) columnReader.getInteger();
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                    // UINT_8 goes to Short because 0..255 does not fit a signed
                                    // byte; 200 stays 200 instead of becoming -56.
                                    case UINT_8:
                                    case INT_16: {
                                        if (0 <= rep && rep <= 1) {
                                            final Short[] values = new Short[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    values[i] = (short) columnReader.getInteger();
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                    // Likewise UINT_16 widens to Integer so values up to 65535
                                    // stay positive.
                                    case UINT_16:
                                    case INT_32: {
                                        if (0 <= rep && rep <= 1) {
                                            final Integer[] values = new Integer[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    values[i] = columnReader.getInteger();
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        case INT64: {
                            // With no annotation an INT64 column becomes plain Long values.
                            if (originalType == null) {
                                if (0 <= rep && rep <= 1) {
                                    final Long[] values = new Long[count];
                                    for (int i = 0; i < count; i++) {
                                        int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                        if (definitionLevel == maxDefinitionLevel) {
                                            values[i] = columnReader.getLong();
                                        }
                                        columnReader.consume();
                                        vectors[c] = SeriesFactory.create(name, values);
                                    }
                                }
                            }
                            else {
                                switch (originalType) {
                                    case DECIMAL: {
                                        if (0 <= rep && rep <= 1) {
                                            final BigDecimal[] values = new BigDecimal[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    final long value = columnReader.getLong();
                                                    final DecimalMetadata decimalMetadata = primitiveType.getDecimalMetadata();
                                                    final int scale = decimalMetadata.getScale();
                                                    // Same unscaling as the INT32 decimal case but with
                                                    // a long unscaled value: 123456789012 with scale 4
                                                    // gives 12345678.9012.
                                                    values[i] = BigDecimal.valueOf(value, scale);
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                    case TIME_MICROS: {
                                        if (0 <= rep && rep <= 1) {
                                            final LocalTime[] values = new LocalTime[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    long value = columnReader.getLong();
                                                    // Microseconds times 1000 give nanoseconds:
                                                    // 1,500,000 us becomes 1.5e9 ns, which is
                                                    // 00:00:01.5.
                                                    values[i] = LocalTime.ofNanoOfDay(value * 1000);
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                    case TIMESTAMP_MILLIS: {
                                        if (0 <= rep && rep <= 1) {
                                            final LocalDateTime[] values = new LocalDateTime[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    long value = columnReader.getLong();
                                                    // Milliseconds since the epoch are read as UTC wall
                                                    // time, so the local zone never shifts the result.
                                                    values[i] = LocalDateTime.ofInstant(Instant.ofEpochMilli(value), ZoneOffset.UTC);
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                    case TIMESTAMP_MICROS: {
                                        if (0 <= rep && rep <= 1) {
                                            final LocalDateTime[] values = new LocalDateTime[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    long value = columnReader.getLong();
                                                    // Floor division keeps the nano part positive for timestamps before 1970
                                                    final long second = Math.floorDiv(value, 1000_000L);
                                                    // For -1 us, floorDiv gives second -1 and floorMod
                                                    // gives 999,999, so nano is 999,999,000: one
                                                    // microsecond before the epoch. The cast applies to
                                                    // the remainder, and the product is at most
                                                    // 999,999,000, which fits in an int.
                                                    final int nano = (int) Math.floorMod(value, 1000_000L) * 1000;
                                                    values[i] = LocalDateTime.ofEpochSecond(second, nano, ZoneOffset.UTC);
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                    // Treated exactly like an unannotated INT64.
                                    case INT_64: {
                                        if (0 <= rep && rep <= 1) {
                                            final Long[] values = new Long[count];
                                            for (int i = 0; i < count; i++) {
                                                int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                                if (definitionLevel == maxDefinitionLevel) {
                                                    values[i] = columnReader.getLong();
                                                }
                                                columnReader.consume();
                                            }
                                            vectors[c] = SeriesFactory.create(name, values);
                                        }
                                        break;
                                    }
                                }
                            }

                            break;
                        }
                        case INT96: {
                            if (0 <= rep && rep <= 1) {
                                final LocalDateTime[] values = new LocalDateTime[count];
                                for (int i = 0; i < count; i++) {
                                    int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                    if (definitionLevel == maxDefinitionLevel) {
                                        // The 12 bytes are little-endian: the first 8 hold
                                        // nanoseconds of the day and the last 4 the Julian day
                                        // number, and each get advances the buffer past what it
                                        // read.
                                        ByteBuffer buf = columnReader
                                                .getBinary()
                                                .toByteBuffer()
                                                .order(ByteOrder.LITTLE_ENDIAN);
                                        long nanoOfDay = buf.getLong();
                                        int julianDay = buf.getInt();

                                        // Julian day 2440589 becomes epoch day 1, the day after
                                        // the epoch.
                                        LocalDate date = LocalDate.ofEpochDay(julianDay - 2440588); // JDN for 1970-01-01
                                        LocalTime time = LocalTime.ofNanoOfDay(nanoOfDay);
                                        // No zone conversion is applied, so the timestamp is taken
                                        // as stored.
                                        values[i] = LocalDateTime.of(date, time);
                                    }
                                    columnReader.consume();
                                }
                                vectors[c] = SeriesFactory.create(name, values);
                            }
                            break;
                        }
                        case FLOAT: {
                            if (0 <= rep && rep <= 1) {
                                final Float[] values = new Float[count];
                                for (int i = 0; i < count; i++) {
                                    int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                    if (definitionLevel == maxDefinitionLevel) {
                                        values[i] = columnReader.getFloat();
                                    }
                                    columnReader.consume();
                                }
                                vectors[c] = SeriesFactory.create(name, values);
                            }
                            break;
                        }
                        case DOUBLE: {
                            if (0 <= rep && rep <= 1) {
                                final Double[] values = new Double[count];
                                for (int i = 0; i < count; i++) {
                                    int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                    if (definitionLevel == maxDefinitionLevel) {
                                        values[i] = columnReader.getDouble();
                                    }
                                    columnReader.consume();
                                }
                                vectors[c] = SeriesFactory.create(name, values);
                            }
                            break;
                        }
                        case BINARY:
                        case FIXED_LEN_BYTE_ARRAY: {
                            // The geometry test comes before any annotation, so a column named in
                            // the geo metadata is decoded as WKB whatever its annotation; the
                            // break after it skips the annotation switch.
                            if (isGeometryColumn) {
                                if (0 <= rep && rep <= 1) {
                                    final org.locationtech.jts.geom.Geometry[] geometryValues = new org.locationtech.jts.geom.Geometry[count];
                                    for (int i = 0; i < count; i++) {
                                        int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                        if (definitionLevel == maxDefinitionLevel) {
                                            try {
                                                final byte[] wkbBytes = columnReader.getBinary().getBytes();
                                                final org.locationtech.jts.geom.Geometry geometry = wkbReader.read(wkbBytes);
                                                geometryValues[i] = geometry;
                                            } catch (Exception e) {
                                                // A value that does not parse as WKB is logged with
                                                // its row index within the group and stored as null,
                                                // so one bad row does not abort the load.
                                                System.err.println("Error parsing WKB data row " + i + " on column " + name + ": " + e.getMessage());
                                                geometryValues[i] = null;
                                            }
                                        }
                                        columnReader.consume();
                                    }
                                    vectors[c] = SeriesFactory.create(name, geometryValues);
                                }
                                break;
                            }
                            
                            // An unannotated column takes the default branch.
                            switch (originalType == null ? "" : originalType.name()) {
                                case "DECIMAL": {
                                    if (0 <= rep && rep <= 1) {
                                        final BigDecimal[] values = new BigDecimal[count];
                                        for (int i = 0; i < count; i++) {
                                            int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                            if (definitionLevel == maxDefinitionLevel) {
                                                final byte[] value = columnReader.getBinary().getBytes();
                                                final DecimalMetadata decimalMetadata = primitiveType.getDecimalMetadata();
                                                final int scale = decimalMetadata.getScale();
                                                // BigInteger reads the bytes as big-endian two's
                                                // complement: {0x01, 0x00} is 256, which with scale
                                                // 1 gives 25.6, and {0xFF} is -1.
                                                values[i] = new BigDecimal(new BigInteger(value), scale);
                                            }
                                            columnReader.consume();
                                        }
                                        vectors[c] = SeriesFactory.create(name, values);
                                    }
                                    break;
                                }
                                case "UTF8":
                                    if (0 <= rep && rep <= 1) {
                                        final String[] values = new String[count];
                                        for (int i = 0; i < count; i++) {
                                            int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                            if (definitionLevel == maxDefinitionLevel) {
                                                // Bytes are decoded as UTF-8 text for the column's
                                                // String series.
                                                values[i] = columnReader.getBinary().toStringUsingUTF8();
                                            }
                                            columnReader.consume();
                                        }
                                        vectors[c] = SeriesFactory.create(name, values);
                                    }
                                    else if (rep > 1) {
                                        // This branch alone throws for a repetition level above 1;
                                        // the exception leaves the method, and the
                                        // try-with-resources closes the reader on the way out.
                                        throw new UnsupportedEncodingException("Unsupported repetition level " + rep);
                                    }
                                    break;
                                // Any other annotation, or none, keeps each value as a raw byte
                                // array.
                                default:
                                    if (0 <= rep && rep <= 1) {
                                        final byte[][] values = new byte[count][];
                                        for (int i = 0; i < count; i++) {
                                            int definitionLevel = columnReader.getCurrentDefinitionLevel();
                                            if (definitionLevel == maxDefinitionLevel) {
                                                values[i] = columnReader.getBinary().getBytes();
                                            }
                                            columnReader.consume();
                                        }
                                        vectors[c] = SeriesFactory.create(name, values);
                                    }
                                    break;
                            }

                            break;
                        }
                        default:
                            // The column is logged and its rowCount values are consumed without
                            // being stored, so its slot stays null.
                            System.err.println("Unsupported type " + primitiveType + ", " + originalType);

                            for (int r = 0; r < rowCount; r++) {
                                columnReader.consume();
                            }
                            break;
                    }
                }

                // Each row group's rows follow those of the groups before it.
                final DataFrame rowGroup = new IndexedDataFrame<>(vectors);
                // With three groups the frame nests as Append(Append(g1, g2), g3), each append
                // reindexing the new rows to follow on from the earlier ones.
                dataFrame = dataFrame == null ? rowGroup : new AppendAndReindexDataFrame<>(dataFrame, rowGroup);
            }
            if (dataFrame != null) {
                return new DefaultDataFrame<>(dataFrame);
            }
        }
        // Reached only when the input held no row group, since each group sets dataFrame.
        return null;
    }
    
    /**
     * Takes the value of the "geo" metadata key and returns the names of the keys under its
     * "columns" object; for {"columns":{"geom":{},"x":1}} the result is {geom}, because x's value
     * is not an object.
     */
    private Set<String> parseGeometryColumnNames(String json) {
        if (json == null || json.trim().isEmpty()) {
            // Null, empty or blank input yields an immutable empty set; every other path returns a
            // new HashSet.
            return Collections.emptySet();
        }
        
        Set<String> columns = new HashSet<>();
        try {
            // Only keys whose value is an object count as column names.
            JSONObject columnsObject = new JSONObject(json).optJSONObject("columns");
            if (columnsObject != null) {
                for (String key : columnsObject.keySet()) {
                    if (columnsObject.optJSONObject(key) != null) {
                        columns.add(key);
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON is logged and whatever names were gathered so far are returned, so
            // loading goes on, with fewer or no columns decoded as geometry.
            System.err.println("Failed safely processing geo metadata keys: " + e.getMessage());
        }
        return columns;
    }
}
