/*
 * Links the CommaDelimited type to its file filter and to CommaDelimitedDataSource, built from
 * either a file or a URL; element parsing is inherited, so its attribute precedence applies.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.CommaDelimitedDataSource;
import com.daltevex.data.source.DataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.CommaDelimitedFileFilter;

import java.io.File;
import java.net.URL;

public class CommaDelimitedDataFormat extends AbstractFileURLDataFormat {
  /**
   * Key returned by getType; package-private for reads within this package.
   */
  final static String type = "CommaDelimited";

  /**
   * Static and package-private, so one filter instance is shared and other classes in this package
   * can read it directly.
   */
  final static AbstractFileFilter fileFilter = new CommaDelimitedFileFilter();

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
    return new CommaDelimitedDataSource(file);
  }

  @Override
  public DataSource getDataSource(final URL url) {
    return new CommaDelimitedDataSource(url);
  }
}
