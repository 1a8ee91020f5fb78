/*
 * Extends the commons-compress zip entry so that compression method and uncompressed size live in
 * fields of this class rather than in the superclass, and adds an encryption flag. setMethod
 * always records the value locally and forwards it to the superclass except for method code 99,
 * while getMethod and getSize read only the local fields. Static tables collect compression method
 * codes, one general purpose flag bit and extra-field header ids.
 */
package com.daltevex.data.source.zip;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

/**
 * Represents an entry of a zip archive.
 */
public class ExtendedZipArchiveEntry extends ZipArchiveEntry {
    /**
     * Starts at -1, so getMethod reports -1 for an entry whose method was never set; only
     * setMethod changes it.
     */
    private int compressionMethod = -1;
    /**
     * Only set through setEncrypted; nothing in this class derives it from the method or the flag
     * bits.
     */
    private boolean encrypted = false;
    /**
     * Starts at 0 and is written only by setSize, so an entry whose size was never set reports 0
     * from getSize.
     */
    private long size = 0; // uncompressed size

    /**
     * Reads the local field, not the superclass, so after setMethod(99) this returns 99 even
     * though the superclass still holds its earlier method.
     */
    @Override
    public int getMethod() {
        return compressionMethod;
    }

    /**
     * Returns the local size, which can differ from the superclass size because setSize never
     * updates the latter.
     */
    @Override
    public long getSize() {
        return size;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * Every call updates the local field first; for example setMethod(8) stores 8 here and in the
     * superclass, while setMethod(99) stores 99 only here.
     */
    @Override
    public void setMethod(int method) {
        // store our own compressionMethod. This is used instead of setMethod in super.
        compressionMethod = method;

        // do not propagate the encrypted method to super
        if (method != COMPRESSION_METHOD_99_WINZIP_ENCRYPTED_AES) {
            super.setMethod(method);
        }
    }

    /**
     * Does not call the superclass, so anything reading the superclass size directly keeps seeing
     * its old value.
     */
    @Override
    public void setSize(long size) {
        // store our own size. This is used instead of setSize in super.
        this.size = size;
    }

    /**
     * Table of compression methods.
     */
    public static final int COMPRESSION_METHOD_00_STORED = 0;
    /**
     * These are the numeric method codes passed to setMethod and returned by getMethod; each name
     * carries its code as the number after METHOD_.
     */
    public static final int COMPRESSION_METHOD_01_SHRUNK = 1;
    public static final int COMPRESSION_METHOD_02_COMPRESSED_LV1 = 2;
    public static final int COMPRESSION_METHOD_03_COMPRESSED_LV2 = 3;
    public static final int COMPRESSION_METHOD_04_COMPRESSED_LV3 = 4;
    public static final int COMPRESSION_METHOD_05_COMPRESSED_LV4 = 5;
    public static final int COMPRESSION_METHOD_06_IMPLODED = 6;
    public static final int COMPRESSION_METHOD_07_RESERVED_TOKENIZING_COMPRESSIONALGORITHM = 7;
    public static final int COMPRESSION_METHOD_08_DEFLATED = 8;
    public static final int COMPRESSION_METHOD_09_DEFLATE64 = 9;
    public static final int COMPRESSION_METHOD_10_PKWARE_IMPLODING = 10;
    public static final int COMPRESSION_METHOD_11_RESERVED_PKWARE = 11;
    public static final int COMPRESSION_METHOD_12_BZIP2 = 12;
    public static final int COMPRESSION_METHOD_13_RESERVED_PKWARE = 13;
    public static final int COMPRESSION_METHOD_14_LZMA_EFS = 14;
    public static final int COMPRESSION_METHOD_15_RESERVED_PKWARE = 15;
    public static final int COMPRESSION_METHOD_16_RESERVED_PKWARE = 16;
    public static final int COMPRESSION_METHOD_17_RESERVED_PKWARE = 17;
    public static final int COMPRESSION_METHOD_18_COMPRESSED_IBM_TERSE = 18;
    public static final int COMPRESSION_METHOD_19_IBM_LZ77_Z = 19;
    public static final int COMPRESSION_METHOD_97_WAVPACK_COMPRESSED = 97;
    public static final int COMPRESSION_METHOD_98_PPMD_VER1_REV1 = 98;
    /**
     * The one method code that setMethod keeps from the superclass.
     */
    public static final int COMPRESSION_METHOD_99_WINZIP_ENCRYPTED_AES = 99;


    /**
     * General Purpose Bit Flags.
     */
    public static final int GENERAL_PURPOSE_BIT_FLAG_0_ENCRYPTED = 1;


    /**
     * Table of HeaderId.
     */
    public static final int EXTRA_DATA_HEADER_ID_0x0001_ZIP64_EXTRA_INFORMATION_FIELD = 0x0001;
    /**
     * Header ids continue the table begun with 0x0001; each name embeds its own hex id, so a name
     * and its value must be edited together.
     */
    public static final int EXTRA_DATA_HEADER_ID_0x0007_AV_INFO = 0x0007;
    public static final int EXTRA_DATA_HEADER_ID_0x0008_RESERVED_EXTENDED_LANGUAGE_ENCODING_PFS = 0x0008;
    public static final int EXTRA_DATA_HEADER_ID_0x0009_OS2 = 0x0009;
    public static final int EXTRA_DATA_HEADER_ID_0x000a_NTFS = 0x000a;
    public static final int EXTRA_DATA_HEADER_ID_0x000c_OPENVMS = 0x000c;
    public static final int EXTRA_DATA_HEADER_ID_0x000d_UNIX = 0x000d;
    public static final int EXTRA_DATA_HEADER_ID_0x000e_RESERVED_STREAM_FORK_DESCRIPTORS = 0x000e;
    public static final int EXTRA_DATA_HEADER_ID_0x000f_PATCH_DESCRIPTOR = 0x000f;
    /**
     * Same id that X0014_X509Certificates passes to its superclass constructor.
     */
    public static final int EXTRA_DATA_HEADER_ID_0x0014_PKCS7_STORE_FOR_X509_CERTIFICATES = 0x0014;
    /**
     * Same id that X0015_CertificateIdForFile passes to its superclass.
     */
    public static final int EXTRA_DATA_HEADER_ID_0x0015_X509_CERTIFICATE_ID_AND_SIGNATURE_FOR_INDIVIDUAL_FILE = 0x0015;
    public static final int EXTRA_DATA_HEADER_ID_0x0016_X509_CERTIFICATE_ID_FOR_CENTRAL_DIRECTORY = 0x0016;
    public static final int EXTRA_DATA_HEADER_ID_0x0017_STRONG_ENCRYPTION_HEADER = 0x0017;
    public static final int EXTRA_DATA_HEADER_ID_0x0018_RECORD_MANAGEMENT_CONTROLS = 0x0018;
    /**
     * Same id that X0019_EncryptionRecipientCertificateList registers.
     */
    public static final int EXTRA_DATA_HEADER_ID_0x0019_PKCS7_ENCRYPTION_RECIPIENT_CERTIFICATE_LIST = 0x0019;
    public static final int EXTRA_DATA_HEADER_ID_0x0065_IBM_S390_Z390_AS400_I400_ATTRIBUTES_UNCOMPRESSED = 0x0065;
    public static final int EXTRA_DATA_HEADER_ID_0x0066_IBM_S390_Z390_AS400_I400_ATTRIBUTES_COMPRESSED = 0x0066;
    public static final int EXTRA_DATA_HEADER_ID_0x07c8_MACINTOSH = 0x07c8;
    public static final int EXTRA_DATA_HEADER_ID_0x2605_ZIPIT_MACINTOSH = 0x2605;
    public static final int EXTRA_DATA_HEADER_ID_0x2705_ZIPIT_MACINTOSH = 0x2705;
    public static final int EXTRA_DATA_HEADER_ID_0x2805_ZIPIT_MACINTOSH = 0x2805;
    public static final int EXTRA_DATA_HEADER_ID_0x334d_INFOZIP_MACINTOSH = 0x334d;
    public static final int EXTRA_DATA_HEADER_ID_0x4341_ACORN_SPARKFS = 0x4341;
    public static final int EXTRA_DATA_HEADER_ID_0x4453_WINNT_SECURITY_DESCRIPTOR_BINARY_ACL = 0x4453;
    public static final int EXTRA_DATA_HEADER_ID_0x4690_POSZIP_4690 = 0x4690;
    public static final int EXTRA_DATA_HEADER_ID_0x4704_VM_CMS = 0x4704;
    public static final int EXTRA_DATA_HEADER_ID_0x470f_MVS = 0x470f;
    public static final int EXTRA_DATA_HEADER_ID_0x4b46_FWKCS_MD5 = 0x4b46;
    public static final int EXTRA_DATA_HEADER_ID_0x4c41_OS2_TEXT_ACL = 0x4c41;
    public static final int EXTRA_DATA_HEADER_ID_0x4d49_INFO_ZIP_OPENVMS = 0x4d49;
    public static final int EXTRA_DATA_HEADER_ID_0x4f4c_INFO_ZIP_OPENVMS = 0x4f4c;
    public static final int EXTRA_DATA_HEADER_ID_0x5356_AOS_VS_ACL = 0x5356;
    public static final int EXTRA_DATA_HEADER_ID_0x5455_EXTENDED_TIMESTAMP = 0x5455;
    public static final int EXTRA_DATA_HEADER_ID_0x554e_XCEED_UNICODE = 0x554e;
    public static final int EXTRA_DATA_HEADER_ID_0x5855_INFOZIP_UNIX = 0x5855;
    public static final int EXTRA_DATA_HEADER_ID_0x6375_INFOZIP_UNICODE_COMMENT = 0x6375;
    public static final int EXTRA_DATA_HEADER_ID_0x6542_BEOS_BEBOX = 0x6542;
    public static final int EXTRA_DATA_HEADER_ID_0x7075_INFOZIP_UNICODE_PATH = 0x7075;
    public static final int EXTRA_DATA_HEADER_ID_0x756e_ASI_UNIX = 0x756e;
    public static final int EXTRA_DATA_HEADER_ID_0x7855_INFOZIP_UNIX = 0x7855;
    public static final int EXTRA_DATA_HEADER_ID_0x9901_WINZIP_ENCRYPTED_AES = 0x9901;
    public static final int EXTRA_DATA_HEADER_ID_0xa220_MICROSOFT_OPEN_PACKAGING_GROWTH_HINT = 0xa220;
    public static final int EXTRA_DATA_HEADER_ID_0xfd4a_SMS_QDOS = 0xfd4a;
}
