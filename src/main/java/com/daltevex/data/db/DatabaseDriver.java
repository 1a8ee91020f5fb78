package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * One database vendor: connection URLs, the mapping between JDBC columns and Java classes, and
 * CREATE TABLE text.
 */
public interface DatabaseDriver {

    public String getURL(String host, String database, String username, String password);

    /**
     * Returns a SQL query expression for a table or view name that is canonical. For instance, for
     * PostgreSQL the query "SELECT * FROM xxx" would convert the table name "XXX" to lower case, whereas
     * "SELECT * FROM \"XXX\"" would not change the table name.
     *
     * @param name a table or view name
     * @return
     */
    public String getQuery(String name);

    public Iterable<String> getDatabases(String host, String username, String password) throws SQLException;

    public Iterable<String> getTables(String host, String database, String username, String password) throws SQLException ;

    /**
     * col is a JDBC column index starting at 1. The class returned here is the type later passed
     * to getColumnValue for that column.
     */
    public Class getColumnType(ResultSetMetaData md, int col) throws SQLException;

    public Object getColumnValue(ResultSet resultset, Class type, int col) throws SQLException;

    public String createTable(String tableName, TableModel table, ResultSetMetaData md, ResultSet primary) throws SQLException;

    public String createTable(String tableName, TableModel table, String ... primaryKeys) throws SQLException;

    public void dropTable(Connection connection, String table) throws SQLException;

    public Connection getConnection(String url, String username, String password) throws SQLException;

    public String generateParseDate(String columnName);

    public String generateIsNull(String columnName);

    boolean isNetworkEnabled();

}
