package com.daltevex.resources.properties;

import java.util.Hashtable;
import java.util.Map;

/**
 * Keyed values (settings, texts, colours) of a program. Changes are told as {@link PropertiesEvent}s.
 */
public interface PropertiesModel {

    boolean isAvailable(String key);

    Object getValue(String key);

    void setValue(String key, Object value);

    void setValues(PropertiesModel propertiesModel);

    void setValues(Hashtable hashtable);

    /**
     * Replaces all values by those of propertiesModel.
     */
    void resetValues(PropertiesModel propertiesModel);

    Map getMap();
}
