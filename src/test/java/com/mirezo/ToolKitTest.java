package com.mirezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolKitTest {

    private static boolean simplifiedFor(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        ToolKit.detectChineseLocale(RuntimeEnvironment.getApplication());
        return ToolKit.isSimplifiedChinese;
    }

    @Test
    public void onlyTraditionalChineseLocalesClearTheSimplifiedFlag() {
        assertFalse(simplifiedFor("zh-rTW"));
        assertTrue(simplifiedFor("zh-rCN"));
        assertFalse(simplifiedFor("b+zh+Hant+CN"));
        assertTrue(simplifiedFor("en-rUS"));
    }

    @Test
    public void angleIsClockwiseFromUpWithScreenYDown() {
        assertEquals(45, ToolKit.getAngle(100, 100, 200, 0));
        assertEquals(135, ToolKit.getAngle(100, 100, 200, 200));
        assertEquals(225, ToolKit.getAngle(100, 100, 0, 200));
        assertEquals(315, ToolKit.getAngle(100, 100, 0, 0));
        assertEquals(180, ToolKit.getAngle(100, 100, 100, 300));
        assertEquals(0, ToolKit.getAngle(100, 100, 100, 100));
        assertEquals(5.0, ToolKit.distance(0, 0, 3, 4), 0.0);
    }
}
