package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.molap.dataframe.MutableDataFrame;
import com.daltevex.molap.persistence.DataSourceContent;
import com.daltevex.persistence.ElementFactory;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.table.TableModel;

import nu.xom.Document;
import nu.xom.Element;

/**
 * Instance of <code>DataSource</code> represent a node in a collection of objects. A <code>DataSource</code> is able to load data
 * from the actual data source.
 *
 */
public interface DataSource {

    /**
     * Loads the data as a table model.
     * @param  contentPane  Visual component (e.g. JFrame, JDialog or JPanel). Pass null if none is available.
     * @return TableModel
     * @throws java.io.IOException
     * @throws java.sql.SQLException
     */
    TableModel load(Component contentPane) throws IOException, SQLException;

    /**
     * Loads the data as a data frame.
     * @param  contentPane  Visual component (e.g. JFrame, JDialog or JPanel). Pass null if none is available.
     * @return a DataFrame where the column names are of the type String and column types can be derived from the column name.
     * @throws java.io.IOException
     * @throws java.sql.SQLException
     */
    MutableDataFrame<Integer, String, Object> loadDataFrame(Component contentPane) throws IOException, SQLException;

    /**
     * Returns the document describing this data source.
     * @param model The application model.
     * @return
     */
    Document getDocument(ApplicationModel model);

    /**
     * Returns the data source this one was derived from.
     * @return
     */
    DataSource getOriginalDataSource();

    /**
     * Saves this data source into another element.
     * @param file
     * @param element
     */
    void save(File file, Element element);

    /**
     * Saves this data source as an element created by the given factory.
     * @param file
     * @param elementFactory
     */
    com.daltevex.persistence.Element save(File file, ElementFactory elementFactory);

    /**
     * Loads the data source content.
     * @param  contentPane  Visual component (e.g. JFrame, JDialog or JPanel). Pass null if none is available.
     * @return
     * @throws java.io.IOException
     */
    DataSourceContent loadDataSourceContent(Component contentPane) throws IOException, SQLException;

}
