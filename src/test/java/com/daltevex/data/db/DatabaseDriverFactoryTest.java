/*
 * Checks the database drivers found on the class path: their names and order, lookup by name, and
 * the default. It also checks that the H2 driver maps a binary column holding WKB bytes to
 * Geometry and decodes the stored point back.
 */
package com.daltevex.data.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKBWriter;

class DatabaseDriverFactoryTest {

    @Test
    void listsTheDriversOnTheClassPath() {
        List<String> names = new ArrayList<>();
        DatabaseDriverFactory.getDatabaseDrivers().forEach(d -> names.add(d.toString()));
        // The expected list fixes both the set of drivers and their order.
        assertEquals(List.of("MySQL", "PostgreSQL", "Derby", "H2", "HSQLDB"), names);
        assertInstanceOf(H2DatabaseDriver.class, DatabaseDriverFactory.get("H2"));
        assertEquals("MySQL", DatabaseDriverFactory.getDefault().toString());
    }

    /** S15: H2 2.x names VARBINARY "BINARY VARYING"; its WKB must still become geometry. */
    @Test
    void h2DecodesGeometryFromBinaryVarying() throws Exception {
        H2DatabaseDriver driver = new H2DatabaseDriver();
        Geometry point = new GeometryFactory().createPoint(new Coordinate(1, 2));
        // An in-memory H2 database lives only while the connection is open. try-with-resources
        // closes the statement, and with it the result set, before the connection.
        try (Connection c = driver.getConnection("jdbc:h2:mem:s15", "sa", "");
             Statement s = c.createStatement()) {
            s.execute("CREATE TABLE g (shape VARBINARY)");
            // The point's WKB is written as a hexadecimal binary literal.
            s.execute("INSERT INTO g VALUES (X'" + WKBWriter.toHex(new WKBWriter().write(point)) + "')");
            ResultSet rs = s.executeQuery("SELECT shape FROM g");
            // The type is taken from the result set metadata before any row is read.
            Class type = driver.getColumnType(rs.getMetaData(), 1);
            rs.next();
            assertEquals(Geometry.class, type);
            assertEquals(point, driver.getColumnValue(rs, type, 1));
        }
    }
}
