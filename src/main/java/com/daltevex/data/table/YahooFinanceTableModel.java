/*
 * Fetches quote data for a list of stock symbols from a CSV quote service and exposes each
 * returned stock as a row. getStocks builds the request from the tag of each entry in
 * quoteProperties, reads the response page by page and turns each non-blank line into a Stock. A
 * Stock's values array is indexed the same way as quoteProperties. The column methods delegate to
 * static helpers that map the leading columns to quoteProperties and one final column to a lookup
 * URL for the row's symbol. The data are fetched once, in the constructor.
 */
package com.daltevex.data.table;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ProgressMonitor;

/**
 * A {@link javax.swing.table.TableModel} that provides stock prices
 * from Yahoo! Finance.
 */
public class YahooFinanceTableModel extends AbstractTableModel {

    /**
     * One Stock per row, in the order the service returned them.
     */
    List<Stock> dataItems = new ArrayList<Stock>();

    /**
     * System property with the address of the CSV quote service, to point it at another server.
     */
    public static final String QUOTES_PROPERTY = "com.daltevex.yahoo.quotes";

    /**
     * Named market indices, each with a display name and the symbol string stored for it.
     */
    public enum Index {
        NDX("NASDAQ-100", "@^NDX"),
        IXIC("NASDAQ Composite", "@^IXIC"),
        DJA("Dow Jones Composite Average", "@^DJA"),
        DJI("Dow Jones Industrial Average", "@^DJI"),
        DJT("Dow Jones Transportation Average", "@^DJT"),
        DJU("Dow Jones Utility Average", "@^DJU"),

        MERV("MerVal", "@^MERV"),
        BVSP("Bovespa", "@^BVSP"),
        MXX("IPC", "@^MXX"),

        HSI("Hang Seng", "@^HSI"),
        NZ50("NZSE 50", "@^NZ50"),
        STI("Straits Times", "@^STI"),

        FCHI("CAC 40", "@^FCHI"), // France
        GDAXI("DAX", "@^GDAXI"),
        OMXSPI("Stockholm General", "@^OMXSPI"),
        FTSE("FTSE 100", "@^FTSE"), // UK
        ;

        private final String name;
        private final String symbol;

        private Index(String name, String symbol) {
            this.name = name;
            this.symbol = symbol;
        }

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }

    }

    /**
     * Creates a table model with stock prices from Yahoo Finance.
     *
     * @param symbols The stock symbols to look up.
     * @param progressMonitor An optional progress monitor, may be null
     */
    public YahooFinanceTableModel(String[] symbols, final ProgressMonitor progressMonitor) {
        // Blocks until all pages are read or the monitor is canceled; network and parse failures
        // are printed rather than thrown, leaving a shorter or empty list.
        dataItems = getStocks(symbols, progressMonitor);
    }

    protected static List<Stock> getStocks(final String[] symbols, final ProgressMonitor progressMonitor) {
        // Only a warning; the request is still sent with all symbols in one query string.
        if (symbols.length > 199) {
            System.err.println("Warning: Number of symbols (" + symbols.length + ") may be too high");
        }
        List<Stock> dataItems = new ArrayList<Stock>();

        // An empty array sends no request and returns an empty list.
        if (symbols.length > 0) {
            if (progressMonitor != null) {
                // Progress is the row offset, which grows by 50 per page, measured against a
                // maximum of 500.
                progressMonitor.setMaximum(500);
                progressMonitor.setProgress(1);
            }

            try {
                // Joins the symbols with commas into one request parameter, e.g. {"A", "B"} gives
                // "A,B".
                StringBuffer symbolString = new StringBuffer();
                for (int i = 0; i < symbols.length; i++) {
                    String symbol = symbols[i];
                    symbolString.append(symbol);
                    if (i < symbols.length - 1) {
                        symbolString.append(",");
                    }
                }

                if (progressMonitor != null) {
                    progressMonitor.setNote(symbolString.toString());
                }

                int count = 0;

                // Symbols already received; a repeated stock on a later page is ignored, and a
                // page that brings nothing new leaves hasMore false and ends the loop.
                Set<String> set = new HashSet<String>();
                boolean hasMore;

                do {
                    hasMore = false;

                    // The format parameter concatenates every tag in quoteProperties order, so
                    // each CSV field lines up with the property at the same index.
                    StringBuffer format = new StringBuffer();
                    for (QuoteProperty quoteProperty : quoteProperties) {
                        format.append(quoteProperty.tag);
                    }

                    // The base address can be replaced through QUOTES_PROPERTY; the h parameter
                    // carries the current row offset.
                    String strUrl =
                            System.getProperty(QUOTES_PROPERTY, "http://download.finance.yahoo.com/d/quotes.csv") + "?s="
                                    + symbolString
                                    + "&f=" + format.toString()
                                    + "&e=.csv&h=" + count;
                    URL url =
                            new URL(strUrl);
                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                    try {

                        String inputLine;
                        boolean firstLine = true;
                        while ((inputLine = in.readLine()) != null) {
                            if (inputLine.trim().length() > 0) {
                                try {
                                    Stock item = new Stock(inputLine);
                                    if (!set.contains(item.getSymbol())) {
                                        set.add(item.getSymbol());
                                        dataItems.add(item);
                                        // Another page is requested only while fewer distinct
                                        // symbols than requested have arrived; the last new stock
                                        // on the page decides.
                                        hasMore = set.size() < symbols.length;
                                    }
                                } catch (RuntimeException e) {
                                    // A malformed line is printed and skipped so the remaining
                                    // lines are still read.
                                    e.printStackTrace();
                                }
                            } else if (firstLine) {
                                // A blank first line means the page is empty, so paging stops.
                                hasMore = false;
                            }
                            firstLine = false;
                        }
                        // The next page starts 50 rows further on; the third request sends h=100.
                        count += 50;
                    } finally {
                        // Closed in finally so the connection is released even when reading fails.
                        in.close();
                    }

                    if (progressMonitor != null) {
                        progressMonitor.setProgress(count);
                    }
                } while (hasMore && (progressMonitor == null || !progressMonitor.isCanceled()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Completes the monitor even when the fetch failed or was canceled.
            if (progressMonitor != null) {
                progressMonitor.setProgress(progressMonitor.getMaximum());
            }

        }

        return dataItems;
    }

    public int getRowCount() {
        return dataItems.size();
    }

    public int getColumnCount() {
        return getColumnCount2();
    }

    protected static int getColumnCount2() {
        // One column per quote property plus the lookup URL column; the 44 properties listed below
        // give 45 columns.
        int count = quoteProperties.length - 0 + 1;
        return count;
    }

    public Object getValueAt(int row, int column) {
        Stock stock = dataItems.get(row);
        return getValue(column, stock);
    }

    protected static Object getValue(final int column, final Stock stock) {
        // Columns below quoteProperties.length return the Stock's stored value; the column after
        // them builds a lookup URL from the symbol. If that URL cannot be built, case 0 falls
        // through to default and returns null.
        if (column < quoteProperties.length) {
            return stock.getValue(column);
        }
        switch (column - quoteProperties.length) {
            case 0:
                try {
                    return new URL("http://finance.yahoo.com/q?s=" + stock.getSymbol());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            default:
                return null;
        }
    }

    public Class getColumnClass(int column) {
        return getColumnClass2(column);
    }

    /**
     * Mirrors getValue: the property's class for data columns, URL for the lookup column and null
     * beyond it.
     */
    static Class getColumnClass2(int column) {
        if (column < quoteProperties.length) {
            return quoteProperties[column].cl;
        }

        switch (column - quoteProperties.length) {
            case 0:
                return URL.class;
            default:
                return null;
        }
    }

    public String getColumnName(int column) {
        return getColumnName2(column);
    }

    static String getColumnName2(int column) {
        // Data columns use the property's description as their title.
        if (column < quoteProperties.length) {
            return quoteProperties[column].description;
        }
        switch (column - quoteProperties.length) {
            case 0:
                return "Yahoo Finance Lookup";
            default:
                return null;
        }
    }

    /**
     * The order fixes the tag order in the request, the index of each field in a CSV line and the
     * column index in the table. Entries with Double.class are converted by Stock.parse; the
     * others keep the raw text.
     */
    private static QuoteProperty[] quoteProperties = {
            new QuoteProperty("Symbol", "Symbol", "s0", String.class),
            new QuoteProperty("StockExchange", "Stock Exchange", "x0", String.class),
            new QuoteProperty("Name", "Name", "n0", String.class),
            new QuoteProperty("MarketCapitalization", "Market Capitalization", "j1", Double.class),
            new QuoteProperty("PercentChangeFromFiftydayMovingAverage", "Percent Change From 50-day Moving Average", "m8", Double.class),
            new QuoteProperty("PercentChangeFromTwoHundreddayMovingAverage", "Percent Change From 200-day Moving Average", "m6", Double.class),
            new QuoteProperty("ChangeInPercent", "Change In Percent", "p2", Double.class),
            new QuoteProperty("ChangeInPercentFromYearHigh", "Change In Percent From Year High", "k5", Double.class),
            new QuoteProperty("PercentChangeFromYearLow", "Percent Change From Year Low", "j6", Double.class),
            new QuoteProperty("AnnualizedGain", "Annualized Gain", "g3", Double.class),
            new QuoteProperty("AverageDailyVolume", "Average Daily Volume", "a2", Double.class),
            new QuoteProperty("BookValuePerShare", "Book Value Per Share", "b4", Double.class),
            new QuoteProperty("Change", "Change", "c1", Double.class),
            new QuoteProperty("ChangeFromFiftydayMovingAverage", "Change From 50-day Moving Average", "m7", Double.class),
            new QuoteProperty("ChangeFromTwoHundreddayMovingAverage", "Change From 200-day Moving Average", "m5", Double.class),
            new QuoteProperty("ChangeFromYearHigh", "Change From Year High", "k4", Double.class),
            new QuoteProperty("ChangeFromYearLow", "Change From Year Low", "j5", Double.class),
            new QuoteProperty("Commission", "Commission", "c3", String.class),
            new QuoteProperty("Currency", "Currency", "c4", String.class),
            new QuoteProperty("DaysHigh", "Days High", "h0", Double.class),
            new QuoteProperty("DaysLow", "Days Low", "g0", Double.class),
            new QuoteProperty("TrailingAnnualDividendYield", "Trailing Annual Dividend Yield", "d0", Double.class),
            new QuoteProperty("TrailingAnnualDividendYieldInPercent", "Trailing Annual Dividend Yield In Percent", "y0", Double.class),
            new QuoteProperty("DilutedEPS", "Diluted EPS", "e0", Double.class),
            new QuoteProperty("EBITDA", "EBITDA", "j4", Double.class),
            new QuoteProperty("EPSEstimateCurrentYear", "EPS Estimate Current Year", "e7", Double.class),
            new QuoteProperty("EPSEstimateNextQuarter", "EPS Estimate Next Quarter", "e9", Double.class),
            new QuoteProperty("EPSEstimateNextYear", "EPS Estimate Next Year", "e8", Double.class),
            new QuoteProperty("FiftydayMovingAverage", "50-day Moving Average", "m3", Double.class),
            new QuoteProperty("HoldingsGain", "Holdings Gain", "g4", Double.class),
            new QuoteProperty("OneyrTargetPrice", "Oneyr Target Price", "t8", Double.class),
            new QuoteProperty("PEGRatio", "PEG Ratio", "r5", Double.class),
            new QuoteProperty("PERatio", "PE Ratio", "r0", Double.class),
            new QuoteProperty("PreviousClose", "Previous Close", "p0", Double.class),
            new QuoteProperty("PriceBook", "Price Book", "p6", Double.class),
            new QuoteProperty("PriceEPSEstimateCurrentYear", "Price EPS Estimate Current Year", "r6", Double.class),
            new QuoteProperty("PriceEPSEstimateNextYear", "Price EPS Estimate Next Year", "r7", Double.class),
            new QuoteProperty("PriceSales", "Price Sales", "p5", Double.class),
            new QuoteProperty("Revenue", "Revenue", "s6", Double.class),
            new QuoteProperty("ShortRatio", "Short Ratio", "s7", Double.class),
            new QuoteProperty("TwoHundreddayMovingAverage", "200-day Moving Average", "m4", Double.class),
            new QuoteProperty("Volume", "Volume", "v0", Double.class),
            new QuoteProperty("YearHigh", "Year High", "k0", Double.class),
            new QuoteProperty("YearLow", "Year Low", "j0", Double.class)
    };

    /**
     * Describes one requested field: its name, column title, request tag and the class of its
     * column values.
     */
    static class QuoteProperty {

        String name;
        String description;
        String tag;
        Class cl;

        private QuoteProperty(String name, String description, String tag, Class cl) {
            this.name = name;
            this.description = description;
            this.tag = tag;
            this.cl = cl;
        }

        public String toString() {
            return "QuoteProperty{" +
                    "tag='" + tag + '\'' +
                    ", cl=" + cl +
                    '}';
        }
    }

    protected static class Stock {

        /**
         * One value per quote property, at the same index.
         */
        private Object[] values = new Object[quoteProperties.length];

        /**
         * @param inputLine a comma-delimited line of stock summary data
         */
        private Stock(String inputLine) {
            if (inputLine != null) {
                // Splits on commas followed by an even number of double quotes, that is commas
                // outside quoted fields, so a quoted name containing a comma stays one field; the
                // quotes stay in the text.
                String[] values = inputLine.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
                for (int i = 0; i < quoteProperties.length; i++) {
                    QuoteProperty quoteProperty = quoteProperties[i];
                    try {
                        if (quoteProperty.cl == Double.class) {
                            this.values[i] = parse(values[i]);
                        } else {
                            this.values[i] = values[i];
                        }
                    } catch (Exception e) {
                        // Any failure, including a line with fewer fields than properties, is
                        // rethrown with the symbol read so far; getStocks prints it and skips the
                        // line.
                        String symbol = (String) this.values[0];
                        throw new IllegalArgumentException(
                                "Invalid value " + values[i] + " for " + quoteProperty +
                                " of symbol " + symbol,
                                e);
                    }
                }
            }
        }

        public String getSymbol() {
            return (String) values[0];
        }

        public Object getValue(int column) {
            return values[column];
        }

        /**
         * Parses a number that may end with a unit: "B", "M" and "K" scale
         * the value, "%" is dropped. For example, "145.2K" becomes 145200.
         * Missing values such as "N/A" or "-" give null.
         *
         * @param s A number, possibly followed by a unit
         * @return A double, e.g. 1.45
         */
        private static Double parse(String s) throws NumberFormatException {
            // Empty text and the markers "N/A" and "-" mean no value and give null.
            if (s == null || s.length() == 0 || s.equals("N/A") || s.equals("-")) {
                return null;
            }

            s = s.trim();
            char lastChar = s.charAt(s.length() - 1);
            // A trailing digit means there is no unit: "12.5" gives 12.5.
            if (Character.isDigit(lastChar)) {
                return Double.parseDouble(s);
            }

            // Otherwise the last character is a unit: "1.2B" gives 1.2e9, "3M" gives 3e6 and
            // "2.5%" gives 2.5; any other unit throws NumberFormatException, which the constructor
            // wraps in an IllegalArgumentException.
            double value = Double.parseDouble(s.substring(0, s.length() - 1));
            switch (lastChar) {
                case 'B': {
                    value = value * 1000.0 * 1000.0 * 1000.0;
                    break;
                }
                case 'K': {
                    value *= 1000;
                    break;
                }
                case 'M': {
                    value = value * 1000.0 * 1000.0;
                    break;
                }
                case '%': {
                    // nothing
                    break;
                }
                default:
                    throw new NumberFormatException("Unknown unit " + lastChar);
            }
            return value;
        }
    }

}

// End YahooFinanceTableModel.java
