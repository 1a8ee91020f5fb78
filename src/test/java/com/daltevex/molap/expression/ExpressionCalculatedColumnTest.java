/*
 * Wraps a one-row frame, copies its original columns, and adds column c from the expression a * 10
 * + b: 1 · 10 + 2 gives 12 as a number, in 3 columns.
 */
package com.daltevex.molap.expression;

import com.daltevex.molap.dataframe.JsonDataFrame;
import com.daltevex.molap.dataframe.WrappedDataFrame;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ExpressionCalculatedColumnTest {

    @Test
    void derivedColumnEvaluatesTheExpressionPerRow() {
        WrappedDataFrame<Integer, String, Object> frame = new WrappedDataFrame<>(new JsonDataFrame("{\"data\":[{\"a\":1,\"b\":2}]}"));
        frame.addOriginalColumns();
        frame.addDerivedColumn(new ExpressionCalculatedColumn<>("c", "a * 10 + b"));
        assertEquals(3, frame.getColumnCount());
        assertEquals(12.0, ((Number) frame.getValueAt(0, "c")).doubleValue());
    }
}
