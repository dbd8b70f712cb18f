package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;
import com.quavonor.share.FMRoomShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.chat.SelectGroupChatActivity;
import cybemex.project.common.share.ShareBridgeData;

/** The FM room's share sheet, as the share screen shows it: sharing the room into a group chat. */
@RunWith(RobolectricTestRunner.class)
public class FMShareDialogTest {

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theRoomIsSharedIntoAGroupChat() {
        ShareBridgeData data = new ShareBridgeData(ShareBridgeData.SHARE_FROM_FM);
        data.roomId = "77";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMRoomShareActivity.class)
                .putExtra(ShareBridgeData.SHARE_COMMON_SINGLE, data);
        FMRoomShareActivity activity = Robolectric.buildActivity(FMRoomShareActivity.class, intent).setup().get();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof FMShareDialog);
        View root = sheet.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, 1920);
        View name = withText(root, activity.getString(R.string.share_sytarex_group_chat));
        assertNotNull(name);

        ((View) name.getParent()).findViewById(R.id.iv_voice_share).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectGroupChatActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(sheet.isShowing());
    }
}
