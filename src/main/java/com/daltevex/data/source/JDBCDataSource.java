package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.db.DatabaseDriver;
import com.daltevex.data.db.DatabaseDriverFactory;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.persistence.ElementFactory;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.table.TableModel;

import nu.xom.Document;
import nu.xom.Element;

/**
 * A data source that loads the result of a query, or all of a table or view, from a database.
 * The password is not saved; a source re-created from its element connects without one.
 */
public class JDBCDataSource extends AbstractDataSource {
    static final String type = "JDBC";

    private final DatabaseDriver driver;
    private final String url;
    private final String username;
    private final String password;
    private final String query;

    /**
     * @param query a SQL query, or the name of a table or view (see {@link DatabaseDriver#getQuery(String)})
     */
    public JDBCDataSource(DatabaseDriver driver, String url, String username, String password, String query) {
        this.driver = driver;
        this.url = url;
        this.username = username;
        this.password = password;
        this.query = query;
    }

    /**
     * The driver is looked up by name; an unknown one gives the default driver.
     */
    public JDBCDataSource(Element element) {
        this(DatabaseDriverFactory.get(element.getAttributeValue("driver")), element.getAttributeValue("url"),
                element.getAttributeValue("user"), null, element.getAttributeValue("query"));
    }

    public com.daltevex.persistence.Element save(File file, ElementFactory factory) {
        com.daltevex.persistence.Element dataSource = factory.newElement("DataSource");
        dataSource.addAttribute(factory.newAttribute("type", type));
        dataSource.addAttribute(factory.newAttribute("driver", driver.toString()));
        dataSource.addAttribute(factory.newAttribute("url", url));
        if (username != null) {
            dataSource.addAttribute(factory.newAttribute("user", username));
        }
        dataSource.addAttribute(factory.newAttribute("query", query));
        return dataSource;
    }

    @Override
    protected TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        try (Connection connection = driver.getConnection(url, username, password);
             Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(driver.getQuery(query))) {
            return new RowMajorTableModel(driver, resultSet);
        }
    }

    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }
}
