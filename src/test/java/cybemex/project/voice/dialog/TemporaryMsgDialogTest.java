package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.R;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.tool.GsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemporaryMsgDialogTest {

    private static ServerActionChat chat(String json) {
        return GsonParser.getGson().fromJson(json, ServerActionChat.class);
    }

    @Test
    public void aPrivateMessageShowsItsTextOrItsPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnterRoomResult.EnterRoomUserItem bob = GsonParser.getGson().fromJson("{\"id\":\"u5\",\"name\":\"Bob\"}", EnterRoomResult.EnterRoomUserItem.class);

        TemporaryMsgDialog text = new TemporaryMsgDialog(activity, bob, chat("{\"message\":\"see you\",\"alert_title\":\"From seat 5\"}"));
        assertEquals("see you", ((TextView) text.findViewById(R.id.contentText)).getText().toString());
        assertEquals("From seat 5", ((TextView) text.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.contentImage).getVisibility());

        TemporaryMsgDialog picture = new TemporaryMsgDialog(activity, bob, chat("{\"message\":\"\",\"image\":{\"url\":\"http://img.test/a.png\"}}"));
        assertEquals(View.VISIBLE, picture.findViewById(R.id.contentImage).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.contentText).getVisibility());
    }
}
