/*
 * Builds a table of market data for a fixed list of ticker symbols. The symbols come either from
 * an array or from the Symbol children of a saved element. save writes them back in that same
 * shape, so a save-then-load round trip keeps their order. loadTableModel hands the symbols and an
 * optional progress monitor to YahooFinanceTableModel.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.YahooFinanceTableModel;
import com.daltevex.persistence.ElementFactory;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * A data source that retrieves Yahoo Finance data for a list of symbols.
 */
public class YahooFinanceDataSource extends AbstractDataSource {
    static final String type = "YahooFinance";
    private final String[] symbols;

    public YahooFinanceDataSource(String[] symbols) {
        this.symbols = symbols;
    }

    /**
     * Collects the name attribute of each child whose local name is "Symbol", in document order,
     * and skips other children. A Symbol without a name attribute adds null, since XOM returns
     * null for a missing attribute.
     */
    public YahooFinanceDataSource(Element root) {
        final java.util.List<String> list = new ArrayList<String>();

        Elements children = root.getChildElements();
        for (int h = 0; h < children.size(); h++) {
            Element child = children.get(h);
            if (child.getLocalName().equals("Symbol")) {
                String name = child.getAttributeValue("name");
                list.add(name);
            }
        }

        symbols = new String[list.size()];
        for (int i = 0; i < symbols.length; i++) {
            symbols[i] = list.get(i);
        }
    }

    /**
     * Writes a DataSource element with a type attribute and one Symbol child per symbol; the file
     * argument is not read.
     */
    public com.daltevex.persistence.Element save(File file, ElementFactory factory) {
        com.daltevex.persistence.Element dataSource = factory.newElement("DataSource");
        dataSource.addAttribute(factory.newAttribute("type", getType()));

        for (String symbol : symbols) {
            com.daltevex.persistence.Element element = factory.newElement("Symbol");
            element.addAttribute(factory.newAttribute("name", symbol));
            dataSource.appendChild(element);
        }

        return dataSource;
    }

    String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        ProgressMonitor progressMonitor = null;

        // In a headless environment, or when the constructor still throws HeadlessException, the
        // monitor stays null and the table model receives null.
        if (!GraphicsEnvironment.isHeadless()) {
            try {
                // Range 0 to Integer.MAX_VALUE; both popup delays are 50 ms.
                progressMonitor = new ProgressMonitor(contentPane, "Retrieving indicators", "", 0, Integer.MAX_VALUE);
                progressMonitor.setMillisToDecideToPopup(50);
                progressMonitor.setMillisToPopup(50);
            } catch (HeadlessException ex) {
                // don't care about it
            }
        }
        return new YahooFinanceTableModel(symbols, progressMonitor);
    }

    /**
     * Returns null, so this source offers no default layout document.
     */
    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }
}
