/*
 * Opens a zip file through the standard commons-compress reader and falls back to ExtendedZipFile
 * when that constructor throws; it also closes archives while swallowing errors.
 */
package com.daltevex.data.source.zip;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class ExtendedZipFileTools {
	public static final Logger logger = Logger.getLogger(ExtendedZipFileTools.class);
	
	/**
	 * Returns a {@link ExtendedZipFileInterface}.
	 */
	public static ExtendedZipFileInterface getExtendedZipFileInterface(File zipFile) throws IOException {
		try {
			return new ExtendedZipFileAdapterForOriginalZipFile(zipFile);
		} catch (Exception e) {
			logger.warn("Caught exception " + e.getMessage() + "... fallback to ExtendedZipFile for " + zipFile.getPath());

			// Any exception from the first attempt, not only IOException, leads here; whatever
			// this second constructor throws is not caught.
			return new ExtendedZipFile(zipFile);
		}
	}

	/**
	 * Closes the zip file quietly.
	 * @param z the zip file
	 */
	public static void closeQuietly(final ExtendedZipFileInterface z) {
		if (z != null) {
			try {
				z.close();
			} catch (final Exception ignored) {
			}
		}
	}
}
