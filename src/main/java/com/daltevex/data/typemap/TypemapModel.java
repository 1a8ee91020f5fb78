package com.daltevex.data.typemap;

/**
 * Maps the type names of a class header (e.g. "Integer", "Date", "java.math.BigDecimal") to the
 * classes of the columns and to builders that create the values from their text.
 */
public interface TypemapModel {

    /**
     * Creates the values of one type from their text.
     */
    interface Builder {
        Class getType();

        Object create(String value) throws InvalidValueException;

        String getName();
    }

    /**
     * @return the builder for the type name, or null if the name is unknown
     */
    Builder findBuilder(String name);

    /**
     * @throws ClassNotFoundException if the name is unknown
     */
    Builder getBuilder(String name) throws ClassNotFoundException;

    /**
     * @throws ClassNotFoundException if the name is unknown
     */
    Class getClass(String name) throws ClassNotFoundException;

    /**
     * @return the type name under which the class is written in a class header
     */
    String getType(Class cl);
}
