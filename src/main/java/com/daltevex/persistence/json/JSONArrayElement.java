/*
 * Presents one object entry of a JSON array, located by parent object, key and index, as an
 * element. Each call fetches that entry again from the parent, so later changes to the parent show
 * through. Scalar keys act as attributes, and nested objects or arrays become children.
 */
package com.daltevex.persistence.json;

import com.daltevex.persistence.Attribute;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.Elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONArrayElement implements Element {
    private final JSONObject jsonObject;
    private final String name;
    /**
     * Position of the entry within the array stored under name in jsonObject.
     */
    private final int i;

    public JSONArrayElement(JSONObject jsonObject, String name, int i) {
        this.jsonObject = jsonObject;
        this.name = name;
        this.i = i;
    }

    public String getLocalName() {
        return name;
    }

    public Attribute getAttribute(int index) {
        return getAttribute(getAttributes().get(index));
    }

    public int getAttributeCount() {
        return getAttributes().size();
    }

    private List<String> getAttributes() {
        // org.json throws JSONException here if the key is gone, is not an array, or the entry is
        // not an object.
        JSONObject jsonObject = this.jsonObject.getJSONArray(name).getJSONObject(i);
        List<String> children = new ArrayList<String>();
        for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
            Object key = iterator.next();
            Object o = jsonObject.get((String)key);
            if (o instanceof JSONObject || o instanceof JSONArray) continue;
            children.add((String) key);
        }
        return children;
    }

    public Attribute getAttribute(String key) {
        JSONObject jsonObject = this.jsonObject.getJSONArray(name).getJSONObject(i);
        if (jsonObject != null) {
            // Built even when the key is absent, in which case its getValue returns null.
            return new JSONObjectAttribute(jsonObject, key);
        } else {
            return null;
        }
    }

    public String getAttributeValue(String key) {
        Attribute attribute = getAttribute(key);
        return attribute != null ? attribute.getValue() : null;
    }

    public Elements getChildElements() {
        // Children come from this array entry, not from the parent object.
        JSONObject jsonObject = this.jsonObject.getJSONArray(name).getJSONObject(i);
        return new JSONElements(jsonObject);
    }

    public void addAttribute(Attribute attribute) {

    }

    public void appendChild(Element element) {

    }
}
