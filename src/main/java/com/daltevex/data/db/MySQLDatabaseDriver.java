/*
 * Names the MySQL JDBC driver class and the mysql URL prefix, and quotes table names with back
 * ticks instead of the double quotes used by the parent.
 */
package com.daltevex.data.db;

public class MySQLDatabaseDriver extends JDBCDatabaseDriver {
    private final static String className = "com.mysql.cj.jdbc.Driver";

    /**
     * MySQL quotes identifiers with back ticks.
     */
    @Override
    public String getQuery(String name) {
        String query = super.getQuery(name);
        // The parent returns a query unchanged and wraps only a table name, so equality tells the
        // two cases apart: db.orders becomes SELECT * FROM `db`.`orders`.
        return query.equals(name) ? query : "SELECT * FROM " + quote(name, "`");
    }

    public static boolean exist() {
        return exist(className);
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String getPrefix() {
        return "mysql";
    }

    @Override
    public String toString() {
        return "MySQL";
    }

}
