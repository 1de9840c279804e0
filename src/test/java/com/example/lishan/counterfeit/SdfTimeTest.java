package com.example.lishan.counterfeit;

import org.junit.Test;

import java.text.ParseException;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class SdfTimeTest extends AppTestBase {

    /** A picked time to a stamp (local time) and back, in the default and a caller's pattern; not a date. */
    @Test
    public void convertsPickedTimesAndRefusesOtherText() throws Exception {
        long stamp = SdfTime.dateToStamp("2026-03-05 14:30");
        assertEquals(new GregorianCalendar(2026, 2, 5, 14, 30).getTimeInMillis(), stamp);
        assertEquals("2026-03-05", SdfTime.stampToDate(String.valueOf(stamp)));
        assertEquals("05/03 14:30", SdfTime.stampToDateType(String.valueOf(stamp), "dd/MM HH:mm"));
        assertThrows(ParseException.class, () -> SdfTime.dateToStamp("请选择时间"));
    }
}
