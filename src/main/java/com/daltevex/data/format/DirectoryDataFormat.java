package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DirectoryDataSource;

import java.io.File;
import java.io.IOException;

import nu.xom.Element;

public class DirectoryDataFormat implements DataFormat {
  final static String type = "Directory";

  @Override
  public String getType() {
    return type;
  }

  /**
   * relativePath, then absolutePath, wins when that file exists. Otherwise path is used whether or
   * not it exists. There is no URL form, as directories come only from files.
   */
  @Override
  public DataSource getDataSource(final Element element) throws IOException {
    return new DirectoryDataSource(element);
  }

  public DataSource getDataSource(final File file) {
    return new DirectoryDataSource(file);
  }

}
