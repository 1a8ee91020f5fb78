/*
 * Reads one named value from a JSON object as text for JSONMLElement, giving the value's toString,
 * or null when the key is absent.
 */
package com.daltevex.persistence.jsonml;

import com.daltevex.persistence.Attribute;

import org.json.JSONObject;

public class JSONMLAttribute implements Attribute {
    private final JSONObject jsonObject;
    private final String name;

    public JSONMLAttribute(JSONObject jsonObject, String name) {
        this.jsonObject = jsonObject;
        this.name = name;
    }

    public String getQualifiedName() {
        return name;
    }

    public String getValue() {
        // The value is looked up on each call, not cached.
        if (jsonObject.has(name)) {
            Object v = jsonObject.get(name);
            return v != null ? v.toString() : null;
        } else {
            return null;
        }
    }
}
