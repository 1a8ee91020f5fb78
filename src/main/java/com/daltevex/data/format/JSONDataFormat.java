/*
 * Links the JSON type to its file filter and to JSONDataSource, built from either a file or a URL;
 * element parsing is inherited, so its attribute precedence applies.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.JSONDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.JSONFileFilter;

import java.io.File;
import java.net.URL;

public class JSONDataFormat extends AbstractFileURLDataFormat {
  /**
   * Key returned by getType; package-private for reads within this package.
   */
  final static String type = "JSON";

  /**
   * Static, so one filter instance serves every JSONDataFormat.
   */
  final static AbstractFileFilter fileFilter = new JSONFileFilter();

  @Override
  public AbstractFileFilter getFileFilter() {
    return fileFilter;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public DataSource getDataSource(final File file) {
    return new JSONDataSource(file);
  }

  @Override
  public DataSource getDataSource(final URL url) {
    return new JSONDataSource(url);
  }
}
