package com.daltevex.data.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.daltevex.data.source.YahooFinanceDataSource;

import standin.YahooFinanceServer;

class YahooFinanceTableModelTest {
    private YahooFinanceServer server;

    @BeforeEach
    void start() throws Exception {
        server = new YahooFinanceServer(new DefaultTableModel(new Object[][]{
                {"ACME", "Acme Corp", "1.5B", "-0.45%", "Industrial Goods", "Tools"},
                {"BOLT", "Bolt Inc", "230.4M", "2.1%", "Industrial Goods", "Fasteners"},
                {"CURE", "Cure Labs", "12K", "N/A", "Healthcare", "Drugs"}},
                new Object[]{"s0", "n0", "j1", "p2", "sector", "industry"}));
        // Both URLs must be set before a model is built in the test, and are cleared afterwards so
        // later tests don't see this server.
        System.setProperty(YahooFinanceTableModel.QUOTES_PROPERTY, server.quotesURL());
        System.setProperty(YahooIndustryBrowserTableModel.YQL_PROPERTY, server.yqlURL());
    }

    @AfterEach
    void stop() {
        server.stop();
        System.clearProperty(YahooFinanceTableModel.QUOTES_PROPERTY);
        System.clearProperty(YahooIndustryBrowserTableModel.YQL_PROPERTY);
    }

    @Test
    void quotesForKnownAndUnknownSymbols() throws Exception {
        // Rows follow the requested symbol order: BOLT, NONE, ACME.
        TableModel table = new YahooFinanceDataSource(new String[]{"BOLT", "NONE", "ACME"}).load(null);

        assertEquals(3, table.getRowCount());
        assertEquals("Name", table.getColumnName(2));
        assertEquals("Bolt Inc", table.getValueAt(0, 2));
        // "230.4M" becomes 230.4 × 10^6 = 2.304e8.
        assertEquals(2.304e8, table.getValueAt(0, 3));
        // "2.1%" loses its percent sign and reads as 2.1.
        assertEquals(2.1, table.getValueAt(0, 6));
        // An unknown symbol still gets a row, with its symbol and null values.
        assertEquals("NONE", table.getValueAt(1, 0));
        assertNull(table.getValueAt(1, 3));
        // "1.5B" becomes 1.5e9.
        assertEquals(1.5e9, table.getValueAt(2, 3));
    }

    @Test
    void industryBrowserListsCompaniesBySectorAndIndustry() throws Exception {
        YahooIndustryBrowserTableModel table = new YahooIndustryBrowserTableModel(null);

        assertEquals(3, table.getRowCount());
        assertEquals("Industry", table.getColumnName(1));
        assertEquals("Symbol", table.getColumnName(2));
        assertEquals("Industrial Goods", table.getValueAt(1, 0));
        assertEquals("Fasteners", table.getValueAt(1, 1));
        assertEquals("BOLT", table.getValueAt(1, 2));
        assertEquals("Healthcare", table.getValueAt(2, 0));
        // "12K" becomes 12000.0.
        assertEquals(12000.0, table.getValueAt(2, 5));
    }
}
