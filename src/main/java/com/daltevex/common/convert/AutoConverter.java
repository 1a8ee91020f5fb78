package com.daltevex.common.convert;

/**
 * Picks a type for a column from its values and converts them.
 */
public interface AutoConverter {

    /**
     * @return true if the column type was set
     */
    boolean convert(TypeConverter.Input input, TypeConverter.Output output);
}
