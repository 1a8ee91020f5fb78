/*
 * Builds the child list of a JSON object once, at construction. Each object-valued key gives one
 * object element and each array-valued key gives one element per entry. Scalar values are skipped
 * because elements expose them as attributes.
 */
package com.daltevex.persistence.json;

import com.daltevex.persistence.Element;
import com.daltevex.persistence.Elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONElements implements Elements {

    private final JSONObject jsonObject;
    private final List<Element> children;

    public JSONElements(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        children = new ArrayList<Element>();

        // For example {"a":{}, "b":[{},{}], "c":1} yields three children: a, and b at indexes 0
        // and 1; c is skipped.
        for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
            Object key = iterator.next();
            Object o = jsonObject.get((String)key);
            if (o instanceof JSONObject) {
                children.add(new JSONObjectElement(jsonObject, (String) key));
            } else if (o instanceof JSONArray) {
                System.err.println("Key is array " + key);
                JSONArray jsonArray = (JSONArray) o;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Fails early if the array entry is not an object
                    jsonArray.getJSONObject(i);
                    children.add(new JSONArrayElement(jsonObject, (String) key, i));
                }
            }
        }
    }

    public int size() {
        return children.size();
    }

    public Element get(int index) {
        return children.get(index);
    }
}
