package com.nornedex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACacheTest {

    @Test
    public void manifestTextIsKeptPerFolderAndKeyAndReadBackLater() {
        Application app = RuntimeEnvironment.getApplication();
        ACache effects = ACache.get(app, "effects");
        assertSame(effects, ACache.get(app, "effects"));
        effects.put("manifest", "{\"version\":3}");
        effects.put("manifest", "{\"version\":4}");
        ACache pets = ACache.get(app, "pets");
        pets.put("manifest", "{\"pets\":[]}");

        assertEquals("{\"version\":4}", ACache.get(app, "effects").getAsString("manifest"));
        assertEquals("{\"pets\":[]}", pets.getAsString("manifest"));
        assertNull(effects.getAsString("other"));
        assertTrue(new File(new File(app.getCacheDir(), "effects"), String.valueOf("manifest".hashCode())).exists());
    }
}
