/*
 * Carries one of several room actions to run later. Its inputs are kept as untyped Objects plus a
 * string and a long, and each kind casts them back. Kind 0 handles the result of creating a room
 * from a RobSingHomeActivity: it enters the room through RoomLaunchActivity or toasts the error.
 * Kind 1 marks an uploaded chat image as done in VoiceRoomDataSourceManager and sends it. Kind 2
 * forwards an upload success to VoiceMainViewNew2Observer. Any other kind does nothing.
 */
package unnamed;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.cybemex.room_robsing.RobSingHomeActivity;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.CreateRoomBean;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.voice.component.VoiceMainViewNew2;
import cybemex.project.voice.component.VoiceMainViewNew2Observer;
import cybemex.project.voice.dj.VoiceMainDiscoViewNew;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public final class RoomActionTask implements Runnable {

    public final int kind;
    /**
     * owner, extra and payload hold different types per kind, so the stored values must match the
     * casts of the chosen kind or run throws ClassCastException.
     */
    public final Object owner;
    public final Object extra;
    public final Object payload;
    public final String text;
    /**
     * Kind 0 copies it into the room payload's active_count. Kind 1 uses it as the key to look up
     * and write back the chat message, and kind 2 passes it straight through.
     */
    public final long activeCount;

    public RoomActionTask(final Object owner, final Object extra,
                          final Object payload, final String text,
                          final long activeCount, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.payload = payload;
        this.text = text;
        this.activeCount = activeCount;
    }

    /**
     * Stores url in text, title in extra and name in payload, which is the order in which kinds 1
     * and 2 read extra and payload as strings.
     */
    public RoomActionTask(final AbstractSocketMessageHandler owner, final String url,
                          final long activeCount, final String title,
                          final String name, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = url;
        this.activeCount = activeCount;
        this.extra = title;
        this.payload = name;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final long activeCount = this.activeCount;
        final String text = this.text;
        final Object payload = this.payload;
        final Object extra = this.extra;
        final Object owner = this.owner;
        // There is no default branch, so a kind outside 0 to 2 runs nothing.
        switch (kind) {
            case 0:
                final RobSingHomeActivity activity = (RobSingHomeActivity) owner;
                final Exception exception = (Exception) extra;
                final CreateRoomBean bean = (CreateRoomBean) payload;

                // The loading indicator is hidden before the error check, so it disappears on both
                // success and failure.
                activity.hideLoading();
                // A null exception means creation succeeded. The room id comes from the bean and
                // the password from text.
                if (exception == null) {
                    final EnterRoomPayload data = new EnterRoomPayload();
                    data.roomId = (bean.room_id);
                    data.password = (text);
                    // The game type is fixed. User name, id, sex, avatar and token are read from
                    // the global user state at run time, not at construction.
                    data.gameType = "solo_sing";
                    data.active_count = (activeCount);
                    data.userName = (GlobalUserState.getGlobalState().getUserName());
                    data.userId = (GlobalUserState.getGlobalState().getUserId());
                    data.userSex = (GlobalUserState.getGlobalState().getUserSex());
                    data.avatar = (GlobalUserState.getGlobalState().getUserIcon());
                    data.token = (GlobalUserState.getGlobalState().getToken());
                    RoomLaunchActivity.startWithIntentType(
                            activity,
                            "TYPE_ENTER_ROOM_FROM_RN",
                            data);
                } else {
                    ToastToolKit.showSafe(exception.getMessage());
                }
                break;
            case 1:
                final VoiceMainDiscoViewNew origin = (VoiceMainDiscoViewNew) owner;
                final String img_url = (String) extra;
                final String localPath = (String) payload;
                PLog.logInfo(origin.TAG, "onUploadSuccess " + text);
                final SystemMessageItem messageItem = VoiceRoomDataSourceManager.getInstance().getMessage(activeCount);
                final ServerActionChat.ServerActionChatImage image;
                // When no message is stored under the key, image stays null. The record is then
                // left untouched, but the image is still sent below.
                if (messageItem == null) {
                    image = null;
                } else {
                    image = messageItem.image;
                }
                if (image != null) {
                    // Marks the upload finished: progress 100, uploading and error flags cleared.
                    // The record is then written back under the same key.
                    image.client_upload_progress = 100;
                    image.client_is_uploading = false;
                    image.err = false;
                    VoiceRoomDataSourceManager.getInstance().updateMessage(activeCount, messageItem);
                }
                RoomSocketEngineHelper.sendImageChatMessage(img_url, localPath, 0L);
                break;
            case 2:
                // The owner is cast to VoiceMainViewNew2, and the text, count and the two strings
                // are passed on in that order.
                VoiceMainViewNew2Observer.Companion.dispatchUploadSuccess(
                        (VoiceMainViewNew2) owner,
                        text,
                        activeCount,
                        (String) extra,
                        (String) payload);
                break;
        }
    }
}
