package unnamed;

import android.widget.EditText;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.whisperroom.WhisperRoomMember;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemBasePresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomCallPresenter;
import cybemex.werewolf.view.WereWolfGameTitleView;

/**
 * One adapter for callback interfaces. The types of owner and arg depend on which interface
 * is called and, for onResult, on kind. A mismatch fails with ClassCastException at the cast. The
 * Qiniu completion (complete) and the permission result (onPermissionResult) are in
 * MultiCallbackDispatcher2Aside.java.
 */
public final class MultiCallbackDispatcher2 implements ApiResult {

    public final int kind;
    public final Object owner;
    public final Object arg;

    @Override
    public void onResult(Exception ex, Object result) {
        // Kind 1 has no branch of its own. It falls to the default whisper-room star-score case
        // and needs a WhisperRoomMember owner and a Double result.
        switch (kind) {
            case 0:
                WereWolfGameTitleView.retryOwnerInfo(ex, (String) arg, (UserInfoResult) result, (WereWolfGameTitleView) owner);
                break;

            case 2:
                WereWolfRoomSettingItemRoomCallPresenter presenter1 = (WereWolfRoomSettingItemRoomCallPresenter) owner;
                WereWolfRoomContext context3 = (WereWolfRoomContext) arg;
                String song_id = (String) result;
                // The result is not handled here. It is posted through the room context together
                // with any error.
                context3.post(new CallbackRunnable(presenter1, 21, ex, song_id));
                break;

            case 3:
                // Owner must be a WereWolfRoomSettingItemRoomCallPresenter for this kind.
                WereWolfRoomSettingItemBasePresenter presenter3 = (WereWolfRoomSettingItemRoomCallPresenter) owner;
                EditText editText = (EditText) arg;
                String text = (String) result;
                presenter3.context.post(new DispatchRunnable4(presenter3, ex, text, editText, 19));
                break;

            default:
                WhisperRoomMember member = (WhisperRoomMember) owner;
                WhisperRoomMember.applyStarScore((String) arg, member, ex, (Double) result);
                break;
        }
    }

    public MultiCallbackDispatcher2(int dispatch, Object owner, Object arg) {
        kind = dispatch;
        this.owner = owner;
        this.arg = arg;
    }
}
