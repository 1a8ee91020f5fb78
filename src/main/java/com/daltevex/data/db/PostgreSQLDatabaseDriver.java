/*
 * PostgreSQL support for the JDBC driver layer: it lists the server's databases by querying the
 * system catalog, and turns a date string into a to_date SQL expression. URL building is inherited
 * from the base driver, with postgresql as the prefix.
 */
package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PostgreSQLDatabaseDriver extends JDBCDatabaseDriver {
  private static final String className = "org.postgresql.Driver";

  public static boolean exist() {
    return exist(className);
  }

  @Override
  public String getClassName() {
    return className;
  }

  @Override
  public String getPrefix() {
    return "postgresql";
  }

  @Override
  public String toString() {
    return "PostgreSQL";
  }

  @Override
  public Iterable<String> getDatabases(String host, String username, String password) throws SQLException {
    // Connects to the postgres database because a connection needs some database to query
    // pg_database from, whatever the caller will open later.
    String url = getURL(host, "postgres", username, password);
    List<String> databases = new ArrayList<>();
    // Skipping rows where datistemplate is true leaves out template databases such as template0
    // and template1.
    String query = "select datname from pg_catalog.pg_database where not datistemplate";
    try (Connection conn = DriverManager.getConnection(url, username, password)) {
      PreparedStatement pst = conn.prepareStatement(query);
      ResultSet schemas = pst.executeQuery();
      while (schemas.next()) {
        databases.add(schemas.getString(1));
      }
    }
    return databases;
  }

  @Override
  public String generateParseDate(String date) {
    // escape single quotes so the value stays inside the SQL string literal
    String escaped = date != null ? date.replace("'", "''") : null;
    // The text must read year-month-day to match the pattern; for example, input a'b becomes
    // to_date('a''b', 'YYYY-MM-DD').
    return "to_date('" + escaped + "', 'YYYY-MM-DD')";
  }
}
