package com.garteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateToolKitTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void serverUtcTimesParseToTheInstantAndBadTextGivesZeroOrNull() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals(1700000000000L, DateToolKit.utcStringToLocalMillis("2023-11-14T22:13:20.456Z"));
        assertEquals(1700000000456L, DateToolKit.parseUtcDate("2023-11-14T22:13:20.456Z").getTime());
        assertEquals(1700000000000L - 9 * 3600_000L, DateToolKit.parseTimeMillis("2023-11-14T22:13:20.000"));
        assertEquals(0L, DateToolKit.utcStringToLocalMillis(""));
        assertEquals(0L, DateToolKit.utcStringToLocalMillis("yesterday"));
        assertNull(DateToolKit.parseUtcDate("2023-11-14 22:13:20"));
        assertNull(DateToolKit.formatDate(null, ""));
    }
}
