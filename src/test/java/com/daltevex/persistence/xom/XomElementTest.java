/*
 * Builds a small DataSource element with a File child through XomElementFactory. The tests
 * serialise it, parse it back with the XOM Builder, check that appendChild keeps the child's
 * attributes, and look for the root's start tag in the written bytes.
 */
package com.daltevex.persistence.xom;

import com.daltevex.persistence.Element;
import com.daltevex.persistence.ElementFactory;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import nu.xom.Builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class XomElementTest {

    private final ElementFactory factory = new XomElementFactory();

    private Element tree() {
        Element root = factory.newElement("DataSource");
        root.addAttribute(factory.newAttribute("type", "csv"));
        Element file = factory.newElement("File");
        file.addAttribute(factory.newAttribute("path", "/x"));
        root.appendChild(file);
        return root;
    }

    @Test
    void treeIsSerialisedAndReadBack() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XomElementSerializer().write(out, tree());
        // The parsed root is wrapped in XomElement so that it can be read through the same Element
        // interface.
        Element back = new XomElement(new Builder().build(new ByteArrayInputStream(out.toByteArray())).getRootElement());
        assertEquals("DataSource", back.getLocalName());
        assertEquals("csv", back.getAttributeValue("type"));
        assertEquals(1, back.getChildElements().size());
        assertEquals("/x", back.getChildElements().get(0).getAttributeValue("path"));
    }

    @Test
    void appendChildKeepsTheChildsAttributes() {
        Element child = tree().getChildElements().get(0);
        assertEquals("File", child.getLocalName());
        assertEquals("/x", child.getAttributeValue("path"));
    }

    @Test
    void serializerWritesTheDocument() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XomElementSerializer().write(out, tree());
        // The bytes are decoded as UTF-8, and the match requires the attribute to be written in
        // double quotes.
        assertTrue(out.toString("UTF-8").contains("<DataSource type=\"csv\">"), out.toString("UTF-8"));
    }
}
