/*
 * Runs DataFrame operations on the four-row sales fixture: ordering, filtering and printing,
 * aggregation with drill-down, slice, dice and drill-up, a weighted mean, a cached wrapper, mean
 * and standard deviation over mixed cells, and a covariance view. The covariance view must follow
 * changes in its source without being kept alive by it. cells flattens an aggregate into one
 * string, so each expectation fits on a line.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.filter.SimpleFilter;
import com.daltevex.molap.aggregates.AggregateDataFrame;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.dataframe.rowmajor.HashMapRowMajorDataFrame;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class DataFrameTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts from its own
     * unsorted, unfiltered frame.
     */
    private final JsonDataFrame sales = new JsonDataFrame(DataFrameTestData.SALES);

    @Test
    void jsonFrameIsOrderedFilteredAndPrinted() {
        // Sorted by descending Sales the rows run South 20, North 10, East 7, North 5.
        DataFrame<Integer, String, Object> ordered = sales.orderRows(new SortKey<>("Sales", SortOrder.DESCENDING));
        SimpleFilter<Integer> filter = new SimpleFilter<>();
        // The printout lacks South rather than North 10, which is second in the sorted frame, so
        // the filter addresses the original row key 1 and not a position.
        filter.setFiltered(1, true);
        DataFrame<Integer, String, Object> filtered = ordered.filter(filter);

        // The default locale is fixed to US so that number formatting does not vary by machine,
        // and both the locale and System.out are restored in finally.
        Locale locale = Locale.getDefault();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        Locale.setDefault(Locale.US);
        System.setOut(new PrintStream(buffer, true));
        try {
            filtered.print();
        } finally {
            System.setOut(out);
            Locale.setDefault(locale);
        }
        // \R matches any line break, and trim drops the trailing one before splitting.
        String[] lines = buffer.toString().trim().split("\\R");
        assertEquals(5, lines.length);
        // Columns are padded for alignment, so runs of spaces are collapsed before comparing. The
        // second line lists each column's type.
        assertEquals("Region Sales Qty", lines[0].trim().replaceAll(" +", " "));
        assertEquals("String Double Double", lines[1].trim().replaceAll(" +", " "));
        // Whole doubles are printed without a fractional part: 10.0 appears as 10.
        assertEquals("North 10 1", lines[2].trim().replaceAll(" +", " "));
        assertEquals("East 7 1", lines[3].trim().replaceAll(" +", " "));
        assertEquals("North 5 3", lines[4].trim().replaceAll(" +", " "));
    }

    @Test
    void aggregationDrillsDownSlicesAndDices() {
        // Groups follow the order in which regions first appear in the data. North sums 10 + 5 =
        // 15 over 2 rows.
        AggregateDataFrame<String> byRegion = sales.aggregate(sales.getSum("Sales"), sales.getCount("Sales")).drillDown("Region");
        assertEquals(Arrays.asList("Region", "Sum(Sales)", "Count(Sales)"), names(byRegion));
        assertEquals("North 15.0 2 | South 20.0 1 | East 7.0 1", cells(byRegion));
        assertEquals("North 15.0 2", cells(byRegion.slice("North")));
        // Dicing keeps North and East in group order, not in set order.
        assertEquals("North 15.0 2 | East 7.0 1", cells(byRegion.dice(new HashSet<Object>(Arrays.asList("North", "East")))));
        // Drilling back up gives the grand totals: 10 + 20 + 5 + 7 = 42 over 4 rows.
        assertEquals("42.0 4", cells(byRegion.drillUp()));
    }

    @Test
    void dicingLeavesTheParentTotalsWhole() {
        AggregateDataFrame<String> apex = sales.aggregate(sales.getSum("Sales"), sales.getCountDistinct("Region"));
        // The diced result is thrown away. The check is that the apex still shows 42 and 3
        // distinct regions (North, South, East).
        apex.drillDown("Region").dice(new HashSet<Object>(Arrays.asList("North")));
        assertEquals("42.0 3", cells(apex));
    }

    @Test
    void weightedMeanDividesByTheWeights() {
        AggregateDataFrame<String> mean = sales.aggregate(sales.getWeightedMean("Sales", "Qty"));
        // (10*1 + 20*2 + 5*3 + 7*1) / (1 + 2 + 3 + 1)
        assertEquals(72.0 / 7, (Double) mean.getValueAt(mean.getRowKey(0), mean.getColumnKey(0)), 1e-9);
    }

    @Test
    void cachedFrameKeepsColumnNamesAndTypes() {
        CachedDataFrame<Integer, String, Object> cached = new CachedDataFrame<>(sales);
        // JSON integers come back as Double, and the cached wrapper reports the same class.
        assertEquals(Double.class, cached.getColumnClass("Sales"));
        AggregateDataFrame<String> sum = cached.aggregate(cached.getSum("Sales"));
        // Aggregate columns are named as function(column).
        assertEquals("Sum(Sales)", sum.getColumnKey(0));
        assertEquals("42.0", cells(sum));
    }

    @Test
    void meanAndStdDevCountOnlyTheNumbers() {
        JsonDataFrame frame = new JsonDataFrame("{\"data\":["
                + "{\"Region\":\"North\",\"Sales\":10},{\"Region\":\"North\",\"Sales\":\"n/a\"},{\"Region\":\"North\",\"Sales\":20},"
                + "{\"Region\":\"South\",\"Sales\":0.1},{\"Region\":\"South\",\"Sales\":0.1},{\"Region\":\"South\",\"Sales\":0.1}]}");
        AggregateDataFrame<String> byRegion = frame.aggregate(frame.getMean("Sales"), frame.getStdDev("Sales")).drillDown("Region");
        // The "n/a" cell is skipped: the mean is (10 + 20) / 2 = 15, and the deviations of ±5 give
        // sqrt((25 + 25) / 2) = 5.0. Dividing by n − 1 would give about 7.07.
        assertEquals("North 15.0 5.0", cells(byRegion.slice("North")));
        // This is an exact comparison, so any rounding residue from three equal 0.1 values would
        // fail it. Row 1 is South.
        assertEquals(0.0, (Double) byRegion.getValueAt(byRegion.getRowKey(1), "StdDev(Sales)"));
    }

    private static java.util.List<String> names(DataFrame<?, String, ?> frame) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String column : frame.columns()) {
            names.add(column);
        }
        return names;
    }

    @Test
    void covarianceFollowsItsSourceAndIsNotKeptAliveByIt() {
        // Rows r0 to r2 hold x = i and y = 2x.
        HashMapRowMajorDataFrame<String, String, Number> source = new HashMapRowMajorDataFrame<>(new HashMapRowMajorDataFrame.Column<>("x", Double.class), new HashMapRowMajorDataFrame.Column<>("y", Double.class));
        for (int i = 0; i < 3; i++) {
            source.addRow("r" + i);
            source.setValueAt("r" + i, "x", (double) i);
            source.setValueAt("r" + i, "y", 2.0 * i);
        }
        CovarianceDataFrame<String, String> covariance = new CovarianceDataFrame<>(source);
        // Collecting garbage before the change checks that the view's link to its source survives
        // collection.
        System.gc();
        source.setValueAt("r2", "y", 8.0);
        // With y now 0, 2, 8 and means 1 and 10/3, the cross products sum to 10/3 + 14/3 = 8, and
        // 8 / (3 − 1) = 4. The unchanged data would give 2.
        assertEquals(4.0, covariance.getValueAt("x", "y").doubleValue(), 1e-9);

        WeakReference<CovarianceDataFrame<String, String>> view = new WeakReference<>(covariance);
        covariance = null;
        // Collection is requested up to five times, stopping as soon as the weak reference clears.
        for (int i = 0; i < 5 && view.get() != null; i++) {
            System.gc();
        }
        // This passes only if the source does not keep the covariance view reachable.
        assertNull(view.get());
    }

    /**
     * Rows are joined by " | " and cells by single spaces, each value in its toString form, for
     * example "North 15.0 2".
     */
    private static String cells(AggregateDataFrame<String> frame) {
        StringBuilder sb = new StringBuilder();
        for (Group row : frame.rows()) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            StringBuilder line = new StringBuilder();
            for (String column : frame.columns()) {
                line.append(line.length() > 0 ? " " : "").append(frame.getValueAt(row, column));
            }
            sb.append(line);
        }
        return sb.toString();
    }
}
