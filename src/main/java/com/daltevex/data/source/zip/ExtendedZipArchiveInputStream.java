package com.daltevex.data.source.zip;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.LocalFileHeader;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

/**
 * Reads the entries of a zip stream one after another; reads pass through to the current entry.
 * Encrypted entries (ZipCrypto or WinZip AES) are decrypted with the password of the provider.
 * Closing ends the current entry only, so that a reader that closes its input (an XML parser)
 * leaves the further entries readable; the owner of the underlying stream closes it.
 */
public class ExtendedZipArchiveInputStream extends FilterInputStream {
    private final PasswordProvider passwordProvider;

    public ExtendedZipArchiveInputStream(InputStream inputStream, PasswordProvider passwordProvider) {
        super(new ZipInputStream(inputStream, passwordProvider::getPassword));
        this.passwordProvider = passwordProvider;
    }

    /**
     * Skips what is left of the current entry and returns the next, or null at the end of the
     * archive. A wrong password is forgotten, so that the provider asks again next time.
     */
    public ZipArchiveEntry getNextZipEntry() throws IOException {
        try {
            final LocalFileHeader header = ((ZipInputStream) in).getNextEntry();
            return header != null ? new ZipArchiveEntry(header.getFileName()) : null;
        } catch (ZipException e) {
            if (e.getType() == ZipException.Type.WRONG_PASSWORD) {
                passwordProvider.invalidatePassword();
            }
            throw e;
        }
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

    @Override
    public void close() throws IOException {
        closeEntry();
    }
}
