package cybemex.project.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.model.EnterRoomResult;

@RunWith(RobolectricTestRunner.class)
public class InputMethodDialogTest {

    private final List<String> sent = new ArrayList<>();
    private InputMethodDialog dialog;
    private EditText edit;

    @Before
    public void setUp() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new InputMethodDialog(room, true, false);
        dialog.setOnInputMethodMessage(new InputMethodDialog.InputMethodDialogCallback() {
            @Override
            public void mSendMsg(String msg, List<?> aitMembers) {
                sent.add(msg + " " + aitMembers);
            }

            @Override
            public void mSendImage() {
            }

            @Override
            public void mBulletSetting() {
            }
        });
        dialog.show();
        edit = dialog.findViewById(R.id.msg_input);
    }

    private static EnterRoomResult.EnterRoomUserItem user(String id, String name) {
        EnterRoomResult.EnterRoomUserItem item = new EnterRoomResult.EnterRoomUserItem();
        item.id = id;
        item.name = name;
        return item;
    }

    @Test
    public void aMentionGoesOutWithTheMessageUntilPartOfItIsDeleted() {
        edit.setText("hi ");
        dialog.insertAitMemberInner(user("u7", "Bo"), false);
        assertEquals("hi @Bo ", edit.getText().toString());
        dialog.findViewById(R.id.msg_send).performClick();

        edit.getText().delete(5, 6);
        assertEquals("hi  ", edit.getText().toString());
        dialog.findViewById(R.id.msg_send).performClick();

        dialog.insertAitMemberInner(user("u8", "Anon"), true);
        dialog.findViewById(R.id.msg_send).performClick();
        assertEquals(List.of("hi @Bo [u7]", "hi []", "hi @Anon []"), sent);
    }

    @Test
    public void wideCharactersCountDoubleAgainstTheFiveHundredLimitWhileTyping() {
        edit.setText("a" + "中".repeat(248));
        edit.setSelection(edit.length());
        edit.getText().insert(edit.getSelectionEnd(), "中中");
        assertEquals("a" + "中".repeat(249), edit.getText().toString());
        assertEquals(edit.length(), edit.getSelectionEnd());
    }
}
