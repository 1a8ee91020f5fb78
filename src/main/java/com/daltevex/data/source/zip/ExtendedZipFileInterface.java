package com.daltevex.data.source.zip;

import java.io.InputStream;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

/**
 * This interface is a subset of {@link ZipFile}.
 */
public interface ExtendedZipFileInterface {
	/**
	 * Returns all entries.
	 * @return all entries as enumeration
	 */
	Enumeration getEntries();

	/**
	 * Returns the entry with the given name or null.
	 * @param name the file name
	 * @return the entry or null
	 */
	ZipArchiveEntry getEntry(String name);

	/**
	 * Returns an input stream of the entry.
	 * @param entry the entry in the archive
	 * @return an inputstream containing the file contents
	 */
	InputStream getInputStream(ZipArchiveEntry entry) throws Exception;

	/**
	 * Closes the archive.
	 */
	void close() throws Exception;
}
