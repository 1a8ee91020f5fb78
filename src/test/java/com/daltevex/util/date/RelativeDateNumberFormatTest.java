/*
 * Checks that RelativeDateNumberFormat writes milliseconds as an elapsed clock time and reads it
 * back, and that text with a non-numeric unit does not parse.
 */
package com.daltevex.util.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class RelativeDateNumberFormatTest {

    @Test
    void formatsAndParsesElapsedTime() throws ParseException {
        final RelativeDateNumberFormat clock = new RelativeDateNumberFormat();
        // 90000000 ms is 25 hours, so one day, 01 hours and 00 minutes; 3600000 ms is a single
        // hour, written without a day.
        assertEquals("1:01:00", clock.format(90000000L));
        assertEquals("01:00", clock.format(3600000L));
        assertEquals(90000000L, clock.parse("1:01:00").longValue());
        assertEquals(3600000L, clock.parse("01:00").longValue());

        final RelativeDateNumberFormat units = new RelativeDateNumberFormat(1000L);
        units.setShowZeroDays(true);
        // Formats relative to 1000, so 7385500 becomes 7384500 ms, that is 2 h, 3 min and 4.5 s;
        // the comma swap covers locales with a decimal comma.
        assertEquals("0d02h03m4.500s", units.format(1000L + 7384500L).replace(',', '.'));
    }

    @Test
    void rejectsTextWhoseUnitIsNotANumber() {
        assertThrows(ParseException.class, () -> new RelativeDateNumberFormat().parse("1:xx"));
    }
}
