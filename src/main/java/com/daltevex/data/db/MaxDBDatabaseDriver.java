package com.daltevex.data.db;

/**
 * SAP MaxDB; its JDBC driver is not served by Maven Central, so exist() is false unless its jar is
 * added to the class path.
 */
public class MaxDBDatabaseDriver extends JDBCDatabaseDriver {
    private final static String className = "com.sap.dbtech.jdbc.DriverSapDB";

    public static boolean exist() {
        return exist(className);
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String getPrefix() {
        return "sapdb";
    }

    @Override
    public String toString() {
        return "MaxDB";
    }

}
