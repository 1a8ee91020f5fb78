package com.daltevex.data.source.zip;

import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.PKWareExtraHeader;
import org.apache.commons.compress.archivers.zip.ZipShort;
import org.apache.commons.compress.archivers.zip.PKWareExtraHeader.HashAlgorithm;

/**
 * X.509 Certificate ID and Signature for individual file.
 */
public class X0015_CertificateIdForFile extends PKWareExtraHeader {
    /**
     * Zero until central directory data has been parsed.
     */
    private int rcount;
    private HashAlgorithm hashAlg;

    public X0015_CertificateIdForFile() {
        super(new ZipShort(0x0015));
    }

    /**
     * Get the record count.
     * @return the record count
     */
    public int getRecordCount() {
        return rcount;
    }

    /**
     * Get the hash algorithm used.
     * @return the hash algorithm used
     */
    public HashAlgorithm getHashAlgorithm() {
        return hashAlg;
    }

    @Override
    public void parseFromCentralDirectoryData(final byte[] data, final int offset, final int length) throws ZipException {
        // Two 16-bit values are read, the record count at offset and the algorithm code at
        // offset+2, so four bytes are needed from offset.
        if (length < 4) {
            throw new ZipException("Too short content for 0x0015: " + length);
        }
        super.parseFromCentralDirectoryData(data, offset, length);
        // record count followed by the hash algorithm code
        rcount = ZipShort.getValue(data, offset);
        hashAlg = HashAlgorithm.getAlgorithmByCode(ZipShort.getValue(data, offset + 2));
    }
}
