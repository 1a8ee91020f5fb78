package com.daltevex.util.logging;

import java.io.OutputStream;

/** Output stream that collects characters into lines and passes each
 * completed line to a log view. Carriage returns are dropped.
 */
public class LogViewOutputStream extends OutputStream {
	private StringBuffer buffer;
	private LogView logView;

	public LogViewOutputStream(LogView logView) {
		this.logView = logView;
		buffer = new StringBuffer();
	}

	public void write(int ch) {
		// The newline stays in the line passed to addLine. Dropping '\r' makes CRLF input produce
		// the same lines.
		if (ch == '\n') {
			buffer.append((char) ch);
			synchronized (this) {
				logView.addLine(buffer.toString());
				buffer = new StringBuffer();
			}
		} else if (ch != '\r')
			buffer.append((char) ch);
	}
}
