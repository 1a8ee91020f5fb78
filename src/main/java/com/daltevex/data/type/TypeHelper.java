package com.daltevex.data.type;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Parses typed values from their text form.
 */
public class TypeHelper {

    /**
     * Decodes Base64 text and inflates the ZLIB data it holds.
     *
     * @throws DataFormatException if the text is not Base64 or the data not complete ZLIB data
     */
    public static byte[] parseBase64CompressedBinary(String s) throws DataFormatException {
        final byte[] compressed;
        try {
            compressed = Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new DataFormatException(e.getMessage());
        }
        final Inflater inflater = new Inflater();
        try {
            inflater.setInput(compressed);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            while (!inflater.finished()) {
                final int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Incomplete compressed data");
                }
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            inflater.end();
        }
    }
}
