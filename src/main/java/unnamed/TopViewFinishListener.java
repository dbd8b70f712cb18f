/*
 * Serves a RobSingTopView both as a ProgressTrackBar finish listener and as a CountDownView finish
 * callback. onFinished resets the view's play views whatever the kind. onFinish reads the current
 * self user item from the view's robSingContext and logs a line when that item exists but is not
 * prepared.
 */
package unnamed;

import com.garteria.logger.LogUtil;
import cybemex.project.voice.view.ProgressTrackBar;
import com.cybemex.room_robsing.ui.RobSingTopView;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.CountDownView;

public final class TopViewFinishListener implements ProgressTrackBar.OnProgressFinished,
        CountDownView.CountDownFinish {
    public final int kind;

    public final RobSingTopView view;

    public TopViewFinishListener(final RobSingTopView view, final int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onFinish() {
        // 倒计时结束时检查自己是否已准备
        EnterRoomResult.EnterRoomUserItem playerSit = view.robSingContext.getSelfUserData().getValue();
        // A null self user item skips the check, and nothing is logged.
        if (playerSit != null) {
            if (!playerSit.prepared) {
                LogUtil.log("RobSingTopView",
                        "your self is unprepared");
            }
        }
    }

    @Override
    public void onFinished() {
        final int kind = this.kind;

        final RobSingTopView origin = view;

        // Both branches call resetPlayViews, so kind has no effect here.
        switch (kind) {
            case 0:
                origin.resetPlayViews();
                break;
            default:
                origin.resetPlayViews();
                break;
        }
    }
}
