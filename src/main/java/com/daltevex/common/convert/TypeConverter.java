package com.daltevex.common.convert;

/**
 * Converts the values of one column to a type: isConvertable checks every value, convert writes
 * the converted values to the output and returns the new column type.
 */
public interface TypeConverter {

    /**
     * The column read: its current type and its values.
     */
    interface Input {
        Class getType();

        Object get(int index);

        int size();
    }

    /**
     * The column written: its new type and its converted values.
     */
    interface Output {
        void setType(Class type);

        void set(int index, Object value);
    }

    boolean isConvertable(Input input);

    Class convert(Input input, Output output);

    Class getType();
}
