/*
 * Adapts the generic JDBC driver to HSQLDB the same way the H2 driver does for reading: columns
 * whose type name is VARBINARY are read as JTS geometries decoded from WKB. URLs name only the
 * database, and table names are upper-cased before a drop.
 */
package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;

public class HSQLDBDatabaseDriver extends JDBCDatabaseDriver {
    private final static String className = "org.hsqldb.jdbc.JDBCDriver";

    @Override
    public Class getColumnType(ResultSetMetaData md, int col) throws SQLException {
        // The match is on the exact type name string rather than the JDBC type code.
        if ("VARBINARY".equals(md.getColumnTypeName(col))) {
            return Geometry.class;
        } else {
            return super.getColumnType(md, col);
        }
    }

    @Override
    public Object getColumnValue(ResultSet rs, Class type, int col) throws SQLException {
        if (type == Geometry.class) {
            try {
                byte[] bytes = rs.getBytes(col);
                // NULL gives a null geometry; unparsable bytes print a stack trace and read as
                // null.
                if (bytes == null) {
                    return null;
                }
                return new WKBReader().read(bytes);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return super.getColumnValue(rs, type, col);
        }
    }

    @Override
    public String getURL(String host, String database, String username, String password) {
        String result = "jdbc:" + getPrefix() + ":";
        if (database != null) {
            // For database "mem:test" the URL is "jdbc:hsqldb:mem:test"; host and credentials are
            // ignored.
            result += database;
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
        return "hsqldb";
    }

    @Override
    public String toString() {
        return "HSQLDB";
    }

}
