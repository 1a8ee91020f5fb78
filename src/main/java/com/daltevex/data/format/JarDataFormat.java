/*
 * Jar format that prefers JarDataSource for local files but also returns ZipDataSource, both
 * behind the DataSource type. Element parsing is inherited, so url attributes end in the zip
 * source and file paths try the jar source first.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.JarDataSource;
import com.daltevex.data.source.ZipDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.JarFileFilter;

import java.io.File;
import java.net.URL;

public class JarDataFormat extends AbstractFileURLDataFormat {
  final static String type = "Jar";

  private final static AbstractFileFilter fileFilter = new JarFileFilter();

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

    try {
      // NoClassDefFoundError is an Error, not an Exception, so it is caught here by name; other
      // failures still propagate.
      return new JarDataSource(file);
    } catch (NoClassDefFoundError e) {
      // jar support not available, fall back to reading it as a zip
      return new ZipDataSource(file);
    }
  }

  @Override
  public DataSource getDataSource(final URL url) {
    // URLs always get the zip reader; the jar attempt above is made only for local files.
    return new ZipDataSource(url);
  }
}
