/*
 * Maps files accepted by the LLCoords filter to ProfilePlotDataSource, under the type key
 * ProfilePlot rather than a name taken from the class; element parsing is inherited, so its
 * attribute precedence applies.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ProfilePlotDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.DaltevexLLCoordsFileFilter;

import java.io.File;
import java.net.URL;

public class LLCoordsDataFormat extends AbstractFileURLDataFormat {
  /**
   * Lookups by type must use ProfilePlot, which differs from the class and filter names.
   */
  final static String type = "ProfilePlot";

  /**
   * Private and static: one filter shared by all instances, reached only through getFileFilter.
   */
  private final static AbstractFileFilter fileFilter = new DaltevexLLCoordsFileFilter();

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
    return new ProfilePlotDataSource(file);
  }

  @Override
  public DataSource getDataSource(final URL url) {
    return new ProfilePlotDataSource(url);
  }
}
