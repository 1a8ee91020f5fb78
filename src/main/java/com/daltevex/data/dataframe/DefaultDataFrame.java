package com.daltevex.data.dataframe;

import com.daltevex.data.TableModelDataFrame;
import com.daltevex.data.type.convert.ExtendedAutoConverter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.importer.SimpleDataFrame;

import javax.swing.table.TableModel;

/**
 * An in-memory data frame holding a copy of a table model or of another data frame. Rows are keyed
 * by their position and columns by their name, whatever the type arguments say.
 */
public class DefaultDataFrame<R, C, V> extends SimpleDataFrame {

    public DefaultDataFrame(TableModel tableModel) {
        this(tableModel, false);
    }

    /**
     * @param autoConvert whether text columns are converted to the types their values fit
     *                    (numbers, dates, booleans, URLs, geometries, colours, binaries)
     */
    public DefaultDataFrame(TableModel tableModel, boolean autoConvert) {
        super(new TableModelDataFrame(tableModel), autoConvert ? new ExtendedAutoConverter() : null);
    }

    public DefaultDataFrame(DataFrame dataFrame) {
        super(dataFrame, null);
    }
}
