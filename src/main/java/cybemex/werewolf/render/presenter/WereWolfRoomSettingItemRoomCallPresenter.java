/*
 * Drives the room notice row of the werewolf settings: it shows a short preview of the notice,
 * lets only the room master open the editor, fills that editor and saves edits through
 * VoiceApiManager. callContent holds the full text last given to updateCallContent, and
 * contentLoaded decides whether initInputText reuses it or requests the notice for the current
 * room id.
 */
package cybemex.werewolf.render.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.garteria.Environment;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import cybemex.project.common.activity.RoomEditContentActivity;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.context.WerewolfRoomNoticeContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomCallView;

import unnamed.CallbackDispatcher5;
import unnamed.MultiCallbackDispatcher2;

public class WereWolfRoomSettingItemRoomCallPresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemRoomCallView> implements WerewolfRoomNoticeContext {

    public String callContent;
    public boolean contentLoaded;

    public WereWolfRoomSettingItemRoomCallPresenter(WereWolfRoomContext context) {
        super(context);
    }

    /**
     * Stores the full text and renders a preview capped at ten characters plus an ellipsis: a
     * 12-character notice shows its first 10 characters followed by "...", a 10-character notice
     * is shown whole, and null or empty text is passed through unchanged.
     */
    public final void updateCallContent(String content) {
        this.callContent = content;
        String simpleContent = content;
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 10) {
                simpleContent = new StringBuilder().append(content, 0, 10).append("...").toString();
            }
        }
        String mTitle = Environment.app.getString(R.string.string_werewolf_setting_room_call);
        render(new WereWolfRoomSettingRender.RenderSettingItem(mTitle, simpleContent, false, true));
    }

    @Override
    public final void onItemClick() {
        WereWolfRoomContext context = getContext();
        if (context.isRoomMaster()) {
            render(new WereWolfRoomSettingRender.RenderRoomCall(this));
        } else {
            showNotOwnerToast();
        }
    }

    @Override
    public final void setChecked(boolean isChecked) {

    }

    @Override
    public final void initInputText(EditText editText) {
        // When the text is already loaded, the editor is filled from callContent with the cursor
        // after its last character, and an empty text skips setSelection.
        if (contentLoaded) {
            editText.setText(callContent);
            Editable editable = editText.getText();
            String content = editable.toString();
            if (!TextUtils.isEmpty(content)) {
                editText.setSelection(content.length());
            }
        } else {
            String roomId = getContext().getRoomId();
            // Otherwise the notice is requested for this room, and this presenter and the edit
            // text are handed to the callback.
            VoiceApiManager.getRoomNotice(new MultiCallbackDispatcher2(3, this, editText), roomId);
        }
    }

    @Override
    public final void onSaveListener(String content, Destroyable destroyable) {
        // Nothing is sent for empty text or for text equal to the stored notice, and the cast
        // means destroyable must be a RoomEditContentActivity.
        if (!TextUtils.isEmpty(content) && !TextUtils.equals(content, callContent)) {
            VoiceApiManager.setRoomNotice(getContext().getRoomId(), content, new CallbackDispatcher5(this, 8, content, (RoomEditContentActivity) destroyable));
        }
    }
}
