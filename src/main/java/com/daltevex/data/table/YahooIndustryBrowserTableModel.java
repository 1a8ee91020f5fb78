/*
 * Builds a table of stocks labelled with their sector and industry, in three steps run in order in
 * the constructor. One YQL query lists the sectors with their industries. A second query fetches
 * the companies of all those industries at once. Then the quotes of the collected symbols are
 * loaded through YahooFinanceTableModel. The map from symbol to sector and industry is filled
 * along the way and kept. getValueAt looks each stock up in it by symbol for the first two columns
 * and hands the other columns on with the index shifted by two.
 */
package com.daltevex.data.table;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ProgressMonitor;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;
import nu.xom.ParsingException;

/**
 * A {@link javax.swing.table.TableModel} of the companies of every sector and industry known to
 * Yahoo! Finance, with their stock prices: Sector and Industry columns, then the columns of
 * {@link YahooFinanceTableModel}.
 */
public class YahooIndustryBrowserTableModel extends AbstractTableModel {

    /**
     * System property with the address of the YQL service, to point it at another server.
     */
    public static final String YQL_PROPERTY = "com.daltevex.yahoo.yql";

    /**
     * Set once in the constructor, either to the fetched quotes or to an empty list, so the table
     * has no rows when nothing was found or the user cancelled.
     */
    private final List<YahooFinanceTableModel.Stock> stocks;
    /**
     * Maps a symbol to {sector, industry} in the order of the query results. A symbol listed under
     * several industries keeps only the first.
     */
    private final Map<String, String[]> sectorAndIndustry = new LinkedHashMap<String, String[]>();

    /**
     * Reads the sectors and their industries, then the companies of all industries, then their
     * quotes.
     *
     * @param progressMonitor An optional progress monitor, may be null
     */
    public YahooIndustryBrowserTableModel(ProgressMonitor progressMonitor) throws IOException, ParsingException {
        if (progressMonitor != null) {
            progressMonitor.setMaximum(3);
            progressMonitor.setNote("Sectors");
        }
        Map<String, String> sectorOfIndustry = new LinkedHashMap<String, String>();
        // Each industry element sits inside its sector element, so the sector name is read from
        // the parent. The ids are gathered into a quoted, comma-separated list such as "112","113"
        // for the IN clause of the next query.
        Nodes industries = query("select * from yahoo.finance.sectors").query("//sector/industry");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < industries.size(); i++) {
            Element industry = (Element) industries.get(i);
            sectorOfIndustry.put(industry.getAttributeValue("id"), ((Element) industry.getParent()).getAttributeValue("name"));
            ids.append(i > 0 ? "," : "").append('"').append(industry.getAttributeValue("id")).append('"');
        }

        List<String> symbols = new ArrayList<String>();
        // The company query is skipped when no industries were found or when the user cancelled
        // after the first step.
        if (ids.length() > 0 && !isCanceled(progressMonitor, 1, "Industries")) {
            Elements found = query("select * from yahoo.finance.industry where id in (" + ids + ")")
                    .getRootElement().getFirstChildElement("results").getChildElements("industry");
            for (int i = 0; i < found.size(); i++) {
                Element industry = found.get(i);
                // The sector is looked up by industry id in the results of the first query; an id
                // not found there gives a null sector.
                String sector = sectorOfIndustry.get(industry.getAttributeValue("id"));
                Elements companies = industry.getChildElements("company");
                for (int c = 0; c < companies.size(); c++) {
                    String symbol = companies.get(c).getAttributeValue("symbol");
                    // Company elements without a symbol are skipped, and repeats are dropped, so
                    // each symbol gets at most one row.
                    if (symbol != null && !sectorAndIndustry.containsKey(symbol)) {
                        sectorAndIndustry.put(symbol, new String[]{sector, industry.getAttributeValue("name")});
                        symbols.add(symbol);
                    }
                }
            }
        }

        if (!symbols.isEmpty() && !isCanceled(progressMonitor, 2, "Quotes")) {
            // Symbols are passed in the order they were first seen.
            stocks = YahooFinanceTableModel.getStocks(symbols.toArray(new String[0]), null);
        } else {
            stocks = new ArrayList<YahooFinanceTableModel.Stock>();
        }
        if (progressMonitor != null) {
            // Setting the progress to the maximum closes a Swing ProgressMonitor.
            progressMonitor.setProgress(progressMonitor.getMaximum());
        }
    }

    /**
     * Moves the monitor to the given step and note before checking for cancellation. Without a
     * monitor nothing can cancel, so it returns false.
     */
    private static boolean isCanceled(ProgressMonitor progressMonitor, int progress, String note) {
        if (progressMonitor == null) {
            return false;
        }
        progressMonitor.setProgress(progress);
        progressMonitor.setNote(note);
        return progressMonitor.isCanceled();
    }

    private static Document query(String yql) throws IOException, ParsingException {
        // The system property can replace the service address. The query and the env parameter are
        // both URL-encoded as UTF-8, and env names the table store in which the yahoo.finance
        // tables are looked up.
        URL url = new URL(System.getProperty(YQL_PROPERTY, "http://query.yahooapis.com/v1/public/yql")
                + "?q=" + URLEncoder.encode(yql, StandardCharsets.UTF_8.name())
                + "&env=" + URLEncoder.encode("store://datatables.org/alltableswithkeys", StandardCharsets.UTF_8.name()));
        InputStream in = url.openStream();
        try {
            // finally closes the stream whether parsing succeeds or throws.
            return new Builder().build(in);
        } finally {
            in.close();
        }
    }

    public int getRowCount() {
        return stocks.size();
    }

    public int getColumnCount() {
        // The two own columns come before those of YahooFinanceTableModel, which is why the other
        // methods subtract 2.
        return 2 + YahooFinanceTableModel.getColumnCount2();
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Sector";
            case 1:
                return "Industry";
            default:
                return YahooFinanceTableModel.getColumnName2(column - 2);
        }
    }

    public Class getColumnClass(int column) {
        return column < 2 ? String.class : YahooFinanceTableModel.getColumnClass2(column - 2);
    }

    public Object getValueAt(int row, int column) {
        YahooFinanceTableModel.Stock stock = stocks.get(row);
        if (column < 2) {
            // A stock whose symbol is not in the map gives null for both the Sector and the
            // Industry column.
            String[] names = sectorAndIndustry.get(stock.getSymbol());
            return names != null ? names[column] : null;
        }
        return YahooFinanceTableModel.getValue(column - 2, stock);
    }
}
