/*
 * Builds data frames: a seeded random frame of clustered doubles, frames read from JSON text or
 * parsed JSON values, an in-memory copy of another frame, and a frame made from column series. The
 * random frame keeps its values in a local two-dimensional array. An anonymous frame reads that
 * array through row and column indexes it creates on first use. JSON input is routed by shape: a
 * plain array, an object holding the named array, or an object with features and fields arrays.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import elemental.json.Json;
import elemental.json.JsonArray;
import elemental.json.JsonFactory;
import elemental.json.JsonObject;
import elemental.json.JsonValue;

import java.util.Random;

public abstract class AbstractDataFrameFactory implements DataFrameFactory {
    @Override
    public DataFrame<Integer, String, Double> createRandomDataFrame(int clusterCount, final int rowCount, final int columnCount) {
        // A fixed seed of 0 makes every call with the same arguments return identical values.
        Random random = new Random(0);

        final String[] columnNames = new String[columnCount];
        for (int c = 0; c < columnCount; c++) {
            columnNames[c] = Integer.toString(c);
        }

        // Each cluster is a random centroid with one coordinate in [0, 1) per column.
        double[][] clusters = new double[clusterCount][columnCount];
        for (int r = 0; r < clusterCount; r++) {
            for (int c = 0; c < columnCount; c++) {
                clusters[r][c] = random.nextDouble();
            }
        }

        final Double[][] data = new Double[rowCount][columnCount];
        for (int r = 0; r < rowCount; r++) {
            // nextInt can be negative, so the remainder can be negative too, and abs folds it into
            // a valid cluster; e.g. -7 % 3 = -1 gives cluster 1. clusterCount must be positive
            // whenever rowCount is above zero, or the remainder throws ArithmeticException.
            int cluster = Math.abs(random.nextInt() % clusterCount);

            for (int c = 0; c < columnCount; c++) {
                double centroid = clusters[cluster][c];
                // Gaussian noise divided by 30 has a standard deviation of about 0.033, so each
                // row stays close to its centroid.
                data[r][c] = centroid + random.nextGaussian() / 30;
            }
        }

        return new AbstractDataFrame<Integer, String, Double>() {
            private UniqueIndex<Integer> rowIndex = null;
            private UniqueIndex<String> columnIndex = null;

            @Override
            public Class getRowClass(Integer row) {
                return Object.class;
            }

            @Override
            public Class getColumnClass(String column) {
                return Double.class;
            }

            @Override
            public Double getValueAt(Integer row, String column) {
                // Row and column keys become array positions through the two indexes.
                return data[getRowIndex().getAddress(row)][getColumnIndex().getAddress(column)];
            }

            @Override
            public Series<String, ?> getRow(Integer row) {
                return null;
            }

            @Override
            public UniqueIndex<Integer> getRowIndex() {
                if (rowIndex == null) {
                    // Row keys span 0 to rowCount - 1, one per row of data.
                    rowIndex = new IntegerRangeUniqueIndex(0, rowCount - 1);
                }
                return rowIndex;
            }

            @Override
            public UniqueIndex<String> getColumnIndex() {
                if (columnIndex == null) {
                    String[] names = new String[columnNames.length];
                    for (int c = 0; c < columnNames.length; c++) {
                        names[c] = columnNames[c];
                    }
                    columnIndex = new DefaultUniqueIndex<>(names);
                }
                return columnIndex;
            }

            @Override
            public DataFrame join(Series series, String[] columns) {
                return null;
            }

            @Override
            public int getRowCount() {
                return rowCount;
            }
        };
    }


    /**
     * Creates a data frame from the specified JSON data.
     *
     * @param json JSON string
     * @return data frame
     */
    @Override
    public DataFrame<Integer, String, Object> fromJsonString(String json) {
        JsonFactory factory = Json.instance();
        // The parsed root goes to fromJsonValue, which looks for a top-level member named data.
        JsonValue root = factory.parse(json);
        return fromJsonValue(root, "data");
    }

    public DataFrame<Integer, String, Object> fromJsonValue(JsonValue root, String name) {
        // An object root is searched for the named array first, then for a features array paired
        // with its fields array; with neither, the result is null. Any other root must itself be a
        // JSON array, or the cast fails.
        if (root instanceof JsonObject) {
            JsonArray array = (JsonArray) ((JsonObject) root).get(name);
            if (array != null) {
                return new JsonDataFrame(array);
            }
            array = (JsonArray) ((JsonObject) root).get("features");
            if (array != null) {
                return new ArcGISJsonDataFrame(array, (JsonArray) ((JsonObject) root).get("fields"));
            }
            return null;
        } else {
            return new JsonDataFrame((JsonArray) root);
        }
    }

    public <R, C, V> DataFrame<R, C, V> fromDataFrame(DataFrame<R, C, V> dataFrame) {
        // CachedDataFrame reads every value of the source when it is constructed, so the result is
        // a snapshot.
        return new CachedDataFrame<R, C, V>(dataFrame);
    }

    @Override
    public <R, V> DataFrame<R, Object, V> fromColumnSeries(Series<R, V>... series) {
        return new IndexedDataFrame<>(series);
    }

}
