/*
 * Registers an extra-field header for id 0x0014 and leaves its storage and parsing entirely to
 * PKWareExtraHeader.
 */
package com.daltevex.data.source.zip;

import org.apache.commons.compress.archivers.zip.PKWareExtraHeader;
import org.apache.commons.compress.archivers.zip.ZipShort;

/**
 * PKCS#7 Store for X.509 Certificates.
 */
public class X0014_X509Certificates extends PKWareExtraHeader {
    public X0014_X509Certificates() {
        super(new ZipShort(0x0014));
    }
}
