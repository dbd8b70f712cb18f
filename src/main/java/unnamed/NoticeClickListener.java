/*
 * Click handler for ActivityNoticeActivity. Mode 0 closes the screen. Any other mode opens a page
 * for the activity's room through UnifiedBridgeHelper and posts events that close conversations
 * and switch to the square.
 */
package unnamed;

import android.view.View;

import com.garteria.RxToolKit;

import cybemex.project.UserMonitor;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.notice.ActivityNoticeActivity;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;

public final class NoticeClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityNoticeActivity activity;

    public NoticeClickListener(ActivityNoticeActivity activityNoticeActivity, int i) {
        this.mode = i;
        this.activity = activityNoticeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            default:
                // Navigation is skipped only when the user is in a game that is neither FM nor
                // audio; in that case the click does nothing.
                if (!UserMonitor.isInGame() || UserMonitor.isFmOrAudio()) {
                    // The activity's roomId is appended as the room_id query value, along with
                    // in_room=1.
                    UnifiedBridgeHelper.LaunchAppGoToRn("https://app.example?action=openRNPage&pageName=PushActivity&type=1&room_id=" + this.activity.roomId + "&in_room=1");
                    // FinishConversationEvent is posted on both RxToolKit and EventBus, so
                    // subscribers on either bus receive it.
                    RxToolKit.post(new FinishConversationEvent());
                    EventBus.getDefault().post(new FinishConversationEvent());
                    EventBus.getDefault().post(new ActivityEvent.GotoSquareEvent());
                    return;
                }
                return;
        }
    }
}
