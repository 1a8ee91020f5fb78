package com.daltevex.data.source.zip;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntryRequest;

/**
 * Used as part of strategy to pass over the bytes one archive
 * entry has took when compressed to another stream.
 */
public interface ZipArchiveEntryRequestSupplier {

    /**
     * @return  a {@link ZipArchiveEntryRequest} that holds all the data
     */
    ZipArchiveEntryRequest get();

}
