package com.daltevex.util.font;

import java.awt.Font;
import java.awt.FontMetrics;

public class FontHelper {
    /**
     * Falls back to defaultFont only when Font.decode yields null.
     */
    public static Font decode(String name, Font defaultFont) {
        Font font = Font.decode(name);
        if (font != null) {
            return font;
        } else {
            return defaultFont;
        }
    }

    /**
     * Encodes the font to be used with
     * {@link java.awt.Font#decode(java.lang.String) Font.decode(String)} or
     * {@link #decode(java.lang.String, java.awt.Font) FontHelper.decode(String,
     * Font defaultFont)}.
     *
     * @param font the font
     * @return the font name
     * @see java.awt.Font#decode(java.lang.String)
     */
    public static String encode(Font font) {
        String style;

        if (font.isBold()) {
            if (font.isItalic()) {
                style = "bolditalic";
            } else {
                style = "bold";
            }
        } else if (font.isItalic()) {
            style = "italic";
        } else {
            style = "plain";
        }

        // The result has the form name-style-size, so a bold 12-point "Serif" font gives
        // "Serif-bold-12". Font.decode parses this form back.
        return font.getName() + "-" + style + "-" + font.getSize();
    }

    /**
     * Truncates a string to fit into a certain width.
     *
     * @param text            the text
     * @param width           the maximum width
     * @param minStringLength the minimum string length
     * @param fontMetrics     the font metrics
     * @return the text itself if it fits, the truncated text followed by an ellipsis, or an empty string
     */
    public static String truncateString(String text, int width, int minStringLength, FontMetrics fontMetrics) {
        final String ellipsis = "...";
        final int strwidth = fontMetrics.stringWidth(text);

        if (strwidth <= width) {
            return text;
        }
        int ellipwidth = fontMetrics.stringWidth(ellipsis);
        int availableWidth = width - ellipwidth;
        // Gives up when the room left beside the ellipsis is no wider than the ellipsis itself.
        if (availableWidth <= ellipwidth) {
            return "";
        }
        // This first guess assumes characters of even width. For example, 40 characters measuring
        // 200 pixels with 100 pixels available start at floor(40 * 0.5) = 20 characters.
        int checklength = (int) Math.floor(text.length() * ((double) availableWidth / strwidth));
        if (checklength < minStringLength) {
            return "";
        }
        String str = text.substring(0, checklength);
        // Drops one character at a time until the text fits or falls below minStringLength.
        while ((str.length() >= minStringLength) && (fontMetrics.stringWidth(str) > availableWidth)) {
            str = str.substring(0, str.length() - 1);
        }

        if (str.length() < minStringLength) {
            return "";
        }

        // trim strips whitespace at both ends before the ellipsis is added.
        return str.trim() + ellipsis;
    }

}
