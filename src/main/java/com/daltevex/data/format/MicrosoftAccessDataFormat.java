/*
 * Links the MicrosoftAccess type to its file filter and to MicrosoftAccessDataSource, built from
 * either a file or a URL; element parsing is inherited, so its attribute precedence applies.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftAccessDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.MicrosoftAccessFileFilter;

import java.io.File;
import java.net.URL;

public class MicrosoftAccessDataFormat extends AbstractFileURLDataFormat {
  /**
   * Key returned by getType; package-private for reads within this package.
   */
  final static String type = "MicrosoftAccess";

  /**
   * Private and static: one filter shared by all instances, reached only through getFileFilter.
   */
  private final static AbstractFileFilter fileFilter = new MicrosoftAccessFileFilter();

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
    return new MicrosoftAccessDataSource(file);
  }

  @Override
  public DataSource getDataSource(final URL url) {
    return new MicrosoftAccessDataSource(url);
  }
}
