/*
 * Links the Arrow type to its file filter and to ArrowDataSource, which the inherited element
 * parsing reaches through the File and URL overloads.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.ArrowDataSource;
import com.daltevex.data.source.DataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.ArrowFileFilter;

import java.io.File;
import java.net.URL;

public class ArrowDataFormat extends AbstractFileURLDataFormat {
  /**
   * Key returned by getType; package-private, so other classes in this package can read it.
   */
  final static String type = "Arrow";

  /**
   * Static, so one filter instance serves every ArrowDataFormat.
   */
  final static AbstractFileFilter fileFilter = new ArrowFileFilter();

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
    return new ArrowDataSource(file);
  }

  @Override
  public DataSource getDataSource(final URL url) {
    return new ArrowDataSource(url);
  }
}
