/*
 * Links the HTMLTable type to its file filter and to HTMLTableDataSource, built from either a file
 * or a URL; element parsing is inherited, so its attribute precedence applies.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.HTMLTableDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.HtmlTableFileFilter;

import java.io.File;
import java.net.URL;

public class HTMLTableDataFormat extends AbstractFileURLDataFormat {
  /**
   * Key returned by getType; package-private for reads within this package.
   */
  final static String type = "HTMLTable";

  /**
   * Private and static: one filter shared by all instances, reached only through getFileFilter.
   */
  private final static AbstractFileFilter fileFilter = new HtmlTableFileFilter();

  @Override
  public String getType() {
    return type;
  }

  @Override
  public AbstractFileFilter getFileFilter() {
    return fileFilter;
  }

  @Override
  public DataSource getDataSource(final File file) {
    return new HTMLTableDataSource(file);
  }

  @Override
  public DataSource getDataSource(final URL url) {
    return new HTMLTableDataSource(url);
  }
}
