/*
 * Excel format whose element parsing keeps the inherited attribute precedence but also carries an
 * optional sheet name into ExcelDataSource. The element path always goes through the two-argument
 * overloads, so the sheet reaches the source; the one-argument File and URL overloads, used by
 * generic callers, build a source without a sheet.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ExcelDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.MicrosoftExcelFileFilter;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import nu.xom.Element;

public class ExcelDataFormat extends AbstractFileURLDataFormat {
  final static String type = "Excel";

  final static AbstractFileFilter fileFilter = new MicrosoftExcelFileFilter();

  @Override
  public DataSource getDataSource(Element element) throws IOException {
    element.getAttributeValue("type");
    // Read before any branch so that every path below passes the same sheet name; it is null when
    // the attribute is absent.
    final String sheetName = element.getAttributeValue("sheet");
    String s = element.getAttributeValue("url");
    if (s != null) {
      // A url attribute wins over every path attribute, and a malformed value throws
      // MalformedURLException, an IOException.
      return getDataSource(new URL(s), sheetName);
    }

    s = element.getAttributeValue("relativePath");
    if (s != null) {
      final File file = new File(s);
      // relativePath and then absolutePath count only if that file exists; otherwise control falls
      // through.
      if (file.exists()) {
        return getDataSource(file, sheetName);
      }
    }

    s = element.getAttributeValue("absolutePath");
    if (s != null) {
      final File file = new File(s);
      if (file.exists()) {
        return getDataSource(file, sheetName);
      }
    }

    final String path = element.getAttributeValue("path");
    // The final fallback is used whether or not the file exists; a missing path attribute makes
    // new File(null) throw NullPointerException.
    final File file = new File(path);
    return getDataSource(file, sheetName);
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public AbstractFileFilter getFileFilter() {
    return fileFilter;
  }

  @Override
  public DataSource getDataSource(File file) {
    // Builds a source without a sheet name; only the element path and the two-argument overloads
    // pass one.
    return new ExcelDataSource(file);
  }

  @Override
  public DataSource getDataSource(URL url) {
    return new ExcelDataSource(url);
  }

  public DataSource getDataSource(File file, final String sheetName) {
    return new ExcelDataSource(file, sheetName);
  }


  public DataSource getDataSource(URL url, final String sheetName) {
    return new ExcelDataSource(url, sheetName);
  }
}
