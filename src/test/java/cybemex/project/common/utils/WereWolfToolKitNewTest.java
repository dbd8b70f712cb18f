package cybemex.project.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WereWolfToolKitNewTest {

    @Test
    public void gameModeNamesAreKeptUpToAParseErrorAndUnknownKeysGiveEmpty() {
        assertEquals(Map.of("k1", "Classic"),
                WereWolfToolKitNew.parseGameModes("{\"k1\":{\"name\":\"Classic\"},\"k2\":{\"id\":2},\"k3\":5,\"k4\":{\"name\":\"Late\"}}"));
        assertEquals(Map.of(), WereWolfToolKitNew.parseGameModes("not json"));

        WereWolfToolKitNew.SetWereWolfGameTypeString("{\"m1\":{\"name\":\"Guard\"}}");
        assertEquals("Guard", WereWolfToolKitNew.GetWereWolfGameTypeString("m1"));
        assertEquals("", WereWolfToolKitNew.GetWereWolfGameTypeString("nope"));
    }
}
