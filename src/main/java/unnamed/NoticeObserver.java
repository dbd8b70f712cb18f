/*
 * Lifecycle observer that forwards a changed value to one of three static handlers on the
 * multi-notice view.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.ui.FMMultiNoticeView;

public final class NoticeObserver implements Observer {

    public final int action;
    public final FMMultiNoticeView view;

    public NoticeObserver(FMMultiNoticeView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onChanged(Object o) {
        // The code fixes the expected value type: 0 an Integer, 1 a room user item, anything else
        // a List; a value of another type throws ClassCastException.
        switch (action){
            case 0:
                FMMultiNoticeView.onRoleIdChanged(view,(Integer) o);
                break;
            case 1:
                FMMultiNoticeView.onRoomMemberChanged(view, (EnterRoomResult.EnterRoomUserItem) o);
                break;
            default:
                FMMultiNoticeView.onSidebarButtonsChanged(view,(List) o);
        }
    }
}
