/*
 * Oracle support for the JDBC driver layer: it builds thin-driver URLs, lists schemas as the
 * databases to pick from, and lists tables and views, optionally for one schema. Each listing
 * opens its own connection through DriverManager, passes the credentials apart from the URL, and
 * closes it when the loop ends.
 */
package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OracleDatabaseDriver extends JDBCDatabaseDriver {

  private static final String className = "oracle.jdbc.driver.OracleDriver";

  public static boolean exist() {
    return exist(className);
  }

  @Override
  public String getClassName() {
    return className;
  }

  @Override
  public String getURL(final String host, final String schema, final String username, final String password) {
    // Host text follows the @, so host db1:1521:XE gives jdbc:oracle:thin:@db1:1521:XE; schema and
    // credentials never enter the URL, and with a null host the result is jdbc:oracle:thin: alone.
    String url = "jdbc:" + getPrefix() + ":";
    if (host != null) {
      url += "@" + host;
    }
    return url;
  }

  @Override
  public String getQuery(String query) {
    return query;
  }

  @Override
  public String getPrefix() {
    return "oracle:thin";
  }

  @Override
  public Iterable<String> getDatabases(String host, String username, String password) throws SQLException {
    String url = getURL(host, null, username, password);
    List<String> databases = new ArrayList<>();
    try (Connection conn = DriverManager.getConnection(url, username, password)) {
      // Oracle schemas stand in for databases here; column 1 of getSchemas is the schema name.
      ResultSet schemas = conn.getMetaData().getSchemas();
      while (schemas.next()) {
        databases.add(schemas.getString(1));
      }
    }
    return databases;
  }

  @Override
  public Iterable<String> getTables(String url, String database, String username, String password) throws SQLException {
    List<String> tables = new ArrayList<>();
    try (Connection conn = DriverManager.getConnection(url, username, password)) {
      DatabaseMetaData meta = conn.getMetaData();
      // Null catalog, schema and name patterns fetch every visible table and view. The schema test
      // below ignores case, and a null database keeps every row, so the same table name in two
      // schemas is listed twice, unqualified.
      ResultSet result = meta.getTables(null, null, null, new String[]{"TABLE", "VIEW"});
      while (result.next()) {
        String schema = result.getString("TABLE_SCHEM");
        if (database != null && !database.equalsIgnoreCase(schema)) {
          continue;
        }
        tables.add(result.getString("TABLE_NAME"));
      }
    }
    return tables;
  }

  @Override
  public String toString() {
    return "Oracle";
  }
}
