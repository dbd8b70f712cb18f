package com.mirezo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextToolKitTest {

    @Test
    public void formatCountDividesOnLongsBeforeRounding() {
        assertEquals("999", TextToolKit.formatCount(999));
        assertEquals("1.0k", TextToolKit.formatCount(1500));
        assertEquals("123.0k", TextToolKit.formatCount(123456));
        assertEquals("2.0m", TextToolKit.formatCount(2500000));
        assertEquals("150.0m", TextToolKit.formatCount(150_000_000L));
    }

    @Test
    public void formatCountShortTruncatesToOneDecimal() {
        assertEquals("0", TextToolKit.formatCountShort(-5));
        assertEquals("999", TextToolKit.formatCountShort(999));
        assertEquals("1.2k", TextToolKit.formatCountShort(1299));
        assertEquals("999.9k", TextToolKit.formatCountShort(999999));
        assertEquals("2.5m", TextToolKit.formatCountShort(2500000));
        assertEquals(".5x", TextToolKit.formatWithUnit("x", 0.5f));
    }
}
