package com.daltevex.data.db;

/**
 * PostgreSQL with the PostGIS driver wrapper, which hands out geometry columns as PostGIS objects.
 */
public class PostGISDatabaseDriver extends PostgreSQLDatabaseDriver {
    private final static String className = "org.postgis.DriverWrapper";

    public static boolean exist() {
        return exist(className);
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public String getPrefix() {
        return "postgresql_postGIS";
    }

    @Override
    public String toString() {
        return "PostGIS";
    }

}
