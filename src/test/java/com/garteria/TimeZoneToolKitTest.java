package com.garteria;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeZoneToolKitTest {

    @Test
    public void durationsInSecondsArePaddedAndShowHoursFromOneHourOn() {
        assertEquals("00:05", TimeZoneToolKit.formatDuration(5));
        assertEquals("01:05", TimeZoneToolKit.formatDuration(65));
        assertEquals("10:30", TimeZoneToolKit.formatDuration(630));
        assertEquals("01:00:00", TimeZoneToolKit.formatDuration(3600));
        assertEquals("01:02:05", TimeZoneToolKit.formatDuration(3725));
    }

    @Test
    public void millisecondCountdownKeepsCountingMinutesPastAnHour() {
        assertEquals("00:05", TimeZoneToolKit.formatMillis(5000));
        assertEquals("01:15", TimeZoneToolKit.formatMillis(75000));
        assertEquals("62:05", TimeZoneToolKit.formatMillis(3725000));
    }
}
