package cybemex.project.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppGotoManagerTest {

    private static List<String> targetsOf(Intent intent) {
        List<String> cache = new ArrayList<>();
        AppGotoManager.Companion.handleIntent(intent, cache);
        return cache;
    }

    @Test
    public void aLinkCarryingAMessageGivesTheMessagesUrlAndAWeChatExtraItsOwn() {
        String message = "{\"key\":\"app_goto\",\"value\":{\"url\":\"https://app.example?action=enterRoom&room_id=7\"}}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/open?message=" + Uri.encode(message)));
        assertEquals(Collections.singletonList("https://app.example?action=enterRoom&room_id=7"), targetsOf(link));

        Intent weChat = new Intent();
        weChat.putExtra("_wxappextendobject_extInfo", Uri.encode("{\"key\":\"app_goto\",\"value\":{\"url\":\"https://app.example?action=gotoMiniGameList\"}}"));
        assertEquals(Collections.singletonList("https://app.example?action=gotoMiniGameList"), targetsOf(weChat));
    }

    @Test
    public void aLinkWithMessageInItsPathButNoMessageParameterIsItselfTheTarget() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/message/center?tab=2"));
        assertEquals(Collections.singletonList("https://app.example/message/center?tab=2"), targetsOf(link));
    }

    @Test
    public void aLeanCloudPushWinsOverFireBaseAndAMalformedOneIsDropped() {
        Intent fireBase = new Intent();
        fireBase.putExtra("google.message_id", "m1");
        fireBase.putExtra("app_goto", "https://app.example?action=square");
        assertEquals(Collections.singletonList("https://app.example?action=square"), targetsOf(fireBase));

        Intent both = new Intent(fireBase);
        both.putExtra("com.avos.avoscloud.Data", "{\"app_goto\":\"https://app.example?action=family\"}");
        assertEquals(Collections.singletonList("https://app.example?action=family"), targetsOf(both));

        Intent malformed = new Intent(fireBase);
        malformed.putExtra("com.avos.avoscloud.Data", "not json");
        assertEquals(Collections.emptyList(), targetsOf(malformed));
    }
}
