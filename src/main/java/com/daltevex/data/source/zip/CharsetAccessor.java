/*
 * Declares a single accessor through which an implementation exposes its Charset.
 */
package com.daltevex.data.source.zip;

import java.nio.charset.Charset;

public interface CharsetAccessor {
	Charset getCharset();
}
