/*
 * Turns a stored XML element into a data source for file- or URL-backed formats, leaving
 * subclasses to supply the File and URL overloads it calls. A url attribute wins outright;
 * relativePath and then absolutePath are used only if that file exists; path is the last resort.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import nu.xom.Element;

public abstract class AbstractFileURLDataFormat implements FileURLDataFormat {
  @Override
  public DataSource getDataSource(final Element element) throws IOException {
    element.getAttributeValue("type");
    String s = element.getAttributeValue("url");
    if (s != null) {
      // A malformed url value makes new URL throw MalformedURLException, which leaves the method
      // as its IOException.
      return getDataSource(new URL(s));
    }

    s = element.getAttributeValue("relativePath");
    if (s != null) {
      final File file = new File(s);
      if (file.exists()) {
        return getDataSource(file);
      }
    }

    s = element.getAttributeValue("absolutePath");
    if (s != null) {
      final File file = new File(s);
      if (file.exists()) {
        return getDataSource(file);
      }
    }

    final String path = element.getAttributeValue("path");
    // Used whether or not the file exists; if path is absent too, new File(null) throws
    // NullPointerException.
    final File file = new File(path);
    return getDataSource(file);
  }

}
