/*
 * Builds a reader for tab-delimited text by giving the parent reader a new tab-delimited tokenizer
 * factory, so each constructor only chooses how much of the parent's configuration it fixes. Every
 * call creates its own factory, which matters because a factory changes its delimiters as it
 * creates tokenizers and would otherwise carry that state between readers.
 */
package com.daltevex.data.reader;

import com.daltevex.data.typemap.TypemapModel;

import java.io.Reader;

/**
 * Reads the given input and interprets it as a tab delimited text file.
 *
 */
public class TabDataReader extends PerfectDataReader {

	public TabDataReader(Reader reader) {
		super(reader, TokenizerFactory.getTabDelimitedInstance());
	}

	public TabDataReader(Reader reader, boolean hasColumnHeader, boolean hasClassHeader) {
		super(reader, TokenizerFactory.getTabDelimitedInstance(), hasColumnHeader, hasClassHeader);
	}

    public TabDataReader(Reader reader, boolean hasColumnHeader, boolean hasClassHeader, String className) {
        // Passes 0 and Integer.MAX_VALUE as the start and end line numbers, the widest range an
        // int allows, for callers that give a class name but no line range.
        super(reader, TokenizerFactory.getTabDelimitedInstance(), hasColumnHeader, hasClassHeader, className, 0, Integer.MAX_VALUE);
    }

	public TabDataReader(Reader reader, boolean hasColumnHeader, boolean hasClassHeader, String className, int startLineNumber, int endLineNumber) {
		super(reader, TokenizerFactory.getTabDelimitedInstance(), hasColumnHeader, hasClassHeader, className, startLineNumber, endLineNumber);
	}

	public TabDataReader(Reader reader, boolean hasColumnHeader, boolean hasClassHeader, String className, int startLineNumber, int endLineNumber, int columnHeaderLines, TypemapModel typemapModel) {
		super(reader, TokenizerFactory.getTabDelimitedInstance(), hasColumnHeader, hasClassHeader, className, startLineNumber, endLineNumber, columnHeaderLines, typemapModel);
	}

}
