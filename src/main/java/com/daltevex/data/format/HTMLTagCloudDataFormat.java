/*
 * Links the HTMLTagCloud type to the HTML text file filter and to HTMLTagCloudDataSource, built
 * from either a file or a URL; element parsing is inherited, so its attribute precedence applies.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.HTMLTagCloudDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.HtmlTextFileFilter;

import java.io.File;
import java.net.URL;

public class HTMLTagCloudDataFormat extends AbstractFileURLDataFormat {

  /**
   * Key returned by getType; package-private for reads within this package.
   */
  final static String type = "HTMLTagCloud";

  /**
   * Private and static: one filter shared by all instances, reached only through getFileFilter.
   */
  private final static AbstractFileFilter fileFilter = new HtmlTextFileFilter();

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
    return new HTMLTagCloudDataSource(file);
  }

  @Override
  public DataSource getDataSource(final URL url) {
    return new HTMLTagCloudDataSource(url);
  }
}
