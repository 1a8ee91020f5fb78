/*
 * Adds three one-cell data models to a SimpleDatabaseModel under two names, with "a" used twice.
 * It then serialises the database and reads it back. The copy must hold two models, in the order b
 * then a, and "a" must be the later model.
 */
package com.daltevex.database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltevex.data.SimpleDataModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class SimpleDatabaseModelTest {

    @Test
    void keepsItsNamedModelsThroughSerialization() throws Exception {
        SimpleDatabaseModel database = new SimpleDatabaseModel();
        // Each text model is a header line, a type line and one value line.
        database.addDataModel("a", new SimpleDataModel(new StringReader("n\nInteger\n1\n")));
        database.addDataModel("b", new SimpleDataModel(new StringReader("n\nInteger\n2\n")));
        // Re-adding "a" replaces the first model and moves it after "b", which gives the order b,
        // a.
        database.addDataModel("a", new SimpleDataModel(new StringReader("n\nInteger\n3\n")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(database);
        }
        DatabaseModel read = (DatabaseModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(2, read.getDataModelCount());
        assertEquals("b", read.getDataModelName(0));
        assertEquals("a", read.getDataModelName(1));
        // The 3 comes from the replacing model, not the first one added.
        assertEquals(3, read.getDataModel("a").getValueAt(0, 0));
    }
}
