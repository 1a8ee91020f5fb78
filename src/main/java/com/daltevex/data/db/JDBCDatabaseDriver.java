package com.daltevex.data.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.table.TableModel;

import org.locationtech.jts.geom.Geometry;

/**
 * A database driver reached through JDBC. The vendor's JDBC driver is found by class name, so its
 * library only needs to be on the class path at run time.
 */
public abstract class JDBCDatabaseDriver implements DatabaseDriver {

    /**
     * Text that already is a query, rather than the name of a table or view.
     */
    private final static Pattern QUERY = Pattern.compile("^\\s*(select|with|values|show|call)\\b.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * True if the JDBC driver class of that name can be loaded.
     */
    protected static boolean exist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public abstract String getClassName();

    public abstract String getPrefix();

    /**
     * For example, host "localhost:5432" and database "sales" give jdbc:postgresql://localhost:5432/sales.
     * Without a database the URL ends after the host. The credentials are not part of the URL.
     */
    @Override
    public String getURL(String host, String database, String username, String password) {
        String url = "jdbc:" + getPrefix() + "://";
        if (host != null) {
            url += host;
        }
        url += "/";
        if (database != null) {
            url += database;
        }
        return url;
    }

    /**
     * A table or view name becomes SELECT * FROM "name" (each dot-separated part quoted); a query
     * is returned unchanged.
     */
    @Override
    public String getQuery(String name) {
        if (QUERY.matcher(name).matches()) {
            return name;
        }
        return "SELECT * FROM " + quote(name, "\"");
    }

    static String quote(String name, String quote) {
        StringBuilder result = new StringBuilder();
        for (String part : name.split("\\.")) {
            if (result.length() > 0) {
                result.append('.');
            }
            result.append(quote).append(part.replace(quote, quote + quote)).append(quote);
        }
        return result.toString();
    }

    /**
     * The catalogs of the server.
     */
    @Override
    public Iterable<String> getDatabases(String host, String username, String password) throws SQLException {
        List<String> databases = new ArrayList<>();
        try (Connection conn = getConnection(getURL(host, null, username, password), username, password);
             ResultSet catalogs = conn.getMetaData().getCatalogs()) {
            while (catalogs.next()) {
                databases.add(catalogs.getString(1));
            }
        }
        return databases;
    }

    /**
     * The tables and views of a database, in its current catalog, without the system tables.
     */
    @Override
    public Iterable<String> getTables(String host, String database, String username, String password) throws SQLException {
        List<String> tables = new ArrayList<>();
        try (Connection conn = getConnection(getURL(host, database, username, password), username, password);
             ResultSet result = conn.getMetaData().getTables(conn.getCatalog(), null, "%", new String[]{"TABLE", "VIEW"})) {
            while (result.next()) {
                // H2 lists its system tables as tables of the schema INFORMATION_SCHEMA.
                if (!"INFORMATION_SCHEMA".equalsIgnoreCase(result.getString("TABLE_SCHEM"))) {
                    tables.add(result.getString("TABLE_NAME"));
                }
            }
        }
        return tables;
    }

    @Override
    public Class getColumnType(ResultSetMetaData md, int col) throws SQLException {
        return JDBCTypes.getType(md.getColumnType(col));
    }

    /**
     * A SQL NULL gives null, also in number and boolean columns.
     */
    @Override
    public Object getColumnValue(ResultSet rs, Class type, int col) throws SQLException {
        Object object;
        if (type.equals(String.class)) {
            object = rs.getString(col);
        } else if (type.equals(Byte.class)) {
            object = rs.getByte(col);
        } else if (type.equals(Short.class)) {
            object = rs.getShort(col);
        } else if (type.equals(Integer.class)) {
            object = rs.getInt(col);
        } else if (type.equals(Long.class)) {
            object = rs.getLong(col);
        } else if (type.equals(Float.class)) {
            object = rs.getFloat(col);
        } else if (type.equals(Double.class)) {
            object = rs.getDouble(col);
        } else if (type.equals(BigDecimal.class)) {
            object = rs.getBigDecimal(col);
        } else if (type.equals(Boolean.class)) {
            object = rs.getBoolean(col);
        } else if (type.equals(Date.class)) {
            object = rs.getDate(col);
        } else if (type.equals(Timestamp.class)) {
            object = rs.getTimestamp(col);
        } else {
            object = rs.getObject(col);
        }
        return rs.wasNull() ? null : object;
    }

    /**
     * The SQL type of a column holding values of the given class. precision is the length of text
     * columns and the digits of decimal ones; 0 or less if unknown. scale is the digits of decimal
     * ones after the point; 0 or less if none or unknown.
     */
    protected String getColumnType(Class type, int precision, int scale) {
        if (type.equals(Byte.class) || type.equals(Short.class)) {
            return "SMALLINT";
        } else if (type.equals(Integer.class)) {
            return "INTEGER";
        } else if (type.equals(Long.class)) {
            return "BIGINT";
        } else if (type.equals(Float.class)) {
            return "REAL";
        } else if (type.equals(Double.class)) {
            return "DOUBLE PRECISION";
        } else if (type.equals(BigDecimal.class)) {
            return precision > 0 ? "DECIMAL(" + precision + (scale > 0 ? "," + scale : "") + ")" : "DECIMAL";
        } else if (type.equals(Boolean.class)) {
            return "BOOLEAN";
        } else if (Timestamp.class.isAssignableFrom(type)) {
            return "TIMESTAMP";
        } else if (Date.class.isAssignableFrom(type)) {
            return "DATE";
        } else if (Geometry.class.isAssignableFrom(type) || type.equals(byte[].class)) {
            return "VARBINARY(" + (precision > 0 ? precision : 65535) + ")";
        } else {
            return "VARCHAR(" + (precision > 0 ? precision : 255) + ")";
        }
    }

    /**
     * CREATE TABLE text for the columns of table, named and sized as the columns of md. primary,
     * if not null, lists the primary key columns as DatabaseMetaData.getPrimaryKeys does.
     */
    @Override
    public String createTable(String tableName, TableModel table, ResultSetMetaData md, ResultSet primary) throws SQLException {
        String[] names = new String[table.getColumnCount()];
        int[] precisions = new int[names.length];
        int[] scales = new int[names.length];
        for (int c = 0; c < names.length; c++) {
            names[c] = md.getColumnName(c + 1);
            precisions[c] = md.getPrecision(c + 1);
            scales[c] = md.getScale(c + 1);
        }
        List<String> primaryKeys = new ArrayList<>();
        if (primary != null) {
            while (primary.next()) {
                primaryKeys.add(primary.getString("COLUMN_NAME"));
            }
        }
        return createTable(tableName, table, names, precisions, scales, primaryKeys.toArray(new String[0]));
    }

    /**
     * CREATE TABLE text for the columns of table; text columns are as long as their longest value.
     */
    @Override
    public String createTable(String tableName, TableModel table, String... primaryKeys) throws SQLException {
        String[] names = new String[table.getColumnCount()];
        int[] precisions = new int[names.length];
        for (int c = 0; c < names.length; c++) {
            names[c] = table.getColumnName(c);
            for (int r = 0; r < table.getRowCount(); r++) {
                Object value = table.getValueAt(r, c);
                if (value instanceof String) {
                    precisions[c] = Math.max(precisions[c], ((String) value).length());
                }
            }
        }
        return createTable(tableName, table, names, precisions, primaryKeys);
    }

    private String createTable(String tableName, TableModel table, String[] names, int[] precisions, String[] primaryKeys) {
        return createTable(tableName, table, names, precisions, new int[names.length], primaryKeys);
    }

    private String createTable(String tableName, TableModel table, String[] names, int[] precisions, int[] scales, String[] primaryKeys) {
        StringBuilder result = new StringBuilder();
        result.append("CREATE TABLE ").append(tableName).append(" ( ");
        for (int c = 0; c < names.length; c++) {
            if (c > 0) {
                result.append(',');
            }
            result.append(names[c].replace('.', '_')).append(' ');
            result.append(getColumnType(table.getColumnClass(c), precisions[c], scales[c]));
        }
        if (primaryKeys != null && primaryKeys.length > 0) {
            result.append(", PRIMARY KEY (").append(String.join(",", primaryKeys)).append(')');
        }
        result.append(")");
        return result.toString();
    }

    /**
     * Drops the table, its name quoted as the database quotes identifiers.
     */
    @Override
    public void dropTable(Connection connection, String table) throws SQLException {
        DatabaseMetaData meta = connection.getMetaData();
        String quote = meta.getIdentifierQuoteString().trim();
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate("DROP TABLE " + (quote.isEmpty() ? table : quote(table, quote)));
        }
    }

    /**
     * Loads the JDBC driver class before connecting, for drivers that do not register themselves.
     */
    @Override
    public Connection getConnection(String url, String username, String password) throws SQLException {
        try {
            Class.forName(getClassName());
        } catch (ClassNotFoundException e) {
            throw new SQLException("JDBC driver not found: " + getClassName(), e);
        }
        return DriverManager.getConnection(url, username, password);
    }

    /**
     * A SQL date literal for text in YYYY-MM-DD form; quotes are doubled.
     */
    @Override
    public String generateParseDate(String date) {
        return "DATE '" + (date != null ? date.replace("'", "''") : null) + "'";
    }

    @Override
    public String generateIsNull(String columnName) {
        return columnName + " IS NULL";
    }

    /**
     * True if the URL carries the host, false for embedded databases, whose URLs ignore it.
     */
    @Override
    public boolean isNetworkEnabled() {
        return getURL("host", "database", null, null).contains("host");
    }

}
