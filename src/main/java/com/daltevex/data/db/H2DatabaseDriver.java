/*
 * Adapts the generic JDBC driver to H2: binary columns are read as JTS geometries decoded from
 * WKB, URLs name only the database, CREATE TABLE statements are generated with quoting and a
 * primary-key clause, and table names are upper-cased before a drop.
 */
package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.TableModel;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;

public class H2DatabaseDriver extends JDBCDatabaseDriver {
    private final static String className = "org.h2.Driver";

    @Override
    public Class getColumnType(ResultSetMetaData md, int col) throws SQLException {
        // Every VARBINARY column is treated as WKB geometry, never as raw bytes. H2 2.x names the
        // type BINARY VARYING, so the JDBC type is compared.
        if (md.getColumnType(col) == Types.VARBINARY) {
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
                // A SQL NULL becomes a null geometry; bytes that are not valid WKB print a stack
                // trace and also read as null.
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
            // For database "~/test" the URL is "jdbc:h2:~/test"; host and credentials are ignored.
            result += database;
        }
        return result;
    }

    @Override
    public String createTable(String tableName, TableModel table, ResultSetMetaData md, ResultSet primary) throws SQLException {
        StringBuffer result = new StringBuffer();
        StringBuffer primaryKeyClause = new StringBuffer();
        Set<String> primaryKeys = new HashSet<String>();
        if (primary != null) {
            // The key result set is read to its end before the statement is built, and names are
            // upper-cased so key matching ignores case.
            while (primary.next()) {
                String keyName = primary.getString("COLUMN_NAME");
                if (keyName != null) {
                    primaryKeys.add(keyName.toUpperCase());
                }
            }
        }
        result.append("CREATE TABLE ");
        result.append(tableName);
        result.append(" ( ");
        for (int c = 0; c < table.getColumnCount(); c++) {
            // Metadata columns are 1-based while the table model is 0-based, so both must list the
            // columns in the same order.
            final int col = c + 1;
            if (col != 1) {
                result.append(',');
            }
            String name = md.getColumnName(col);
            // Reserved words are quoted
            String ident;
            // For example a column "group" is written as "group" in double quotes, while "a.b"
            // becomes a_b; dots are replaced in both cases.
            if (name.equalsIgnoreCase("location") || name.equalsIgnoreCase("case") ||
                    name.equalsIgnoreCase("group") || name.equalsIgnoreCase("check") || name.equalsIgnoreCase("comment")) {
                ident = "\"" + name.replace('.', '_') + "\"";
            } else {
                ident = name.replace('.', '_');
            }
            result.append(ident);
            // Key columns are matched by their source name but listed in the key clause under the
            // identifier actually written, quotes included.
            if (primaryKeys.contains(name.toUpperCase())) {
                if (primaryKeyClause.length() > 0) {
                    primaryKeyClause.append(',');
                }
                primaryKeyClause.append(ident);
            }
            result.append(' ');
            // The SQL type comes from the table model's Java class and the source column's
            // precision and scale.
            String typeName = getColumnType(table.getColumnClass(c), md.getPrecision(col), md.getScale(col));
            result.append(typeName);
        }
        if (primaryKeyClause.length() > 0) {
            // With keys ID and CODE the statement ends in ", PRIMARY KEY (ID,CODE))"; without keys
            // no clause is added.
            result.append(", PRIMARY KEY (");
            result.append(primaryKeyClause);
            result.append(")");
        }
        result.append(")");
        return result.toString();
    }

    @Override
    public void dropTable(Connection connection, String table) throws SQLException {
        // Table names are upper-cased before the drop, as H2 stores unquoted identifiers in upper
        // case.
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
        return "h2";
    }

    @Override
    public String toString() {
        return "H2";
    }

}
