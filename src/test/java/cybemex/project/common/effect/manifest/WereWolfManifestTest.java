package cybemex.project.common.effect.manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WereWolfManifestTest {

    @Test
    public void parsedManifestFindsTheFirstRoleOfAType() {
        WereWolfManifest manifest = new Gson().fromJson("{\"version\":2,\"roles\":["
                + "{\"type\":\"seer\",\"display\":{\"zh_EN\":{\"name\":\"Seer\"}}},"
                + "{\"type\":\"wolf\",\"display\":{\"zh_EN\":{\"name\":\"Wolf\"}}},"
                + "{\"type\":\"seer\",\"display\":{\"zh_EN\":{\"name\":\"Other\"}}}]}", WereWolfManifest.class);
        assertEquals("Seer", manifest.findItem("seer").display.zh_EN.name);
        assertEquals("Wolf", manifest.findItem("wolf").display.zh_EN.name);
        assertNull(manifest.findItem("witch"));
        assertNull(manifest.findItem(""));
        assertNull(new WereWolfManifest().findItem("seer"));
    }
}
