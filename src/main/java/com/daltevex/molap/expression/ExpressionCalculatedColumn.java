/*
 * Defines a derived column of a wrapped data frame whose values come from a prefuse expression
 * evaluated per row. The expression text is parsed on construction and again on each
 * setExpressionString call. Each value lookup wraps the row key in a DataFrameTuple. The column
 * type is the expression's type against a DataFrameSchema, converted to its wrapper class.
 */
package com.daltevex.molap.expression;

import com.daltevex.molap.dataframe.WrappedDataFrame;

import prefuse.data.expression.Expression;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.util.TypeLib;

public class ExpressionCalculatedColumn<R, C, V> extends WrappedDataFrame.DerivedColumn<R, C, V> {
    private String expressionString;
    private Expression expression;
    private C column;

    public ExpressionCalculatedColumn(C column, String expressionString) {
        // The parent receives Object.class, but getType answers from the expression instead.
        super(column, Object.class);

        this.column = column;
        this.expressionString = expressionString;
        this.expression = ExpressionParser.parse(expressionString);
    }

    @Override
    public C getKey() {
        return column;
    }

    @Override
    public Class getType(WrappedDataFrame dataFrame) {
        return TypeLib.getWrapperType(expression.getType(new DataFrameSchema(dataFrame)));
    }

    @Override
    public Object getValue(WrappedDataFrame dataFrame, Object r) {
        try {
            // Any exception during evaluation, including a row key that is not an Integer, turns
            // the cell into null.
            return expression.get(new DataFrameTuple(dataFrame, (Integer) r));
        } catch (Exception e) {
            return null;
        }
    }


    public String getExpressionString() {
        return expressionString;
    }

    public void setExpressionString(String expressionString) {
        this.expressionString = expressionString;
        this.expression = ExpressionParser.parse(expressionString);
    }

    public void setColumnName(C text) {
        // Only the key returned by getKey changes; the expression is left as it is.
        this.column = text;
    }
}
