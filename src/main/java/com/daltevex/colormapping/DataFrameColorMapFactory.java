package com.daltevex.colormapping;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.molap.dataframe.DataFrame;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds the color map of a data frame column: continuous over the column's range for numbers,
 * one color per distinct value otherwise.
 */
public class DataFrameColorMapFactory {

    private DataFrameColorMapFactory() {
    }

    /**
     * A numeric column with both bounds gets a continuous color map from min to max; any other
     * column a qualitative one.
     */
    public static <Row, Column, Color> MutableColorMap<Color> createColorMap(final ColorMapFactory<Color> colorMapFactory, final DataFrame<Row, Column, ?> dataFrame, final Column column, final Number min, final Number max) {
        final Class type = dataFrame.getColumnClass(column);
        if (min != null && max != null && type != null && Number.class.isAssignableFrom(type)) {
            return colorMapFactory.createAutoContinuousColorMap(min, max);
        }
        return createQualitativeColorMap(colorMapFactory, dataFrame, column);
    }

    /**
     * One color per distinct value of the column, in the order the values first occur. Null
     * values are left out.
     */
    public static <Row, Column, Color> MutableColorMap<Color> createQualitativeColorMap(final ColorMapFactory<Color> colorMapFactory, final DataFrame<Row, Column, ?> dataFrame, final Column column) {
        final Set<Object> values = new LinkedHashSet<Object>();
        for (Row row : dataFrame.rows()) {
            final Object value = dataFrame.getValueAt(row, column);
            if (value != null) {
                values.add(value);
            }
        }
        return colorMapFactory.createQualitativeColorMap(new ArrayList<Object>(values));
    }
}
