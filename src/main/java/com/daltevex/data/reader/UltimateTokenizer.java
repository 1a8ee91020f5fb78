package com.daltevex.data.reader;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads one record of delimited text and splits it into fields. A field that starts with a quote
 * runs to the closing quote, so it may hold delimiters and line breaks; a doubled quote inside
 * stands for one quote. An empty unquoted field gives null.
 * <p>
 * Of several delimiters, the first one found on the record is kept; {@link #getDelimeterMatchers()}
 * passes that choice on to the tokenizers of the following records.
 */
public class UltimateTokenizer implements Tokenizer {
    private final List<String> tokens = new ArrayList<String>();
    private final int size;
    private CharMatcher[] delimiters;

    /**
     * @param reader     reader positioned at the start of a record
     * @param quote      matches the quote character
     * @param endLine    a line that ends the section (read as an empty record), or null
     * @param delimiters matches the field delimiters
     * @throws IOException if reading fails
     */
    public UltimateTokenizer(LineNumberReader reader, CharMatcher quote, String endLine, CharMatcher... delimiters) throws IOException {
        this.delimiters = delimiters;

        int c = reader.read();
        if (c == -1) {
            size = -1;
            return;
        }

        final StringBuilder line = new StringBuilder();
        final StringBuilder field = new StringBuilder();
        boolean inQuotes = false;
        boolean quoted = false;

        while (c != -1) {
            final char ch = (char) c;
            if (inQuotes) {
                line.append(ch);
                if (quote.isMatch(ch)) {
                    c = reader.read();
                    if (c != -1 && quote.isMatch((char) c)) {
                        // doubled quote
                        line.append((char) c);
                        field.append((char) c);
                        c = reader.read();
                    } else {
                        inQuotes = false;
                    }
                    continue;
                }
                field.append(ch);
            } else if (ch == '\n') {
                break;
            } else {
                line.append(ch);
                final CharMatcher delimiter = findDelimiter(ch);
                if (delimiter != null) {
                    if (this.delimiters.length > 1) {
                        this.delimiters = new CharMatcher[]{delimiter};
                    }
                    addToken(field, quoted);
                    quoted = false;
                } else if (quote.isMatch(ch) && field.length() == 0 && !quoted) {
                    inQuotes = true;
                    quoted = true;
                } else {
                    field.append(ch);
                }
            }
            c = reader.read();
        }

        if (line.length() == 0 || (endLine != null && line.toString().equals(endLine))) {
            tokens.clear();
        } else {
            addToken(field, quoted);
        }
        size = tokens.size();
    }

    private CharMatcher findDelimiter(char ch) {
        for (CharMatcher delimiter : delimiters) {
            if (delimiter.isMatch(ch)) {
                return delimiter;
            }
        }
        return null;
    }

    private void addToken(StringBuilder field, boolean quoted) {
        if (field.length() == 0 && !quoted) {
            tokens.add(null);
        } else {
            tokens.add(field.toString());
        }
        field.setLength(0);
    }

    /**
     * @return the delimiters for the next records: the one found here, or all if none was found
     */
    public CharMatcher[] getDelimeterMatchers() {
        return delimiters;
    }

    /**
     * @return the number of fields, 0 for an empty line or the end line, -1 at the end of input
     */
    public int size() {
        return size;
    }

    public Iterator<String> iterator() {
        return tokens.iterator();
    }
}
