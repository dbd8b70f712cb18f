/*
 * Receives API results for the conversation settings screen. Type 0 expects a group chat item and
 * stores it in the group chat view model; any other type expects a member list and posts it to the
 * view model's memberList. In both cases an ApiFailedException with code 5421 finishes the
 * activity and posts a DisbandGroupWasKickedEvent on the default EventBus.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.chat.ConversationSettingActivity;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.bean.CrowdChatMemberListBean;
import cybemex.project.chat.event.DisbandGroupWasKickedEvent;
import cybemex.project.common.exception.ApiFailedException;

import org.greenrobot.eventbus.EventBus;

public final class ConversationSettingApiCallback implements ApiResult {
    // selects which kind of result is expected
    public final int type;
    public final ConversationSettingActivity activity;

    public ConversationSettingApiCallback(ConversationSettingActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onResult(Exception e, Object o) {
        int type = this.type;
        ConversationSettingActivity activity = this.activity;
        switch (type) {
            case 0:
                {
                    // The cast runs before the error check, so a non-null result of another class
                    // throws ClassCastException even when e is set; a null result casts without
                    // error.
                    ConversationCrowdChatListBean.ChatListItemBean bean = (ConversationCrowdChatListBean.ChatListItemBean) o;
                    if (e == null) {
                        activity.getGroupChatViewModel().setChatItem(bean);
                    } else if (e instanceof ApiFailedException && ((ApiFailedException) e).getCode() == 5421) {
                        activity.finish();
                        EventBus.getDefault().post(new DisbandGroupWasKickedEvent());
                    }
                    return;
                }
            default:
                {
                    // The same cast-before-check rule as type 0 applies here to
                    // CrowdChatMemberListBean.
                    CrowdChatMemberListBean bean = (CrowdChatMemberListBean) o;
                    if (e == null) {
                        activity.getGroupChatViewModel().memberList.postValue(bean);
                    } else if (e instanceof ApiFailedException && ((ApiFailedException) e).getCode() == 5421) {
                        activity.finish();
                        EventBus.getDefault().post(new DisbandGroupWasKickedEvent());
                    }
                    return;
                }
        }
    }
}
