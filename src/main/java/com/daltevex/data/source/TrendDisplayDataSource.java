/*
 * Uses the parent data-source behaviour unchanged and differs only by the type name "TrendDisplay"
 * from getType.
 */
package com.daltevex.data.source;

import java.io.File;
import java.net.URL;

public class TrendDisplayDataSource extends DaltevexDataSource {
	public static final String type = "TrendDisplay";

	public TrendDisplayDataSource(File file) {
		super(file);
	}

	public TrendDisplayDataSource(URL url) {
		super(url);
	}

	@Override
	public String getType() {
		return type;
	}
}
