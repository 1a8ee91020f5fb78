/*
 * Reads or replaces the whole text of a Swing Document.
 */
package com.daltevex.util.text;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class TextHelper {

    public static String getString(Document document) {
        try {
            // On BadLocationException, control falls through to return null.
            return document.getText(document.getStartPosition().getOffset(), document.getLength());
        } catch (BadLocationException e) {
        }
        return null;
    }

    public static void setString(Document document, String string) {
        try {
            // The old content is removed before the new string is inserted at the start offset
            // with no attributes.
            document.remove(document.getStartPosition().getOffset(), document.getLength());
            document.insertString(document.getStartPosition().getOffset(), string, null);
        } catch (BadLocationException e) {
        }
    }
}
