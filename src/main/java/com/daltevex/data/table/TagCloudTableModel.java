/*
 * Turns a document into word counts. read first gets plain text in the way the filter's class
 * calls for, then splits it into words, lower-cases them and counts them in a LinkedHashMap, so
 * the rows keep the order in which each word first appeared.
 */
package com.daltevex.data.table;

import com.daltevex.util.file.CharsetToolkit;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.HtmlTextFileFilter;
import com.daltevex.util.file.filter.RtfFileFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import org.jsoup.Jsoup;

/**
 * Counts the words of a text, RTF or HTML stream (the filter tells which): one row per distinct
 * word, lower case, in the order of first use. Columns: Word, Count.
 */
public class TagCloudTableModel extends RowMajorTableModel {

    public TagCloudTableModel(InputStream is, AbstractFileFilter fileFilter) throws IOException {
        super(new String[]{"Word", "Count"}, new Class[]{String.class, Integer.class}, read(is, fileFilter));
    }

    private static Object[][] read(InputStream is, AbstractFileFilter fileFilter) throws IOException {
        final String text;
        if (fileFilter instanceof RtfFileFilter) {
            final DefaultStyledDocument document = new DefaultStyledDocument();
            try {
                // RTF is parsed into a styled document whose whole text is then taken. A
                // BadLocationException from getText is wrapped as IOException.
                new RTFEditorKit().read(is, document, 0);
                text = document.getText(0, document.getLength());
            } catch (BadLocationException e) {
                throw new IOException(e);
            }
        } else if (fileFilter instanceof HtmlTextFileFilter) {
            // A null charset makes jsoup detect the encoding itself, and text() keeps only the
            // visible text, without tags.
            text = Jsoup.parse(is, null, "").text();
        } else {
            final StringBuilder sb = new StringBuilder();
            // Lines are joined again with a newline, so the last word of one line and the first
            // word of the next stay separate.
            final BufferedReader reader = new CharsetToolkit(is).getReader();
            for (String line; (line = reader.readLine()) != null; ) {
                sb.append(line).append('\n');
            }
            text = sb.toString();
        }

        final Map<String, Integer> map = new LinkedHashMap<>();
        // Runs of letters, digits and apostrophes form words, and a leading separator gives an
        // empty first piece that isEmpty then skips. Trimming apostrophes at both ends keeps
        // "don't" but turns "'quoted'" into "quoted". For example, "It's it, IT" gives it's=1 and
        // it=2.
        for (String word : text.split("[^\\p{L}\\p{N}']+")) {
            word = word.replaceAll("^'+|'+$", "").toLowerCase(Locale.ROOT);
            if (!word.isEmpty()) {
                map.merge(word, 1, Integer::sum);
            }
        }
        return map.entrySet().stream().map(entry -> new Object[]{entry.getKey(), entry.getValue()}).toArray(Object[][]::new);
    }
}
