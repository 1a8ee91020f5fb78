/*
 * Builds a frame with one Integer column holding one = 1 and five = 5. The query builder's
 * smallerThan and greaterThan must compare the cell against the value: v < 3 finds only one, and v
 * > 3 finds only five.
 */
package com.daltevex.molap.dataframe.rowmajor;

import org.junit.jupiter.api.Test;

import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HashMapRowMajorDataFrameTest {

    @Test
    void smallerAndGreaterThanCompareTheCellWithTheValue() {
        HashMapRowMajorDataFrame<String, String, Object> frame = new HashMapRowMajorDataFrame<>(new HashMapRowMajorDataFrame.Column<>("v", Integer.class));
        frame.addRow("one");
        frame.setValueAt("one", "v", 1);
        frame.addRow("five");
        frame.setValueAt("five", "v", 5);
        QueryBuilder<String, String, Object> query = frame.getQueryBuilder();
        assertEquals(Collections.singletonList("one"), frame.retrieve(query.smallerThan("v", 3)));
        assertEquals(Collections.singletonList("five"), frame.retrieve(query.greaterThan("v", 3)));
    }
}
