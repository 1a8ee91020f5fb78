// Stand-in for the retired Yahoo! Finance services (the CSV quote service
// download.finance.yahoo.com/d/quotes.csv and the YQL sectors/industry tables): a small HTTP
// server on 127.0.0.1 that answers the same requests from a quote table handed to it.
// The quote table has one row per company; its columns are named by quote tags ("s0" symbol,
// "n0" name, "l1" ...), plus "sector" and "industry" for the YQL tables.
// Point the code at it with the system properties com.daltevex.yahoo.quotes (quotesURL())
// and com.daltevex.yahoo.yql (yqlURL()).
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.TableModel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class YahooFinanceServer {
    /** Quote lines per response; the client pages with h=0, 50, 100 ... */
    private static final int PAGE = 50;
    private final TableModel quotes;
    private final HttpServer server;

    public YahooFinanceServer(TableModel quotes) throws IOException {
        this.quotes = quotes;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/d/quotes.csv", this::quotes);
        server.createContext("/v1/public/yql", this::yql);
        server.start();
    }

    public String quotesURL() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/d/quotes.csv";
    }

    public String yqlURL() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/public/yql";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parameters(HttpExchange exchange) {
        Map<String, String> parameters = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            parameters.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return parameters;
    }

    private int column(String name) {
        for (int c = 0; c < quotes.getColumnCount(); c++) {
            if (quotes.getColumnName(c).equals(name)) {
                return c;
            }
        }
        return -1;
    }

    private Object value(int row, String column) {
        int c = column(column);
        return c < 0 ? null : quotes.getValueAt(row, c);
    }

    private int rowOf(String symbol) {
        for (int r = 0; r < quotes.getRowCount(); r++) {
            if (symbol.equals(value(r, "s0"))) {
                return r;
            }
        }
        return -1;
    }

    /** One CSV line per symbol s (h= first), the fields of the tags f; N/A where unknown. */
    private void quotes(HttpExchange exchange) throws IOException {
        Map<String, String> p = parameters(exchange);
        String[] symbols = p.get("s").split(",");
        List<String> tags = new ArrayList<String>();
        Matcher m = Pattern.compile("[a-z][0-9]?").matcher(p.get("f"));
        while (m.find()) {
            tags.add(m.group().length() == 1 ? m.group() + "0" : m.group());
        }
        int first = p.containsKey("h") ? Integer.parseInt(p.get("h")) : 0;
        StringBuilder csv = new StringBuilder();
        for (int i = first; i < Math.min(symbols.length, first + PAGE); i++) {
            int row = rowOf(symbols[i]);
            for (int t = 0; t < tags.size(); t++) {
                Object v = tags.get(t).equals("s0") ? symbols[i] : row < 0 ? null : value(row, tags.get(t));
                // Values are written unquoted, with commas turned into spaces, whereas the real
                // CSV service put text fields such as names in double quotes.
                csv.append(t > 0 ? "," : "").append(v == null ? "N/A" : v.toString().replace(',', ' '));
            }
            csv.append("\r\n");
        }
        send(exchange, "text/csv", csv.toString());
    }

    /** The YQL tables yahoo.finance.sectors and yahoo.finance.industry (id in (...) or id="..."). */
    private void yql(HttpExchange exchange) throws IOException {
        // Only q is read; parameters such as format and env are ignored, so the reply is always
        // XML, unlike YQL, which answered format=json with JSON.
        String q = parameters(exchange).get("q");
        // industry id = 1 + index of its first appearance
        Map<String, Integer> ids = new LinkedHashMap<String, Integer>();
        Map<String, String> sectors = new LinkedHashMap<String, String>();
        for (int r = 0; r < quotes.getRowCount(); r++) {
            String industry = String.valueOf(value(r, "industry"));
            ids.putIfAbsent(industry, ids.size() + 1);
            sectors.putIfAbsent(industry, String.valueOf(value(r, "sector")));
        }
        // The query element has no yahoo:count, yahoo:created or yahoo:lang attributes, unlike the
        // real YQL XML reply, which carried them on query.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><query><results>");
        if (q.contains("yahoo.finance.sectors")) {
            for (String sector : sectors.values().stream().distinct().toList()) {
                xml.append("<sector name=\"").append(escape(sector)).append("\">");
                for (String industry : ids.keySet()) {
                    if (sectors.get(industry).equals(sector)) {
                        xml.append("<industry id=\"").append(ids.get(industry)).append("\" name=\"").append(escape(industry)).append("\"/>");
                    }
                }
                xml.append("</sector>");
            }
        } else if (q.contains("yahoo.finance.industry")) {
            Matcher m = Pattern.compile("\"?(\\d+)\"?").matcher(q.substring(q.indexOf("id")));
            while (m.find()) {
                int id = Integer.parseInt(m.group(1));
                for (String industry : ids.keySet()) {
                    if (ids.get(industry) == id) {
                        xml.append("<industry id=\"").append(id).append("\" name=\"").append(escape(industry)).append("\">");
                        for (int r = 0; r < quotes.getRowCount(); r++) {
                            if (industry.equals(String.valueOf(value(r, "industry")))) {
                                xml.append("<company name=\"").append(escape(String.valueOf(value(r, "n0"))))
                                        .append("\" symbol=\"").append(escape(String.valueOf(value(r, "s0")))).append("\"/>");
                            }
                        }
                        xml.append("</industry>");
                    }
                }
            }
        }
        send(exchange, "text/xml", xml.append("</results></query>").toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
