/*
 * Database-backed format with no file filter: it makes JDBCDataSource objects either from explicit
 * connection details plus the driver given to the constructor, or from a stored element.
 */
package com.daltevex.data.format;

import com.daltevex.data.db.DatabaseDriver;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.JDBCDataSource;

import nu.xom.Element;

public class JDBCDataFormat implements DataFormat {
  final static String type = "JDBC";

  private final DatabaseDriver driver;

  public JDBCDataFormat(final DatabaseDriver driver) {
    this.driver = driver;
  }

  /**
   * Hands the held driver over along with the URL, credentials and query text.
   */
  public DataSource getDataSource(final String url, final String username, final String password, final String query) {
    return new JDBCDataSource(driver, url, username, password, query);
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public DataSource getDataSource(final Element element) {
    // The element path builds the source from the element alone and does not pass the held driver.
    return new JDBCDataSource(element);
  }

}
