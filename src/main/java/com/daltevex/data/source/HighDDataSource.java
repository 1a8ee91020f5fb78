/*
 * Gives the High-D type name to a DaltevexDataSource built from a file or a URL; all loading is
 * inherited.
 */
package com.daltevex.data.source;

import java.io.File;
import java.net.URL;

/**
 * Data source of the High-D type.
 */
public class HighDDataSource extends DaltevexDataSource {
	public static final String type = "High-D";

	public HighDDataSource(File file) {
		super(file);
	}

	public HighDDataSource(URL url) {
		super(url);
	}

	@Override
	public String getType() {
		return type;
	}
}
