/*
 * SQL Server support for the JDBC driver layer: it builds semicolon-separated URLs that carry the
 * database name and, without a user name, integrated security. Database listing uses catalogs, and
 * table listing qualifies each name with its schema. Connections come from the inherited
 * getConnection and are closed after each listing.
 */
package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLServerDatabaseDriver extends JDBCDatabaseDriver {

  private static final String className = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

  public static boolean exist() {
    return exist(className);
  }

  @Override
  public String getClassName() {
    return className;
  }

  @Override
  public String getPrefix() {
    return "sqlserver";
  }

  @Override
  public Iterable<String> getDatabases(String host, String username, String password) throws SQLException {
    String url = getURL(host, null, username, password);
    List<String> databases = new ArrayList<>();
    try (Connection conn = getConnection(url, username, password)) {
      // On SQL Server the databases are JDBC catalogs, not schemas, so getCatalogs is read here.
      ResultSet schemas = conn.getMetaData().getCatalogs();
      while (schemas.next()) {
        databases.add(schemas.getString(1));
      }
    }
    return databases;
  }

  @Override
  public Iterable<String> getTables(String url, String database, String username, String password) throws SQLException {
    List<String> tables = new ArrayList<>();
    try (Connection conn = getConnection(url, username, password)) {
      DatabaseMetaData meta = conn.getMetaData();
      // Only base tables match the TABLE type, so views are left out; the % pattern matches every
      // name in every schema.
      ResultSet result = meta.getTables(null, null, "%", new String[]{"TABLE"});
      while (result.next()) {
        String tableName = result.getString("TABLE_NAME");
        String schemaName = result.getString("TABLE_SCHEM");
        if (schemaName != null) {
          // Names are qualified, so table Orders in schema dbo is listed as dbo.Orders; rows with
          // no schema keep the bare name.
          tableName = schemaName + "." + tableName;
        }
        tables.add(tableName);
      }
    }
    return tables;
  }

  @Override
  public String toString() {
    return "Microsoft SQL Server";
  }

  @Override
  public String getURL(String host, String schema, String username, String password) {
    String url = "jdbc:" + getPrefix() + ":";
    if (host != null) {
      url += "//" + host;
    }
    url += ";";
    if (schema != null) {
      url += "databaseName=" + schema + ";";
    }
    // without a user name, fall back to Windows authentication
    if ((username == null) || (username.equals(""))) {
      url += "integratedSecurity=true;";
    }
    return url;
  }
}
