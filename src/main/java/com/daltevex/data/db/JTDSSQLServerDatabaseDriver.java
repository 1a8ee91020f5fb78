/*
 * Describes the jTDS driver for SQL Server. The inherited URL building uses the jtds:sqlserver
 * prefix, and the inherited getConnection loads the class named here before connecting.
 */
package com.daltevex.data.db;

/**
 * Microsoft SQL Server through the jTDS driver, whose URLs read jdbc:jtds:sqlserver://host/database.
 */
public class JTDSSQLServerDatabaseDriver extends JDBCDatabaseDriver {
    private final static String className = "net.sourceforge.jtds.jdbc.Driver";

    public static boolean exist() {
        return exist(className);
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String getPrefix() {
        return "jtds:sqlserver";
    }

    @Override
    public String toString() {
        return "Microsoft SQL Server (jTDS)";
    }

}
