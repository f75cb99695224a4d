/*
 * Checks the utils package under Robolectric: StringUtils relative-time labels in a pinned default
 * time zone, half- and full-width conversion, DimenUtils conversions at a fixed screen density,
 * and KeyboardHelper's callback after the window's visible height shrinks.
 */
package com.belranex.videobook.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private static final long HOUR = 3_600_000L;

    @Test
    public void relativeTimeLabelsByDistanceAndTheDayLevelBranchForMidnight() {
        // The default zone is process-wide, so it is saved here and restored in the finally block
        // so later tests are not affected.
        TimeZone zone = TimeZone.getDefault();
        // The new zone's offset is 9 h minus the UTC time of day, so at 14:30 UTC the offset is
        // -5.5 h and local time is 09:00.
        long now = System.currentTimeMillis();
        // A zone where it is now 09:00, so no time below falls at midnight by chance.
        TimeZone.setDefault(new SimpleTimeZone((int) (9 * HOUR - now % (24 * HOUR)), "T"));
        try {
            String full = "yyyy-MM-dd HH:mm:ss.SSS";
            assertEquals("30秒前", StringUtils.formatRelativeTime(at(now - 30_000, full), full));
            // 119 s is expected to give one minute and 90 min one hour, so labels truncate to
            // whole units rather than round.
            assertEquals("1分钟前", StringUtils.formatRelativeTime(at(now - 119_000, full), full));
            assertEquals("1小时前", StringUtils.formatRelativeTime(at(now - 90 * 60_000, full), full));
            assertEquals("5小时前", StringUtils.formatRelativeTime(at(now - 5 * HOUR, full), full));
            // From 09:00, 30 h back is 03:00 the previous day, which expects the yesterday label,
            // while 72 h back expects the bare date.
            assertEquals("昨天", StringUtils.formatRelativeTime(at(now - 30 * HOUR, full), full));
            assertEquals(at(now - 72 * HOUR, "yyyy-MM-dd"),
                    StringUtils.formatRelativeTime(at(now - 72 * HOUR, full), full));
            // Date-only input parses to midnight: labels by whole days.
            assertEquals("今天", StringUtils.formatRelativeTime(at(now, "yyyy-MM-dd"), "yyyy-MM-dd"));
            assertEquals("昨天", StringUtils.formatRelativeTime(at(now - 24 * HOUR, "yyyy-MM-dd"), "yyyy-MM-dd"));
            // A date long past is expected back unchanged, and unparseable input is expected to
            // give an empty string.
            assertEquals("2000-01-02", StringUtils.formatRelativeTime("2000-01-02", "yyyy-MM-dd"));
            assertEquals("", StringUtils.formatRelativeTime("not a date", "yyyy-MM-dd"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Formats in the current default zone, so it must run after the zone is set for inputs and
     * expected values to agree.
     */
    private static String at(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    @Test
    public void widthConversionBothWays() {
        assertEquals("A1 !~书", StringUtils.toHalfWidth("Ａ１　！～书"));
        assertEquals("Ａ１　！～书", StringUtils.toFullWidth("A1 !~书"));
    }

    /**
     * At 440 dpi the density is 440/160 = 2.75, so 1 dp is 2.75 px truncated to 2, 100 px is 36.4
     * dp truncated to 36, and 10 sp is 27.5 px, which only spToPxExact keeps.
     */
    @Test
    @Config(qualifiers = "440dpi")
    public void dimensionsConvertAtTheScreenDensityAndTruncate() {
        assertEquals(2, DimenUtils.dpToPx(1));
        assertEquals(36, DimenUtils.pxToDp(100));
        assertEquals(27, DimenUtils.spToPx(10));
        assertEquals(27.5, DimenUtils.spToPxExact(10), 1e-6);
        assertEquals(36, DimenUtils.pxToSp(100));
    }

    @Test
    public void keyboardCallbackFiresWhenTheVisibleFrameShrinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> shown = new ArrayList<>();
        KeyboardHelper.attach(activity, new KeyboardHelper.OnKeyboardListener() {
            public void onKeyboardShown(int height) {
                shown.add(height);
            }

            public void onKeyboardHidden() {
                shown.add(0);
            }
        });
        // Runs pending main-looper tasks so the first layout is finished before the frame changes.
        shadowOf(Looper.getMainLooper()).idle();
        // The window's visible frame shrinks from the screen's 470 px to 300 px.
        RuntimeEnvironment.setQualifiers("+h300dp");
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one shown event of 470 - 300 = 170 px is expected, with no hidden event.
        assertEquals(List.of(170), shown);
    }
}
