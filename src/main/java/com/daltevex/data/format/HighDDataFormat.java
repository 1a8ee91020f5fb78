/*
 * Links the High-D type to its file filter and to HighDDataSource, built from either a file or a
 * URL; element parsing is inherited, so its attribute precedence applies.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.HighDDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.DaltevexHighDFileFilter;

import java.io.File;
import java.net.URL;

public class HighDDataFormat extends AbstractFileURLDataFormat {
  /**
   * The key contains a hyphen, so lookups must match High-D exactly.
   */
  final static String type = "High-D";

  /**
   * Private and static: one filter shared by all instances, reached only through getFileFilter.
   */
  private final static AbstractFileFilter fileFilter = new DaltevexHighDFileFilter();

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
    return new HighDDataSource(file);
  }

  @Override
  public DataSource getDataSource(final URL url) {
    return new HighDDataSource(url);
  }
}
