/*
 * Serves Parquet readers an in-memory copy of a byte stream. The constructor takes one snapshot of
 * the buffer. Each newStream call returns its own seekable stream over that array, so several
 * readers can seek at once without sharing a position.
 */
package com.daltevex.data.source.parquet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.parquet.io.DelegatingSeekableInputStream;
import org.apache.parquet.io.InputFile;
import org.apache.parquet.io.SeekableInputStream;

/**
 * A Parquet input file held in memory: the bytes written to the given stream, read through
 * seekable streams of their own.
 */
public class ParquetStream implements InputFile {

    private final String streamId;
    private final byte[] data;

    public ParquetStream(String streamId, ByteArrayOutputStream stream) {
        this.streamId = streamId;
        // toByteArray copies the buffer, so later writes to the given stream are not seen here.
        this.data = stream.toByteArray();
    }

    @Override
    public long getLength() {
        return data.length;
    }

    @Override
    public SeekableInputStream newStream() throws IOException {
        final SeekableByteArrayInputStream in = new SeekableByteArrayInputStream(data);
        // Reads are handled by DelegatingSeekableInputStream; only position and seek go to the
        // array stream's pos field.
        return new DelegatingSeekableInputStream(in) {
            @Override
            public long getPos() {
                return in.getPos();
            }

            @Override
            public void seek(long newPos) {
                in.seek(newPos);
            }
        };
    }

    @Override
    public String toString() {
        return streamId;
    }

    private static class SeekableByteArrayInputStream extends ByteArrayInputStream {
        SeekableByteArrayInputStream(byte[] buf) {
            super(buf);
        }

        long getPos() {
            return pos;
        }

        void seek(long newPos) {
            // Setting pos directly lets reading resume at any offset, backward as well as forward.
            pos = (int) newPos;
        }
    }
}
