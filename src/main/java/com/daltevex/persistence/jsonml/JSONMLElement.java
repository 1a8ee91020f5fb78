/*
 * Maps a JSON object to an element where the tagName key gives the name, the childNodes array
 * holds the child objects and every other key is an attribute. Attribute and child views read the
 * object directly on each call, and both mutators throw, so the element is read-only.
 */
package com.daltevex.persistence.jsonml;

import com.daltevex.persistence.Attribute;
import com.daltevex.persistence.DefaultElements;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.Elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JSONMLElement implements Element {
    private final JSONObject jsonObject;

    public JSONMLElement(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getLocalName() {
        // getString throws JSONException when tagName is missing.
        return jsonObject.getString("tagName");
    }

    public int getAttributeCount() {
        return getAttributes().size();
    }

    public Attribute getAttribute(int index) {
        return getAttribute(getAttributes().get(index));
    }

    public Attribute getAttribute(String key) {
        if (jsonObject.has(key)) {
            return new JSONMLAttribute(jsonObject, key);
        } else {
            return null;
        }
    }

    private List<String> getAttributes() {
        List<String> children = new ArrayList<String>();
        for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
            Object key = iterator.next();
            // These two keys carry structure, so they never count as attributes:
            // {"tagName":"p","id":"x","childNodes":[]} has one attribute, id.
            if (key.equals("tagName") || key.equals("childNodes")) continue;
            children.add((String) key);
        }
        return children;
    }

    public Elements getChildElements() {
        // optJSONArray returns null both when childNodes is missing and when it is not an array,
        // and either case gives an empty child list.
        if (jsonObject.optJSONArray("childNodes") != null)
            return new JSONMLElements(jsonObject.getJSONArray("childNodes"));
        else
            return new DefaultElements();
    }

    public String getAttributeValue(String key) {
        Attribute attribute = getAttribute(key);
        return attribute != null ? attribute.getValue() : null;
    }

    public void addAttribute(Attribute attribute) {
        throw new UnsupportedOperationException();
    }

    public void appendChild(Element element) {
        throw new UnsupportedOperationException();
    }
}
