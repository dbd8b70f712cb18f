package cybemex.project.voice.share;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.R;
import com.norvenex.transport.Constant;

import cn.sytarex.support.SharePreStoreUtils;

import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareBuilderTest {

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
    }

    @Test
    public void aVoiceRoomInviteCarriesTheRoomPasswordAndLink() {
        Context app = RuntimeEnvironment.getApplication();
        Constant.cachedRequestUrl = "";
        SharePreStoreUtils.putString(app, "REQUEST_NAME", "REQUEST_URL", "https://host.test");
        VoiceRoomConfig.setRoomType("undercover");
        ShareBuilder locked = new ShareBuilder(ShareType.FROM_TYPE_VOICE, "Ann", "r1", "1234");
        ShareBuilder open = new ShareBuilder(ShareType.FROM_TYPE_VOICE, "Ann", "r2", "");

        assertEquals(app.getString(R.string.share_message_from_voice_wolf_spy, "r1", app.getString(R.string.str_psw, "1234")),
                locked.getShareMsg());
        assertEquals(app.getString(R.string.share_title_voice_wolf_spy), locked.getShareTitle());
        assertEquals("https://host.test/share_audio/?roomid=r1&type=audio&password=1234", locked.getShareUrl());

        VoiceRoomConfig.setRoomType("voice");
        assertEquals(app.getString(R.string.share_message_from_voice_wolf, "r2", "", "Ann"), open.getShareMsg());
    }
}
