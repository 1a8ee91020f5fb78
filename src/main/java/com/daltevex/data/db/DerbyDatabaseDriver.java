/*
 * Describes the embedded Derby driver, building URLs that create the database on first connect and
 * upper-casing table names before they are dropped.
 */
package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.SQLException;

public class DerbyDatabaseDriver extends JDBCDatabaseDriver {
    private final static String className = "org.apache.derby.jdbc.EmbeddedDriver";

    @Override
    public String getURL(String host, String database, String username, String password) {
        String result = "jdbc:" + getPrefix() + ":";
        if (database != null) {
            result += database;
            // For database "mydb" the URL is "jdbc:derby:mydb;create=true"; with a null database
            // it is just "jdbc:derby:". Host and credentials are not used.
            result += ";create=true";
        }
        return result;
    }

    @Override
    public void dropTable(Connection connection, String table) throws SQLException {
        super.dropTable(connection, table.toUpperCase());
    }

    public static boolean exist() {
        return exist(className);
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String getPrefix() {
        return "derby";
    }

    @Override
    public String toString() {
        return "Derby";
    }
}
