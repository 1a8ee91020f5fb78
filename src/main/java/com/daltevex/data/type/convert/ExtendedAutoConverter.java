/*
 * Picks a target type for one column of values and converts it, returning whether any type was
 * set. The common-type check runs first and on its own. An else-if chain then tries numbers,
 * booleans, dates, URLs, geometries, byte arrays and colors in that order, and converts with the
 * first one that accepts the input. Each call builds fresh converter objects, so nothing is kept
 * between calls.
 */
package com.daltevex.data.type.convert;

import com.daltevex.common.convert.AutoConverter;
import com.daltevex.common.convert.ToBooleanTypeConverter;
import com.daltevex.common.convert.ToCommonTypeConverter;
import com.daltevex.common.convert.ToIntegerTypeConverter;
import com.daltevex.common.convert.TypeConverter;

/**
 * This class represents an extended application of the auto-converters also including e.g. ISO 8601 as date format.
 */
public class ExtendedAutoConverter implements AutoConverter {
    @Override
    public boolean convert(TypeConverter.Input input, TypeConverter.Output output) {
        boolean fireEvent = false;

        ToCommonTypeConverter toCommonTypeConverter = new ToCommonTypeConverter();
        ToDoubleFormatTypeConverter toDoubleTypeConverter = new ToDoubleFormatTypeConverter();
        ToIntegerTypeConverter toIntegerTypeConverter = new ToIntegerTypeConverter();
        ToDateTypeConverter toDateTypeConverter = new ToDateTypeConverter();
        ToBooleanTypeConverter toBooleanTypeConverter = new ToBooleanTypeConverter();
        ToURLTypeConverter toURLTypeConverter = new ToURLTypeConverter();
        ToGeometryTypeConverter toGeometryTypeConverter = new ToGeometryTypeConverter();

        ToByteArrayTypeConverter toByteArrayTypeConverter = new ToByteArrayTypeConverter();
        ToColorTypeConverter toColorTypeConverter = new ToColorTypeConverter();

        // check for common type
        if (toCommonTypeConverter.isConvertable(input)) {
            // This type is only a fallback: any converter that matches below calls setType again
            // and replaces it.
            output.setType(toCommonTypeConverter.getCommon());
            fireEvent = true;
        }

        // check for double
        if (toDoubleTypeConverter.isConvertable(input)) {
            // A column that passes the double check is narrowed to the integer type when the
            // integer converter also accepts it, so whole-number columns are not widened to
            // Double.
            if (toIntegerTypeConverter.isConvertable(input)) {
                output.setType(toIntegerTypeConverter.convert(input, output));
            } else {
                output.setType(toDoubleTypeConverter.convert(input, output));
            }
            fireEvent = true;
        } else if (toBooleanTypeConverter.isConvertable(input)) {
            output.setType(toBooleanTypeConverter.convert(input, output));
            fireEvent = true;
        } else if (toDateTypeConverter.isConvertable(input)) {
            output.setType(toDateTypeConverter.convert(input, output));
            fireEvent = true;
        } else if (toURLTypeConverter.isConvertable(input)) {
            output.setType(toURLTypeConverter.convert(input, output));
            fireEvent = true;
        } else if (toGeometryTypeConverter.isConvertable(input)) {
            output.setType(toGeometryTypeConverter.convert(input, output));
            fireEvent = true;

            // convert to common type
            if (toCommonTypeConverter.isConvertable(input)) {
                output.setType(toCommonTypeConverter.getCommon());
                fireEvent = true;
            }
        } else if (toByteArrayTypeConverter.isConvertable(input)) {
            output.setType(toByteArrayTypeConverter.convert(input, output));
            fireEvent = true;
        } else if (toColorTypeConverter.isConvertable(input)) {
            output.setType(toColorTypeConverter.convert(input, output));
            fireEvent = true;
        }
        return fireEvent;
    }
}
