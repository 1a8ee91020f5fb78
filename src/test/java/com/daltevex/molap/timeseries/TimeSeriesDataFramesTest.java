/*
 * Builds four rows of id, time and value, and views them through TimeSeriesDataFrames keyed by
 * time and id. The static view keyed by MultiKey must show only the rows of the selected time, in
 * row order.
 */
package com.daltevex.molap.timeseries;

import com.daltevex.molap.dataframe.rowmajor.HashMapRowMajorDataFrame;
import com.daltevex.molap.index.MultiKey;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TimeSeriesDataFramesTest {

    @Test
    void staticViewHoldsTheRowsOfTheSelectedTime() {
        HashMapRowMajorDataFrame<Integer, String, Object> frame = new HashMapRowMajorDataFrame<>(new HashMapRowMajorDataFrame.Column<>("id", String.class),
                new HashMapRowMajorDataFrame.Column<>("time", Long.class), new HashMapRowMajorDataFrame.Column<>("value", Double.class));
        Object[][] data = {{"a", 1L, 10.0}, {"b", 1L, 20.0}, {"a", 2L, 11.0}, {"b", 2L, 21.0}};
        for (int r = 0; r < data.length; r++) {
            frame.addRow(r);
            frame.setValueAt(r, "id", data[r][0]);
            frame.setValueAt(r, "time", data[r][1]);
            frame.setValueAt(r, "value", data[r][2]);
        }
        TimeSeriesDataFrames.Static<MultiKey, String, Object> view = new TimeSeriesDataFrames<>(frame, "time", "id").getStatic();
        // The time is passed as a Long, the type the time column holds.
        view.getTime().setSelected(2L);

        List<Object> values = new ArrayList<>();
        for (MultiKey row : view.rows()) {
            values.add(view.getValueAt(row, "value"));
        }
        // Time 2 keeps a with 11.0 and b with 21.0, and drops the time-1 rows.
        assertEquals(List.of(11.0, 21.0), values);
    }
}
