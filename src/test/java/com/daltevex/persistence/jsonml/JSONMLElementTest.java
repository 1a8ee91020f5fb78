/*
 * Reads a JSONML object as an Element. tagName gives the local name, and other keys are
 * attributes, so the root counts only type. childNodes entries become child elements.
 */
package com.daltevex.persistence.jsonml;

import com.daltevex.persistence.Element;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JSONMLElementTest {

    @Test
    void jsonmlTreeReadsAsElements() {
        Element root = new JSONMLElement(new JSONObject("{\"tagName\":\"DataSource\",\"type\":\"csv\","
                + "\"childNodes\":[{\"tagName\":\"child\",\"path\":\"/x\"}]}"));
        assertEquals("DataSource", root.getLocalName());
        assertEquals(1, root.getAttributeCount());
        assertEquals("csv", root.getAttributeValue("type"));
        Element child = root.getChildElements().get(0);
        assertEquals("child", child.getLocalName());
        assertEquals("/x", child.getAttributeValue("path"));
    }
}
