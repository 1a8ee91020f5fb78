package com.daltevex.data.source.zip;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

/**
 * A predicate to apply on ZipArchiveEntries.
 */
public interface ZipArchiveEntryPredicate {

    /**
     * Returns whether the entry fulfills a predicate or not.
     *
     * @param zipArchiveEntry
     *            The entry to test the predicate against.
     *
     * @return <code>true</code> if the predicate is successfully tested.
     */
    boolean test(ZipArchiveEntry zipArchiveEntry);
}
