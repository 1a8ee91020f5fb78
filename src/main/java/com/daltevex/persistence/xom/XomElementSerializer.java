/*
 * Writes an element tree as UTF-8 XML indented by four spaces. It first wraps the root's native
 * XOM element in a new document, so the root must be a XomElement.
 */
package com.daltevex.persistence.xom;

import com.daltevex.persistence.Element;

import java.io.IOException;
import java.io.OutputStream;

import nu.xom.Serializer;

public class XomElementSerializer {

    public void write(OutputStream outputStream, Element root) throws IOException {
        Serializer serializer = new Serializer(outputStream, "UTF-8");
        serializer.setIndent(4);
        serializer.write(new nu.xom.Document(((XomElement) root).getNativeElement()));
    }
}
