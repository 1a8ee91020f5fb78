/*
 * Exposes a JSON array as a list of elements, wrapping each entry in a new JSONMLElement on every
 * access.
 */
package com.daltevex.persistence.jsonml;

import com.daltevex.persistence.Element;
import com.daltevex.persistence.Elements;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONMLElements implements Elements {

    private final JSONArray jsonArray;

    public JSONMLElements(JSONArray jsonObject) {
        this.jsonArray = jsonObject;
    }

    public int size() {
        return jsonArray.length();
    }

    public Element get(int index) {
        // Every entry must be a JSON object, or the cast throws ClassCastException.
        return new JSONMLElement((JSONObject) jsonArray.get(index));
    }
}
