package com.daltevex.data.table;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the text output of tcpdump, one row per packet line, such as
 * <pre>12:34:56.789012 IP 10.0.0.1.54321 &gt; 10.0.0.2.80: Flags [S], seq 1, win 64240, length 0</pre>
 * Columns: Time, Protocol, Source, Source Port, Destination, Destination Port, Length, Info. The
 * port is the part after the address's last dot (a number or a service name); the destination
 * ends at the colon followed by a blank, so IPv6 addresses keep their colons. Lines that do not
 * start with a time (continuation and hex dump lines) are skipped.
 */
public class TcpdumpTableModel extends RowMajorTableModel {

    private static final String[] names = {"Time", "Protocol", "Source", "Source Port", "Destination", "Destination Port", "Length", "Info"};
    private static final Class<?>[] classes = {String.class, String.class, String.class, String.class, String.class, String.class, Integer.class, String.class};

    private static final Pattern LINE = Pattern.compile("^((?:\\d{4}-\\d{2}-\\d{2} )?\\d{1,2}:\\d{2}:\\d{2}(?:\\.\\d+)?) (\\S+?),? (?:(\\S+) > (\\S+?):(?:\\s+|$))?(.*)$");
    private static final Pattern LENGTH = Pattern.compile("length (\\d+)");

    public TcpdumpTableModel(InputStream is) throws IOException {
        super(names, classes, read(is));
    }

    private static Object[][] read(InputStream is) throws IOException {
        final List<Object[]> rows = new ArrayList<>();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            final Matcher matcher = LINE.matcher(line);
            if (!matcher.matches()) {
                continue;
            }
            final Object[] row = new Object[names.length];
            row[0] = matcher.group(1);
            row[1] = matcher.group(2);
            splitPort(matcher.group(3), row, 2);
            splitPort(matcher.group(4), row, 4);
            final String info = matcher.group(5);
            final Matcher length = LENGTH.matcher(info);
            Integer value = null;
            while (length.find()) {
                value = Integer.valueOf(length.group(1));
            }
            row[6] = value;
            row[7] = info;
            rows.add(row);
        }
        return rows.toArray(new Object[0][]);
    }

    private static void splitPort(String address, Object[] row, int column) {
        if (address == null) {
            return;
        }
        final int dot = address.lastIndexOf('.');
        // A bare IPv4 address (ICMP, for example) has no port.
        if (dot > 0 && !address.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
            row[column] = address.substring(0, dot);
            row[column + 1] = address.substring(dot + 1);
        } else {
            row[column] = address;
        }
    }
}
