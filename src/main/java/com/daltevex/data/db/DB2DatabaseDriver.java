/*
 * Describes the IBM DB2 JDBC driver: its driver class name, the URL prefix db2 and its display
 * name, which the factory matches on.
 */
package com.daltevex.data.db;

public class DB2DatabaseDriver extends JDBCDatabaseDriver {
    private final static String className = "com.ibm.db2.jcc.DB2Driver";

    public static boolean exist() {
        return exist(className);
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String getPrefix() {
        return "db2";
    }

    @Override
    public String toString() {
        return "IBM DB2";
    }

}
