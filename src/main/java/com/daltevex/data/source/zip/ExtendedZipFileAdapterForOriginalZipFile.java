package com.daltevex.data.source.zip;

import java.io.File;
import java.io.IOException;

import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * This class is a class extending ZipFile and implementing ExtendedZipFileInterface.
 * It is used if the original implementation can handle the ZIP file.
 */
public class ExtendedZipFileAdapterForOriginalZipFile extends ZipFile implements ExtendedZipFileInterface {
	/**
	 * Exceptions from the ZipFile constructor propagate; ExtendedZipFileTools catches them and
	 * falls back.
	 */
	public ExtendedZipFileAdapterForOriginalZipFile(File f) throws IOException {
		super(f);
	}
}
