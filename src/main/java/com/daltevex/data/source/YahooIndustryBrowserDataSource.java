/*
 * Describes a source with no settings of its own: both constructors store nothing, and save writes
 * only the type attribute. Loading creates a progress monitor and builds the table from
 * YahooIndustryBrowserTableModel, turning a parse failure into an IOException.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.YahooIndustryBrowserTableModel;
import com.daltevex.persistence.ElementFactory;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

public class YahooIndustryBrowserDataSource extends AbstractDataSource {
    static final String type = "YahooIndustryBrowser";

    public YahooIndustryBrowserDataSource() {
    }

    /**
     * The saved element carries only the type, so there is nothing to read from it.
     */
    public YahooIndustryBrowserDataSource(Element element) {
    }

    public com.daltevex.persistence.Element save(File file, ElementFactory factory) {
        com.daltevex.persistence.Element dataSource = factory.newElement("DataSource");
        dataSource.addAttribute(factory.newAttribute("type", getType()));

        return dataSource;
    }

    String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        // Created without a headless check. It uses the range 0 to Integer.MAX_VALUE and 50 ms
        // popup delays.
        ProgressMonitor progressMonitor = new ProgressMonitor(contentPane, "Retrieving indicators", "", 0, Integer.MAX_VALUE);
        progressMonitor.setMillisToDecideToPopup(50);
        progressMonitor.setMillisToPopup(50);

        try {
            return new YahooIndustryBrowserTableModel(progressMonitor);
        } catch (ParsingException e) {
            // Keeps the ParsingException as the cause, so callers only need to handle the declared
            // IOException or SQLException.
            throw new IOException(e);
        }
    }

    /**
     * Returns null; no default layout document is supplied.
     */
    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }
}
