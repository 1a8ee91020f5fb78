package com.daltevex.data.db;

/**
 * The JDBC-ODBC bridge, which Java 8 removed; exist() is false unless a bridge with this class
 * name is on the class path.
 */
public class ODBCDatabaseDriver extends JDBCDatabaseDriver {
    private final static String className = "sun.jdbc.odbc.JdbcOdbcDriver";

    /**
     * The database is an ODBC data source name; host and credentials are not part of the URL.
     */
    @Override
    public String getURL(String host, String database, String username, String password) {
        String result = "jdbc:" + getPrefix() + ":";
        if (database != null) {
            result += database;
        }
        return result;
    }

    public static boolean exist() {
        return exist(className);
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String getPrefix() {
        return "odbc";
    }

    @Override
    public String toString() {
        return "ODBC";
    }

}
