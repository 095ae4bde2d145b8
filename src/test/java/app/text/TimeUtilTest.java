/*
 * Checks conversions between calendar fields and two second counts, one starting at the first
 * second of 2000 and one from the Unix epoch, plus parsing the GMT offset of a zone ID into
 * fractional hours.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gateway's clock: seconds since 2000-01-01 (schedules, logs) and Unix seconds, both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilTest {

    private static void assertDate(Time t, int year, int month, int day, int hour, int minute, int second) {
        assertEquals(year, t.year);
        assertEquals(month, t.month);      // 1-based here
        assertEquals(day, t.monthDay);
        assertEquals(hour, t.hour);
        assertEquals(minute, t.minute);
        assertEquals(second, t.second);
    }

    @Test
    public void secondsSince2000RoundTripAcrossLeapDays() {
        // One day after the start of the count is 86400 seconds.
        assertEquals(86400, TimeUtil.toEpochSeconds(2000, 0, 2, 0, 0, 0));
        assertEquals(0, TimeUtil.toEpochSeconds(2000, 0, 1, 0, 0, 0));
        // month is 0-based on the way in, 1-based on the way out
        long leapDay = TimeUtil.toEpochSeconds(2004, 1, 29, 13, 5, 9);
        assertDate(TimeUtil.fromSecondsSince2000(leapDay), 2004, 2, 29, 13, 5, 9);
        long nextDay = TimeUtil.toEpochSeconds(2004, 2, 1, 0, 0, 0);
        // The leap-day time is 13:05:09, 47109 seconds in; the next midnight is 86400 - 47109 =
        // 39291 seconds later, so the leap day counts as a full day.
        assertEquals(leapDay + 86400 - (13 * 3600 + 5 * 60 + 9), nextDay);
        // Month index 11 comes back as month 12.
        assertDate(TimeUtil.fromSecondsSince2000(TimeUtil.toEpochSeconds(2021, 11, 31, 23, 59, 59)), 2021, 12, 31, 23, 59, 59);
    }

    @Test
    public void unixSecondsToCalendarFields() {
        assertDate(TimeUtil.fromUnixSeconds(0), 1970, 1, 1, 0, 0, 0);
        assertDate(TimeUtil.fromUnixSeconds(951782400L), 2000, 2, 29, 0, 0, 0);
        assertDate(TimeUtil.fromUnixSeconds(1700000000L), 2023, 11, 14, 22, 13, 20);
    }

    @Test
    public void utcOffsetInFractionalHours() {
        // 45 minutes is 0.75 hours, so +05:45 gives 5.75.
        assertEquals(5.75f, TimeUtil.getUtcOffsetHours("GMT+05:45"), 0.0001f);
        assertEquals(-3.5f, TimeUtil.getUtcOffsetHours("GMT-03:30"), 0.0001f);
        // The sign applies to the minutes even when the hour part is zero.
        assertEquals(-0.5f, TimeUtil.getUtcOffsetHours("GMT-00:30"), 0.0001f);
        // A zone ID that cannot be read gives 0.
        assertEquals(0f, TimeUtil.getUtcOffsetHours("Not/AZone"), 0.0001f);
    }
}
