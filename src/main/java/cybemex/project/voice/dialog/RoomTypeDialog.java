/*
 * Bottom sheet listing room topic types in a three-column grid, with the current room type
 * preselected and any "scene" topic left out. changeType, reachable through invokeChangeType,
 * ignores its first call. Each later call with a selected topic sends a title update that carries
 * the current room title and the selected type, then dismisses. showUpdateMessage toasts a
 * message, ignoring the code.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ToastToolKit;

import java.util.List;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.voice.adapter.VoiceTopicTypeAdapter;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;

import unnamed.MultiActionRunnable;
import unnamed.MultiCallbackRouter;

public class RoomTypeDialog extends SafeDialog {

    private VoiceTopicTypeAdapter adapter;
    private boolean mSelected;

    public RoomTypeDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.layout_dialog_room_action_sheet);
        ((TextView) findViewById(R.id.title)).setText(R.string.str_voice_room_type);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 3));
        // The initial selection is the position of the configured room type, shifted back by one
        // when the "scene" entry left out sits before it.
        int position = VoiceTopicManager.getInstance().findTopicPositionByType(VoiceRoomConfig.getRoomType());
        VoiceTopicManager.Params topic = VoiceTopicManager.getInstance().getTopic();
        // Stays null when the manager has no topic data, in which case the adapter is given no
        // list.
        List<VoiceTopicManager.Params.VoiceTopic> topics = null;
        if (null != topic && topic.getTopics() != null){
            topics = topic.getTopics();
            // Removing from the list inside the for-each is only allowed because the loop breaks
            // right after. For example, position 4 with "scene" at index 1 becomes 3; with "scene"
            // at index 4 or later it stays 4.
            for (VoiceTopicManager.Params.VoiceTopic topic1 : topics) {
                if (topic1.getType().equals("scene")){
                    if (topics.indexOf(topic1) < position) {
                        position--;
                    }
                    topics.remove(topic1);
                    break;
                }
            }
        }
        this.adapter = new VoiceTopicTypeAdapter(position);
        recyclerView.setAdapter(this.adapter);
        if (null != topics){
            this.adapter.updateTopicList(topics);
        }
        this.adapter.setOnSelectEvent(new MultiActionRunnable(this, 24));
        Window window = getWindow();
        if (window != null) {
            // Anchors the sheet to the bottom edge at full screen width with no offset.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            window.setAttributes(params);
        }
    }

    private void changeType() {
        VoiceTopicManager.Params.VoiceTopic type = adapter.getSelectedTopic();
        // The first call only sets mSelected, so no update is sent. From the second call on, a
        // non-null selection is sent and the dialog dismissed.
        if (type != null && mSelected == true) {
            RoomSocketEngineHelper.sendUpdateTitle(VoiceRoomConfig.getRoomTitle(), type.getType(), null, new MultiCallbackRouter(6));
            this.dismiss();
        }
        this.mSelected = true;
    }

    /**
     * Only the message is shown; code is not checked.
     */
    private static void showUpdate(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    public static void invokeChangeType(RoomTypeDialog dialog) {
        dialog.changeType();
    }

    public static void showUpdateMessage(int code, String message) {
        RoomTypeDialog.showUpdate(code, message);
    }

    @Override
    public void release() {

    }

}
