/*
 * Checks that SequenceFormat maps an index to the character at that position of its text and back,
 * and that SymbolFormat writes a count as that many copies of its symbol and reads the count back.
 */
package com.daltevex.util.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class TextFormatTest {

    @Test
    void sequenceFormatParsesWhatItFormats() throws ParseException {
        final SequenceFormat format = new SequenceFormat("abc");
        assertEquals("b", format.format(1));
        assertEquals(2, format.parseObject("c"));
    }

    @Test
    void symbolFormatParsesWhatItFormats() throws ParseException {
        final SymbolFormat format = new SymbolFormat("*");
        assertEquals("***", format.format(3));
        assertEquals(3, format.parseObject("***"));
    }
}
