package com.daltevex.data.source.zip;

/**
 * The different modes of using Zip64 extensions.
 */
public enum Zip64Mode {
    /**
     * Use Zip64 extensions for all entries, even if it is clear it is not required.
     */
    Always,
    /**
     * Don't use Zip64 extensions for any entries, even if it is needed.
     */
    Never,
    /**
     * Use Zip64 extensions for all entries where they are required, don't use them for entries that clearly don't require
     * them.
     */
    AsNeeded
}
