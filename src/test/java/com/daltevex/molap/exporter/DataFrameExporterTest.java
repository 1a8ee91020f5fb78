/*
 * Checks the CSV text that DataFrameExporter writes: a header row, then one line per row, each
 * ending in "\n". Aggregated sums appear as 15 rather than 15.0.
 */
package com.daltevex.molap.exporter;

import com.daltevex.molap.aggregates.AggregateDataFrame;
import com.daltevex.molap.dataframe.JsonDataFrame;
import com.daltevex.molap.dataframe.rowmajor.HashMapRowMajorDataFrame;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DataFrameExporterTest {

    @Test
    void exportsAnAggregationAsCsv() throws Exception {
        JsonDataFrame frame = new JsonDataFrame("{\"data\":[{\"Region\":\"North\",\"Sales\":10},"
                + "{\"Region\":\"South\",\"Sales\":20},{\"Region\":\"North\",\"Sales\":5}]}");
        AggregateDataFrame<String> byRegion = frame.aggregate(frame.getSum("Sales"), frame.getCount("Sales")).drillDown("Region");
        assertEquals("Region,Sum(Sales),Count(Sales)\nNorth,15,2\nSouth,20,1\n", DataFrameExporter.exportCSV(byRegion));
    }

    @Test
    void quotesAJoinedArrayThatHoldsTheDelimiter() throws Exception {
        HashMapRowMajorDataFrame<String, String, Object> frame = new HashMapRowMajorDataFrame<>(new HashMapRowMajorDataFrame.Column<>("Path", String[].class));
        frame.addRow("r");
        // The array cell is joined with "." into one field, and because that field contains the
        // comma delimiter it must be quoted.
        frame.setValueAt("r", "Path", new String[]{"Smith, J", "x"});
        assertEquals("Path\n\"Smith, J.x\"\n", DataFrameExporter.exportCSV(frame));
    }
}
