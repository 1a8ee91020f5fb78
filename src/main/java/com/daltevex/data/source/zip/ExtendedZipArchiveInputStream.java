package com.daltevex.data.source.zip;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

/**
 * Reads the entries of a zip stream one after another. The password provider is asked for the
 * password of encrypted entries; as these cannot be read from a stream here, an encrypted entry
 * ends the read with an IOException.
 */
public class ExtendedZipArchiveInputStream extends ZipArchiveInputStream {
    private final PasswordProvider passwordProvider;

    public ExtendedZipArchiveInputStream(InputStream inputStream, PasswordProvider passwordProvider) {
        super(inputStream);
        this.passwordProvider = passwordProvider;
    }

    @Override
    public ZipArchiveEntry getNextZipEntry() throws IOException {
        final ZipArchiveEntry entry = super.getNextZipEntry();
        if (entry != null && entry.getGeneralPurposeBit().usesEncryption()) {
            throw new IOException("Encrypted entry " + entry.getName() + " cannot be read");
        }
        return entry;
    }

    /**
     * Skips what is left of the current entry, so the next read starts at the next entry.
     */
    public void closeEntry() throws IOException {
        final byte[] buffer = new byte[8192];
        while (read(buffer, 0, buffer.length) >= 0) {
            // skip
        }
    }
}
