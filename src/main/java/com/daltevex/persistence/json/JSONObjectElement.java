/*
 * Presents the object stored under one key of a parent JSON object as an element, fetching it
 * again from the parent on each call. Scalar keys of that object act as attributes, and its nested
 * objects and arrays become child elements through JSONElements.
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

public class JSONObjectElement implements Element {
    private final JSONObject jsonObject;
    private final String name;

    public JSONObjectElement(JSONObject jsonObject, String name) {
        this.jsonObject = jsonObject;
        this.name = name;
    }

    public String getLocalName() {
        return name;
    }

    public int getAttributeCount() {
        return getAttributes().size();
    }

    public Attribute getAttribute(int index) {
        return getAttribute(getAttributes().get(index));
    }

    public Attribute getAttribute(String key) {
        // Unlike the array variant, an absent key gives null rather than an attribute. A missing
        // or non-object value under name makes org.json throw JSONException.
        if (jsonObject.getJSONObject(name).has(key)) {
            JSONObject jsonObject = this.jsonObject.getJSONObject(name);
            return new JSONObjectAttribute(jsonObject, key);
        } else {
            return null;
        }
    }

    /**
     * The list is rebuilt on every call and getAttribute(int) indexes into it, so an index only
     * has meaning against the key order at that moment.
     */
    private List<String> getAttributes() {
        JSONObject jsonObject = this.jsonObject.getJSONObject(name);
        List<String> children = new ArrayList<String>();
        for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
            Object key = iterator.next();
            Object o = jsonObject.get((String)key);
            if (o instanceof JSONObject || o instanceof JSONArray) continue;
            children.add((String) key);
        }
        return children;
    }

    public Elements getChildElements() {
        return new JSONElements(jsonObject.getJSONObject(name));
    }

    public String getAttributeValue(String key) {
        Attribute attribute = getAttribute(key);
        return attribute != null ? attribute.getValue() : null;
    }

    public void addAttribute(Attribute attribute) {

    }

    public void appendChild(Element element) {

    }
}
