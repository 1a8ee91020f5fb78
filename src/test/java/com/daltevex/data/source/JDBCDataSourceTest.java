/*
 * Checks JDBCDataSource against several database drivers. Each parameter row gives a driver name,
 * the key for overriding its settings, default connection parts and a flag for whether a geometry
 * column is tested. The test creates a table with the driver's own DDL, inserts one row by hand,
 * finds the table under the name the driver lists, loads it and compares classes and values, then
 * drops the table and checks that it is gone. A second test saves a query source into an XML
 * element and recreates it through DataSourceFactory from that element alone.
 */
package com.daltevex.data.source;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.daltevex.data.db.DatabaseDriver;
import com.daltevex.data.db.DatabaseDriverFactory;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import nu.xom.Element;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKBWriter;

/**
 * PostgreSQL and MariaDB are the servers `bash .ci/databases start` runs; their tests are skipped
 * when they are not reachable. -Ddb.postgresql.host, .database, .user, .password (and db.mysql.*)
 * point them elsewhere.
 */
class JDBCDataSourceTest {
    /**
     * A single point shared by the model, the WKB insert and the expected values, so the loaded
     * geometry must equal it.
     */
    static final Geometry POINT = new GeometryFactory().createPoint(new Coordinate(1, 2));

    /**
     * Empty CSV fields become null, so the embedded databases get a null host and some of them a
     * null user or password.
     */
    @ParameterizedTest
    @CsvSource({"H2,h2,,mem:db;DB_CLOSE_DELAY=-1,sa,,true", "Derby,derby,,memory:db,,,false", "HSQLDB,hsqldb,,mem:db,SA,,true",
            "PostgreSQL,postgresql,127.0.0.1:55432,daltevex,daltevex,daltevex,false",
            "MySQL,mysql,127.0.0.1:53306,daltevex,daltevex,daltevex,false"})
    void loadsATable(String name, String key, String host, String database, String user, String password, boolean geometry) throws Exception {
        DatabaseDriver driver = DatabaseDriverFactory.find(name);
        // A db.<key>.host (or .database, .user, .password) system property replaces the CSV value
        // only when it is set.
        host = System.getProperty("db." + key + ".host", host);
        database = System.getProperty("db." + key + ".database", database);
        user = System.getProperty("db." + key + ".user", user);
        password = System.getProperty("db." + key + ".password", password);
        String url = driver.getURL(host, database, user, password);
        Connection connection;
        try {
            connection = driver.getConnection(url, user, password);
        } catch (SQLException e) {
            // abort marks the run as skipped by throwing; the return is there only because
            // connection would otherwise not be definitely assigned.
            Assumptions.abort(name + " is not reachable: " + e.getMessage());
            return;
        }
        Class[] classes = {String.class, Integer.class, Double.class, java.util.Date.class, Geometry.class};
        // The anonymous model reports classes from the array and hides the shape column when
        // geometry is false, so createTable and the checks below see four columns even though five
        // names are given.
        DefaultTableModel table = new DefaultTableModel(new Object[]{"name", "n", "x", "born", "shape"}, 0) {
            public Class getColumnClass(int c) {
                return classes[c];
            }

            public int getColumnCount() {
                return geometry ? 5 : 4;
            }
        };
        table.addRow(new Object[]{"Ann", 7, 1.5, java.sql.Date.valueOf("2024-02-03"), POINT});
        // try (connection) closes the connection at the end even when an assertion fails.
        try (connection) {
            // createTable builds the DDL from the model's visible names and classes for this
            // driver.
            connection.createStatement().execute(driver.createTable("dbtest", table, "name"));
            // The number of placeholders follows the geometry flag: four or five.
            PreparedStatement insert = connection.prepareStatement("INSERT INTO dbtest VALUES (?,?,?,?" + (geometry ? ",?)" : ")"));
            insert.setString(1, "Ann");
            insert.setInt(2, 7);
            insert.setDouble(3, 1.5);
            insert.setDate(4, java.sql.Date.valueOf("2024-02-03"));
            if (geometry) {
                // The geometry goes in as WKB bytes, and the loaded value must come back as a
                // Geometry equal to POINT.
                insert.setBytes(5, new WKBWriter().write(POINT));
            }
            insert.execute();
            String tableName = null;
            // A driver may list the table in a different letter case, so the name is matched
            // without regard to case and the listed spelling is used for loading and dropping.
            for (String t : driver.getTables(host, database, user, password)) {
                if (t.equalsIgnoreCase("dbtest")) {
                    tableName = t;
                }
            }
            TableModel loaded = new JDBCDataSource(driver, url, user, password, tableName).load(null);
            List<Object> types = new ArrayList<>(), values = new ArrayList<>();
            for (int c = 0; c < loaded.getColumnCount(); c++) {
                types.add(loaded.getColumnClass(c));
                values.add(loaded.getValueAt(0, c));
            }
            assertEquals(1, loaded.getRowCount());
            // Both expected lists are cut to the model's column count, so the fifth class and
            // value count only when geometry is on.
            assertArrayEquals(java.util.Arrays.copyOf(classes, table.getColumnCount()), types.toArray());
            assertEquals(List.of("Ann", 7, 1.5, java.sql.Date.valueOf("2024-02-03"), POINT).subList(0, table.getColumnCount()), values);
            driver.dropTable(connection, tableName);
            for (String t : driver.getTables(host, database, user, password)) {
                assertFalse(t.equalsIgnoreCase("dbtest"));
            }
        }
    }

    @Test
    void savedSourceIsRecreated() throws Exception {
        // In H2, DB_CLOSE_DELAY=-1 keeps the in-memory database alive while any connection opens
        // or closes, so the recreated source, which opens its own connection, still finds table t.
        DatabaseDriver h2 = DatabaseDriverFactory.get("H2");
        String url = "jdbc:h2:mem:saved;DB_CLOSE_DELAY=-1";
        try (Connection connection = h2.getConnection(url, "sa", "")) {
            connection.createStatement().execute("CREATE TABLE t AS SELECT 1 AS a");
            Element root = new Element("TreeMap");
            // A query stands in place of a table name, and save writes the source's settings into
            // root.
            new JDBCDataSource(h2, url, "sa", "", "SELECT a + 1 AS b FROM t").save(new File("doc.xml"), root);
            DataSource recreated = DataSourceFactory.getDataSource(new File("."), root, null);
            TableModel loaded = recreated.load(null);
            // H2 stores unquoted identifiers in upper case, so alias b reads back as B, and a + 1
            // on the single row where a is 1 gives 2.
            assertEquals("B", loaded.getColumnName(0));
            assertEquals(2, loaded.getValueAt(0, 0));
        }
    }
}
