package com.daltevex.data.table;

import com.daltevex.util.file.CharsetToolkit;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.HtmlTextFileFilter;
import com.daltevex.util.file.filter.RtfFileFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import org.jsoup.Jsoup;

/**
 * Counts the words of a text, RTF or HTML stream (the filter tells which): one row per distinct
 * word, lower case, in the order of first use. Columns: Word, Count.
 */
public class TagCloudTableModel extends AbstractTableModel {

    private final List<String> words;
    private final List<Integer> counts;

    public TagCloudTableModel(InputStream is, AbstractFileFilter fileFilter) throws IOException {
        final String text;
        if (fileFilter instanceof RtfFileFilter) {
            final DefaultStyledDocument document = new DefaultStyledDocument();
            try {
                new RTFEditorKit().read(is, document, 0);
                text = document.getText(0, document.getLength());
            } catch (BadLocationException e) {
                throw new IOException(e);
            }
        } else if (fileFilter instanceof HtmlTextFileFilter) {
            text = Jsoup.parse(is, null, "").text();
        } else {
            final StringBuilder sb = new StringBuilder();
            final BufferedReader reader = new CharsetToolkit(is).getReader();
            for (String line; (line = reader.readLine()) != null; ) {
                sb.append(line).append('\n');
            }
            text = sb.toString();
        }

        final Map<String, Integer> map = new LinkedHashMap<>();
        for (String word : text.split("[^\\p{L}\\p{N}']+")) {
            word = word.replaceAll("^'+|'+$", "").toLowerCase(Locale.ROOT);
            if (!word.isEmpty()) {
                map.merge(word, 1, Integer::sum);
            }
        }
        words = new ArrayList<>(map.keySet());
        counts = new ArrayList<>(map.values());
    }

    public int getRowCount() {
        return words.size();
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Word" : "Count";
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? String.class : Integer.class;
    }

    public Object getValueAt(int row, int column) {
        return column == 0 ? words.get(row) : counts.get(row);
    }
}
