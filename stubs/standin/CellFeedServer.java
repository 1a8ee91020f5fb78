// Stand-in for the retired Google Spreadsheets cell-feed service (gdata spreadsheets API v3):
// a small HTTP server on 127.0.0.1 holding one sheet in memory. It answers the feed's GET with an
// Atom cell feed (gs:cell row, col, inputValue, numericValue) and a POSTed cell entry (the
// service's insert) by storing the cell and returning it; a read-only sheet gives its cells no
// edit link and refuses the POST. Hand its feedURL() to the code.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CellFeedServer {
    private static final String PATH = "/feeds/cells/sheet/od6/private/full";
    /** Cells by "row,col" in row-major order, values as typed in. */
    private final Map<Long, String> cells = new TreeMap<Long, String>();
    private final HttpServer server;
    private final boolean editable;

    /**
     * @param sheet    the sheet's rows, from row 1 column 1; null cells are left empty
     * @param editable false for a read-only sheet
     */
    public CellFeedServer(Object[][] sheet, boolean editable) throws IOException {
        this.editable = editable;
        for (int r = 0; r < sheet.length; r++) {
            for (int c = 0; c < sheet[r].length; c++) {
                if (sheet[r][c] != null) {
                    cells.put(key(r + 1, c + 1), sheet[r][c].toString());
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String feedURL() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value typed in the cell (1-based), or null. */
    public synchronized String get(int row, int col) {
        return cells.get(key(row, col));
    }

    private static long key(int row, int col) {
        return ((long) row << 32) | col;
    }

    /**
     * Neither POST nor GET checks any authorization, whereas the real private/full feed refused
     * requests without credentials. A GET also ignores the feed's query parameters such as
     * min-row, max-row, min-col, max-col and return-empty, and always lists every stored cell.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod()) && !editable) {
            send(exchange, 403, "text/plain", "Read-only sheet");
        } else if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<(?:\\w+:)?cell\\b([^>]*)").matcher(body);
            if (!m.find()) {
                send(exchange, 400, "text/plain", "No cell");
                return;
            }
            int row = Integer.parseInt(attribute(m.group(1), "row"));
            int col = Integer.parseInt(attribute(m.group(1), "col"));
            String value = unescape(attribute(m.group(1), "inputValue"));
            cells.put(key(row, col), value);
            send(exchange, 201, "application/atom+xml", HEADER + entry(row, col, value, " xmlns='http://www.w3.org/2005/Atom'"
                    + " xmlns:gs='http://schemas.google.com/spreadsheets/2006'"));
        } else {
            StringBuilder feed = new StringBuilder(HEADER)
                    .append("<feed xmlns='http://www.w3.org/2005/Atom' xmlns:gs='http://schemas.google.com/spreadsheets/2006'>")
                    .append("<id>").append(feedURL()).append("</id><updated>2010-01-01T00:00:00.000Z</updated>")
                    .append("<category scheme='http://schemas.google.com/g/2005#kind' term='http://schemas.google.com/spreadsheets/2006#cell'/>")
                    .append("<title type='text'>Sheet1</title>")
                    .append("<link rel='http://schemas.google.com/g/2005#feed' type='application/atom+xml' href='").append(feedURL()).append("'/>")
                    .append("<link rel='http://schemas.google.com/g/2005#post' type='application/atom+xml' href='").append(feedURL()).append("'/>");
            for (Map.Entry<Long, String> cell : cells.entrySet()) {
                feed.append(entry((int) (cell.getKey() >> 32), (int) (long) cell.getKey(), cell.getValue(), ""));
            }
            send(exchange, 200, "application/atom+xml", feed.append("</feed>").toString());
        }
    }

    private static final String HEADER = "<?xml version='1.0' encoding='UTF-8'?>";

    private String entry(int row, int col, String value, String namespaces) {
        String id = feedURL() + "/R" + row + "C" + col;
        String numeric = "";
        try {
            numeric = " numericValue='" + Double.parseDouble(value) + "'";
        } catch (NumberFormatException e) {
            // text cell
        }
        // The updated element is a fixed time here, where the real feed reported when each cell
        // last changed.
        return "<entry" + namespaces + "><id>" + id + "</id><updated>2010-01-01T00:00:00.000Z</updated>"
                + "<category scheme='http://schemas.google.com/g/2005#kind' term='http://schemas.google.com/spreadsheets/2006#cell'/>"
                + "<title type='text'>" + (char) ('A' + col - 1) + row + "</title>"
                + "<content type='text'>" + escape(value) + "</content>"
                + "<link rel='self' type='application/atom+xml' href='" + id + "'/>"
                + (editable ? "<link rel='edit' type='application/atom+xml' href='" + id + "/1'/>" : "")
                + "<gs:cell row='" + row + "' col='" + col + "' inputValue='" + escape(value) + "'" + numeric + ">"
                + escape(value) + "</gs:cell></entry>";
    }

    private static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=(['\"])(.*?)\\1").matcher(attributes);
        return m.find() ? m.group(2) : null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&quot;", "\"").replace("&amp;", "&");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
