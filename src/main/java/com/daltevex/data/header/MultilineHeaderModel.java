package com.daltevex.data.header;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A column label read from several header lines, one part a line.
 */
public class MultilineHeaderModel implements Serializable {
    private final String[] lines;

    public MultilineHeaderModel(String[] lines) {
        this.lines = lines;
    }

    /**
     * The lines joined by spaces; missing lines are left out.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (line != null && line.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }

    public boolean equals(Object o) {
        return o instanceof MultilineHeaderModel && Arrays.equals(lines, ((MultilineHeaderModel) o).lines);
    }

    public int hashCode() {
        return Arrays.hashCode(lines);
    }
}
