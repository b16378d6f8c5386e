/*
 * Checks DataUtils on fixed 2024 dates, where February has 29 days. It covers transaction numbers,
 * day, month and year counts, month stepping and date comparison.
 */
package com.dalvitec.data.utils;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 22: DataUtils date rules. */
public class DataUtilsTest {

    private static Date at(String text) {
        return DataUtils.strToDateFull(text);
    }

    @Test
    public void dateCountsAndSteps() {
        // The number is "TRS", the two arguments, then a 17-digit and a 6-digit group, joined by
        // underscores.
        assertTrue(DataUtils.getTransNo("06", "u1").matches("TRS_06_u1_\\d{17}_\\d{6}"));
        assertEquals("", DataUtils.formatDate(null, "yyyy"));
        Date start = at("2024-01-01 00:00:00");
        Date tenDays = at("2024-01-11 00:00:00");
        assertEquals(10, DataUtils.getDaysCount(start, tenDays));
        // The hour arguments change the day count: 8 to 9 gives 11 against 10 for the plain days,
        // while 24 to 0 gives 9.
        assertEquals(11, DataUtils.getDaysCount(start, 8, tenDays, 9));
        assertEquals(9, DataUtils.getDaysCount(start, 24, tenDays, 0));
        assertEquals("2024-02-29 10:30:00", DataUtils.date24ToStr(DataUtils.getNextMonthEnd(at("2024-01-31 10:30:00"))));
        assertEquals("202312", DataUtils.getPreviousMonths(at("2024-01-15 00:00:00")));
        // a day past the end of the month stepped to gives that month's last day
        assertEquals("2024-02-29", DataUtils.formatDate(DataUtils.getNextMonth(at("2024-01-31 00:00:00"))));
        assertEquals("2024-02-29", DataUtils.formatDate(DataUtils.getPreviousMonth(at("2024-03-31 00:00:00"))));
        assertEquals(366, DataUtils.getDaysCountForYear(at("2024-02-01 00:00:00")));
        // 1900 is divisible by 100 but not by 400, so it is not a leap year.
        assertEquals(365, DataUtils.getDaysFromYear(1900));
        assertEquals(1, DataUtils.getYearsCount(start, at("2025-01-01 00:00:00")));
        // One exact year counts 1, and a single day more counts 2.
        assertEquals(2, DataUtils.getYearsCount(start, at("2025-01-02 00:00:00")));
        assertEquals(0, DataUtils.getMinMonthsCount(at("2024-01-10 00:00:00"), 0, at("2024-02-09 00:00:00"), 0));
        // Jan 10 to Feb 9 falls a day short of a month, giving 0; an end hour of 24 brings it to
        // 1.
        assertEquals(1, DataUtils.getMinMonthsCount(at("2024-01-10 00:00:00"), 0, at("2024-02-09 00:00:00"), 24));
        assertEquals(1, DataUtils.compareDate("2024-01-02", "2024-01-01"));
    }
}
