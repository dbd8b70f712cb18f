package cybemex.project.spyroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.model.VoiceSAFBean;
import cybemex.project.voice.model.VoiceSimpleUserBean;

@RunWith(RobolectricTestRunner.class)
public class SpyRoomGameOverDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();

    @Before
    public void setUp() {
        RoomSocketEngine engine = MainApplication.instance.getRoomSocketEngine();
        engine.contexts.put("spy", socket);
        engine.currentToken = "spy";
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("spy");
    }

    /** The result the stage shows a player when the game ends; the player rates the word pair once. */
    @Test
    public void aPlayerRatesTheWordPairOnlyOnce() {
        VoiceSAFBean result = new VoiceSAFBean();
        result.victory = true;
        result.isSpy = false;
        result.spyWord = "pear";
        result.goodWord = "apple";
        result.first = new ArrayList<>(Arrays.asList(new VoiceSimpleUserBean("me", "Me", "", 1, null)));
        result.second = new ArrayList<>(Arrays.asList(new VoiceSimpleUserBean("u2", "Bo", "", 2, null)));
        SpyRoomGameOverDialog dialog = new SpyRoomGameOverDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setData(result);
        dialog.show();

        View good = dialog.findViewById(R.id.btn_good_topic);
        good.performClick();
        assertFalse(good.isEnabled());
        assertFalse(dialog.findViewById(R.id.btn_bad_topic).isEnabled());
        assertEquals("[comment {\"approve\":true}]", socket.sent.toString());
    }
}
