package cybemex.project.common.exhibition.gift.model;

import static org.junit.Assert.assertEquals;


import com.google.gson.Gson;
import com.mirezo.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftManifestTest {

    private static final String JSON = "{\"rev\":3,\"gifts\":["
            + "{\"name\":\"Rose\",\"name_tw\":\"玫瑰TW\",\"name_i18n\":{\"en\":\"Rose EN\",\"zh-Hant\":\"玫瑰\"},"
            + "\"price\":[{\"type\":\"dim\",\"count\":52},{\"type\":\"coin\",\"count\":9}]},"
            + "{\"name\":\"Car\"}]}";

    private static String nameIn(GiftManifestItem gift, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        return gift.getName();
    }

    @Test
    public void manifestGiftNamesFollowTheLanguageTagAndPriceIsTheFirstEntry() {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        GiftManifest manifest = new Gson().fromJson(JSON, GiftManifest.class);
        GiftManifestItem rose = manifest.gifts.get(0);
        GiftManifestItem car = manifest.gifts.get(1);

        assertEquals("Rose", nameIn(rose, "zh-rCN"));
        assertEquals("Rose EN", nameIn(rose, "en-rGB"));
        assertEquals("玫瑰", nameIn(rose, "b+zh+Hant+TW"));
        assertEquals("Rose", nameIn(rose, "fr-rFR"));
        assertEquals("Car", nameIn(car, "en-rUS"));

        ToolKit.isSimplifiedChinese = false;
        assertEquals("玫瑰TW", rose.getNameNew());
        assertEquals("Car", car.getNameNew());
        assertEquals("52", rose.getPriceCount());
        assertEquals("", car.getPriceCount());
    }
}
