package com.daltevex.util.file;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Opens a reader on a stream with the charset its first bytes show: a byte order mark (UTF-8,
 * UTF-16LE or UTF-16BE, skipped), else UTF-8 when the bytes are valid UTF-8 with at least one
 * multi-byte character, else the default charset.
 */
public class CharsetToolkit {
    private static final int LOOKAHEAD = 4096;

    private final InputStream inputStream;
    private final File file;
    private final Charset defaultCharset;

    public CharsetToolkit(InputStream inputStream) {
        this(inputStream, Charset.defaultCharset());
    }

    public CharsetToolkit(InputStream inputStream, Charset defaultCharset) {
        this.inputStream = inputStream;
        this.file = null;
        this.defaultCharset = defaultCharset;
    }

    public CharsetToolkit(File file) {
        this(file, Charset.defaultCharset());
    }

    public CharsetToolkit(File file, Charset defaultCharset) {
        this.inputStream = null;
        this.file = file;
        this.defaultCharset = defaultCharset;
    }

    /** A reader over the whole stream in the detected charset. */
    public BufferedReader getReader() throws IOException {
        InputStream in = inputStream != null ? inputStream : new FileInputStream(file);
        if (!in.markSupported()) {
            in = new BufferedInputStream(in, LOOKAHEAD);
        }
        in.mark(LOOKAHEAD);
        final byte[] buffer = new byte[LOOKAHEAD];
        int length = 0;
        int n;
        while (length < buffer.length && (n = in.read(buffer, length, buffer.length - length)) > 0) {
            length += n;
        }
        in.reset();

        final Charset charset;
        int skip = 0;
        if (length >= 3 && (buffer[0] & 0xFF) == 0xEF && (buffer[1] & 0xFF) == 0xBB && (buffer[2] & 0xFF) == 0xBF) {
            charset = StandardCharsets.UTF_8;
            skip = 3;
        } else if (length >= 2 && (buffer[0] & 0xFF) == 0xFF && (buffer[1] & 0xFF) == 0xFE) {
            charset = StandardCharsets.UTF_16LE;
            skip = 2;
        } else if (length >= 2 && (buffer[0] & 0xFF) == 0xFE && (buffer[1] & 0xFF) == 0xFF) {
            charset = StandardCharsets.UTF_16BE;
            skip = 2;
        } else if (isUtf8(buffer, length)) {
            charset = StandardCharsets.UTF_8;
        } else {
            charset = defaultCharset;
        }
        for (int i = 0; i < skip; i++) {
            in.read();
        }
        return new BufferedReader(new InputStreamReader(in, charset));
    }

    /**
     * True if the bytes hold at least one multi-byte UTF-8 character and nothing that is not
     * UTF-8. A character cut off by the end of the buffer counts as valid.
     */
    private static boolean isUtf8(byte[] buffer, int length) {
        boolean multiByte = false;
        int i = 0;
        while (i < length) {
            final int b = buffer[i] & 0xFF;
            final int following;
            if (b < 0x80) {
                following = 0;
            } else if (b >= 0xC2 && b <= 0xDF) {
                following = 1;
            } else if (b >= 0xE0 && b <= 0xEF) {
                following = 2;
            } else if (b >= 0xF0 && b <= 0xF4) {
                following = 3;
            } else {
                return false;
            }
            for (int j = 1; j <= following && i + j < length; j++) {
                if ((buffer[i + j] & 0xC0) != 0x80) {
                    return false;
                }
            }
            multiByte |= following > 0;
            i += following + 1;
        }
        return multiByte;
    }
}
