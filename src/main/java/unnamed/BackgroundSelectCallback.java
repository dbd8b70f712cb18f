/*
 * Links one room background item to its settings fragment. As an action sheet listener it asks the
 * server to delete that background, and as the API result callback it hands the outcome back to
 * the fragment through a posted task.
 */
package unnamed;

import com.nornedex.GlobalUserState;
import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeFragment;
import cybemex.project.common.view.ActionSheetDialog;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.project.voice.model.VoiceRoomBackGroundItem;
import cybemex.project.voice.setting.BackGroundFragment;

public final class BackgroundSelectCallback implements ApiResult, ActionSheetDialog.OnSheetItemClickListener {

    public final VoiceRoomBackGroundItem item;
    public final BackGroundFragment fragment;

    public BackgroundSelectCallback(VoiceRoomBackGroundItem voiceRoomBackGroundItem, BackGroundFragment backGroundFragment) {
        this.item = voiceRoomBackGroundItem;
        this.fragment = backGroundFragment;
    }

    /**
     * The error p0 is forwarded to the task together with the constant 5, the fragment and the
     * item; the result payload is not passed on.
     */
    @Override
    public void onResult(Exception p0, Object p1) {
        final String data = (String) p1;
        final SafeFragment fragment = this.fragment;
        final VoiceRoomBackGroundItem item = this.item;
        fragment.post(new BirthdayMsgTask(p0, 5, fragment, item));
    }

    @Override
    public void onClick(int index) {
        String roomId = GlobalUserState.INSTANCE.getCurRoomId();
        VoiceRoomBackGroundItem item = this.item;
        VoiceApiManager.deleteRoomImage(roomId, item.getId(), item.getUrl(), new BackgroundSelectCallback(this.fragment, item));
    }

    /**
     * Takes the same two values in the opposite order, so both constructors yield the same object.
     */
    public BackgroundSelectCallback(BackGroundFragment backGroundFragment, VoiceRoomBackGroundItem voiceRoomBackGroundItem2) {
        this.fragment = backGroundFragment;
        this.item = voiceRoomBackGroundItem2;
    }
}
