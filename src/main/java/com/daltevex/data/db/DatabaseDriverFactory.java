/*
 * Builds, once at class load, the list of database drivers whose driver classes can be found, and
 * serves lookups by display name. Each driver is probed in its own try block, so one missing or
 * failing driver does not stop the rest. The first driver found becomes the default, which makes
 * the probe order a priority order.
 */
package com.daltevex.data.db;

import java.util.ArrayList;
import java.util.List;

public class DatabaseDriverFactory {
    /**
     * Null when no driver was found; then get falls back to null too.
     */
    private static DatabaseDriver defaultValue;
    private static final List<DatabaseDriver> values;

    static {
        values = new ArrayList<DatabaseDriver>();

        try {
            // A NoClassDefFoundError, as when a class the driver type needs is not on the
            // classpath, skips the driver silently; any other Throwable is printed and also skips
            // it.
            if (MySQLDatabaseDriver.exist()) {
                values.add(new MySQLDatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (OracleDatabaseDriver.exist()) {
                values.add(new OracleDatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (SQLServerDatabaseDriver.exist()) {
                values.add(new SQLServerDatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (JTDSSQLServerDatabaseDriver.exist()) {
                values.add(new JTDSSQLServerDatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (PostgreSQLDatabaseDriver.exist()) {
                values.add(new PostgreSQLDatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (DB2DatabaseDriver.exist()) {
                values.add(new DB2DatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (MaxDBDatabaseDriver.exist()) {
                values.add(new MaxDBDatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // PostGIS is probed after PostgreSQL, so when both are present PostgreSQL stays ahead
            // of it in the list.
            if (PostGISDatabaseDriver.exist()) {
                values.add(new PostGISDatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (DerbyDatabaseDriver.exist()) {
                values.add(new DerbyDatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (H2DatabaseDriver.exist()) {
                values.add(new H2DatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (HSQLDBDatabaseDriver.exist()) {
                values.add(new HSQLDBDatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // ODBC is tried last and so becomes the default only when no other driver exists.
            if (ODBCDatabaseDriver.exist()) {
                values.add(new ODBCDatabaseDriver());
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (values.size() > 0) {
            // MySQL is probed first, so it is the default whenever its driver class is present.
            defaultValue = values.get(0);
        } else {
            defaultValue = null;
        }
    }

    public static DatabaseDriver getDefault() {
        return defaultValue;
    }

    public static Iterable<DatabaseDriver> getDatabaseDrivers() {
        // Returns the backing list itself, in probe order.
        return values;
    }

    public static DatabaseDriver get(String name) {
        for (DatabaseDriver value : values) {
            // Names are the drivers' toString values, such as "H2" or "IBM DB2", compared exactly
            // and case-sensitively; the first match in probe order wins.
            if (value.toString().equals(name)) {
                return value;
            }
        }
        // An unknown or null name yields the default instead of null; find is the variant that
        // returns null.
        return getDefault();
    }

    public static DatabaseDriver find(String name) {
        for (DatabaseDriver value : values) {
            if (value.toString().equals(name)) {
                return value;
            }
        }
        return null;
    }

}
