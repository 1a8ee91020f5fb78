/*
 * Links the GeoJSON type to its file filter and to GeoJSONDataSource, built from either a file or
 * a URL; element parsing is inherited, so its attribute precedence applies.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.GeoJSONDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.GeoJSONFileFilter;

import java.io.File;
import java.net.URL;

public class GeoJSONDataFormat extends AbstractFileURLDataFormat {

  /**
   * Key returned by getType; package-private for reads within this package.
   */
  final static String type = "GeoJSON";

  /**
   * Static, so one filter instance serves every GeoJSONDataFormat.
   */
  final static AbstractFileFilter fileFilter = new GeoJSONFileFilter();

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
    return new GeoJSONDataSource(file);
  }

  @Override
  public DataSource getDataSource(final URL url) {
    return new GeoJSONDataSource(url);
  }

}
