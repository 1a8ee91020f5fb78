package com.daltevex.data.source;

import com.daltevex.data.dataframe.DefaultDataFrame;
import com.daltevex.molap.dataframe.MutableDataFrame;
import com.daltevex.molap.persistence.DataSourceContent;
import com.daltevex.molap.persistence.DefaultDataSourceContent;
import com.daltevex.persistence.xom.XomElement;
import com.daltevex.persistence.xom.XomElementFactory;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;

import javax.swing.table.TableModel;

import nu.xom.Element;

/**
 * Abstract base class implements most basic functions of a {@link DataSource} and instantiates a DefaultDataFrame by default, which is an
 * in-memory implementation of a DataFrame.
 *
 */
public abstract class AbstractDataSource implements DataSource {

    private DataSourceContent dataSourceContent;

    @Override
    public DataSource getOriginalDataSource() {
        return this;
    }

    @Override
    public TableModel load(Component contentPane) throws IOException, SQLException {
        return loadTableModel(contentPane);
    }

    protected abstract TableModel loadTableModel(Component contentPane) throws IOException, SQLException;

    @Override
    public MutableDataFrame<Integer, String, Object> loadDataFrame(Component contentPane) throws IOException, SQLException {
        return new DefaultDataFrame<>(loadTableModel(contentPane));
    }

    /**
     * Returns the content pane object if and only if it is wider than one pixel.
     *
     * @param component  A visual component (like JFrame or JPanel), or null.
     * @return the component, or null.
     */
    protected Component checkContentPane(Component component) {
        if (component != null && component.getSize().getWidth() > 1) {
            return component;
        } else {
            return null;
        }
    }

    /**
     * Saves this data source as a XOM element appended to <code>root</code>.
     * @param file
     * @param root
     */
    public void save(File file, Element root) {
        XomElementFactory factory = new XomElementFactory();
        XomElement element = (XomElement) save(file, factory);
        if (element != null) {
            root.appendChild(element.getNativeElement());
        }
    }

    public DataSourceContent loadDataSourceContent(Component contentPane) throws IOException, SQLException {
        return new DefaultDataSourceContent(loadDataFrame(contentPane), Collections.EMPTY_MAP, Collections.EMPTY_MAP);
    }
}
