/*
 * Uses the parent data-source behaviour unchanged; only getType's name "VisFlux" differs.
 */
package com.daltevex.data.source;

import java.io.File;
import java.net.URL;

public class VisFluxDataSource extends DaltevexDataSource {
	public static final String type = "VisFlux";

	public VisFluxDataSource(File file) {
		super(file);
	}

	public VisFluxDataSource(URL url) {
		super(url);
	}

	@Override
	public String getType() {
		return type;
	}
}
