/*
 * Builds an AES-encrypted zip in memory with zip4j and reads it back through
 * ExtendedZipArchiveInputStream, which gets its password from a PasswordProvider. Each entry's
 * body is its own name, so names and contents can be checked together. The first pass checks that
 * entries come back in the order written, that closing an entry without reading it still reaches
 * the next one, and that null marks the end. A second stream given the wrong password must throw
 * IOException and leave the provider's password null.
 */
package com.daltevex.data.source.zip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.jupiter.api.Test;

class ExtendedZipArchiveInputStreamTest {

    /**
     * In-memory PasswordProvider that holds the password as a char array, so the test can inspect
     * what the stream did to it.
     */
    static class Provider implements PasswordProvider {
        char[] password;

        Provider(String password) {
            this.password = password.toCharArray();
        }

        public char[] getPassword() {
            return password;
        }

        public void dispose() {
        }

        public void setPassword(char[] password) {
            this.password = password;
        }

        public void invalidatePassword() {
            // The wrong-password check expects exactly this null after the stream rejects the
            // password.
            password = null;
        }
    }

    /** A package file whose entries were encrypted with a password the test chose. */
    @Test
    void encryptedEntriesAreReadWithTheProvidedPassword() throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final ZipParameters parameters = new ZipParameters();
        // One ZipParameters object is reused for both entries, and only the entry name changes per
        // loop.
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        // This password must match the one given to the Provider below, or the read-back fails.
        try (ZipOutputStream out = new ZipOutputStream(bytes, "test-only".toCharArray())) {
            for (String name : new String[]{"datasource.txt", "treemap.xml"}) {
                parameters.setFileNameInZip(name);
                out.putNextEntry(parameters);
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }

        final ExtendedZipArchiveInputStream zin = new ExtendedZipArchiveInputStream(new ByteArrayInputStream(bytes.toByteArray()), new Provider("test-only"));
        assertEquals("datasource.txt", zin.getNextZipEntry().getName());
        // The first entry's body is never read, so closeEntry has to skip it before the second
        // header can be found.
        zin.closeEntry();
        assertEquals("treemap.xml", zin.getNextZipEntry().getName());
        assertEquals("treemap.xml", new String(zin.readAllBytes(), StandardCharsets.UTF_8));
        // After the last entry, getNextZipEntry returns null.
        assertNull(zin.getNextZipEntry());

        final Provider wrong = new Provider("wrong");
        // The whole archive is opened again with the wrong password, and the failure must surface
        // as an IOException.
        assertThrows(IOException.class, () -> new ExtendedZipArchiveInputStream(new ByteArrayInputStream(bytes.toByteArray()), wrong).getNextZipEntry());
        assertNull(wrong.password);
    }
}
