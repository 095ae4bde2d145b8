/*
 * Unit checks of input helpers used by settings screens: a Celsius-to-Fahrenheit threshold table
 * with half-degree rounding, an InputFilter that keeps decimal input within a range, a TextWatcher
 * that caps text by UTF-8 bytes, and three comparators for schedule slots. Filters are called
 * directly with a SpannedString standing for the current field text; the watcher is also attached
 * to a real EditText.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.SpannedString;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import owon.sdk.entity.PCT503ScheduleBean;
import owon.sdk.entity.ScheduleBean;

/** The input and table rules the thermostat and rename screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextRulesTest {

    // ---- ThresholdTable: Celsius set point (rounded to half degrees) <-> Fahrenheit ----

    @Test
    public void thresholdTableRoundsToHalvesAndLooksUp() {
        assertEquals(36, ThresholdTable.roundAndLookup(2.2));   // .0-.2 down -> key 2.0
        assertEquals(37, ThresholdTable.roundAndLookup(2.3));   // .3-.7 -> 2.5
        assertEquals(37, ThresholdTable.roundAndLookup(2.8));   // .8-.9 up -> 3.0
        // A value already on a half degree needs no rounding: 22.0 maps straight to 72.
        assertEquals(72, ThresholdTable.roundAndLookup(22.0));
        assertEquals(115, ThresholdTable.roundAndLookup(46.0)); // last key
        // A key past the table's end yields 0 instead of an exception; reverseLookup likewise
        // gives 0.0 for 200 below.
        assertEquals(0, ThresholdTable.roundAndLookup(46.5));   // beyond the table
    }

    @Test
    public void thresholdTableReverseTakesFirstMatch() {
        assertEquals(2.5, ThresholdTable.reverseLookup(37), 0.0);  // 37 stands at 2.5 and 3.0
        assertEquals(22.0, ThresholdTable.reverseLookup(72), 0.0);
        assertEquals(0.0, ThresholdTable.reverseLookup(200), 0.0);
    }

    // ---- DecimalRangeFilter: null accepts the edit, "" rejects it ----

    private static CharSequence type(DecimalRangeFilter f, String typed, String field) {
        // Models typing at the end of the field: the replaced range starts and ends at the field's
        // length.
        SpannedString dest = new SpannedString(field);
        return f.filter(typed, 0, typed.length(), dest, field.length(), field.length());
    }

    @Test
    public void decimalRangeFilterKeepsValueInRangeWithTwoDecimals() {
        DecimalRangeFilter f = new DecimalRangeFilter(0f, 6f);
        assertNull(type(f, "5", ""));
        // The check is on the text after the edit: "1.2" plus "5" gives 1.25, in range with two
        // decimals.
        assertNull(type(f, "5", "1.2"));
        assertEquals("", type(f, "7", ""));          // above the range
        // "1.25" plus "1" would give 1.251.
        assertEquals("", type(f, "1", "1.25"));      // a third decimal
        // A lone dot is not rejected but replaced by "0.".
        assertEquals("0.", type(f, ".", ""));        // leading dot
        assertEquals("", type(f, "x", "1"));         // not a number
        // bounds given in either order
        assertNull(type(new DecimalRangeFilter(6f, 0f), "3", ""));
    }

    @Test
    public void decimalRangeFilterNegativeSign() {
        DecimalRangeFilter neg = new DecimalRangeFilter(-10f, 10f, true);
        assertEquals("-", type(neg, "-", ""));
        // "-" before a decimal value prefixes it; typed behind the value it is refused
        assertEquals("-", neg.filter("-", 0, 1, new SpannedString("1.25"), 0, 0));
        // The same "-" typed at the end of "1.25" would give "1.25-", so it is refused.
        assertEquals("", type(neg, "-", "1.25"));
        // The two-argument constructor does not allow a sign at all.
        assertEquals("", type(new DecimalRangeFilter(-10f, 10f), "-", ""));
    }

    // ---- ByteLimitWatcher: UTF-8 byte cap that never splits a character ----

    @Test
    public void byteLimitCutsWholeCharacters() {
        // A null view is enough when truncateUtf8 is called directly.
        ByteLimitWatcher w = new ByteLimitWatcher(10, null);
        // Each of these CJK characters is 3 bytes in UTF-8: "a" plus three makes exactly 10 bytes,
        // a fourth would make 13, so it is dropped whole.
        assertEquals("a\u4e2d\u4e2d\u4e2d", w.truncateUtf8("a\u4e2d\u4e2d\u4e2d\u4e2d", 10));
        // Four make 12 bytes; three, 9 bytes, is the longest whole-character prefix within 10.
        assertEquals("\u4e2d\u4e2d\u4e2d", w.truncateUtf8("\u4e2d\u4e2d\u4e2d\u4e2d", 10));
        assertEquals("abcdefghij", w.truncateUtf8("abcdefghijkl", 10));
    }

    @Test
    public void byteLimitWatcherShortensTheField() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new ByteLimitWatcher(10, field));
        // setText fires the watcher, which writes the shortened text back: 13 bytes become "name"
        // plus two characters, 10 bytes.
        field.setText("name\u4e2d\u4e2d\u4e2d");   // 4 + 9 bytes
        assertEquals("name\u4e2d\u4e2d", field.getText().toString());
        field.setText("short");
        assertEquals("short", field.getText().toString());
    }

    // ---- schedule comparators: slots sorted by start time / column ----

    @Test
    public void scheduleComparatorsSortAscending() {
        List<ScheduleBean> slots = new ArrayList<>();
        for (int start : new int[]{720, 60, 1320}) {
            ScheduleBean b = new ScheduleBean();
            b.setStartTime(start);
            slots.add(b);
        }
        Collections.sort(slots, new ScheduleStartComparator());
        assertEquals(Arrays.asList(60, 720, 1320), Arrays.asList(slots.get(0).getStartTime(), slots.get(1).getStartTime(), slots.get(2).getStartTime()));

        List<PCT503ScheduleBean> rows = new ArrayList<>();
        int[][] values = {{900, 3}, {300, 1}, {600, 2}};
        for (int[] v : values) {
            PCT503ScheduleBean b = new PCT503ScheduleBean();
            b.setStartTime(v[0]);
            b.setColumnname(v[1]);
            rows.add(b);
        }
        Collections.sort(rows, new PCT503StartTimeComparator());
        assertEquals(300, rows.get(0).getStartTime());
        assertEquals(900, rows.get(2).getStartTime());
        // With these values start order and column order agree, so the rows are shuffled first to
        // make the column sort do its own work.
        Collections.shuffle(rows);
        Collections.sort(rows, new ColumnNameComparator());
        assertEquals(1, rows.get(0).getColumnname());
        assertEquals(3, rows.get(2).getColumnname());
    }
}
