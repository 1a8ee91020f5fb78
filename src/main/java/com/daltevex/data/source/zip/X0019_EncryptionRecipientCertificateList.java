/*
 * Defines the extra-field header for id 0x0019 and adds nothing beyond the id to the storage and
 * parsing of PKWareExtraHeader.
 */
package com.daltevex.data.source.zip;

import org.apache.commons.compress.archivers.zip.PKWareExtraHeader;
import org.apache.commons.compress.archivers.zip.ZipShort;

/**
 * PKCS#7 Encryption Recipient Certificate List.
 */
public class X0019_EncryptionRecipientCertificateList extends PKWareExtraHeader {
    public X0019_EncryptionRecipientCertificateList() {
        super(new ZipShort(0x0019));
    }
}
