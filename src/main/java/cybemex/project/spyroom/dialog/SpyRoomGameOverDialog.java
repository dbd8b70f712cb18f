package cybemex.project.spyroom.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cybemex.project.common.share.PublicShareCase;
import cybemex.project.voice.dialog.VoiceVictoryOrFailureDialog;
import cybemex.project.voice.share.ShareBuilder;
import cybemex.project.voice.share.ShareToolKit;

/**
 * The spy room's game-over dialog: who won, both words and both sides' players (the voice room's
 * victory-or-failure dialog), with the spy room's confirm listener and share entry points.
 */
public class SpyRoomGameOverDialog extends VoiceVictoryOrFailureDialog {

    public SpyRoomGameOverDialog(Context context) {
        super(context);
    }

    /** Confirm in the spy room; it also serves the voice dialog's confirm button. */
    public interface OnConfirmClickedListener extends VoiceVictoryOrFailureDialog.OnConfirmClickedListener {
        void onConfirmClicked(View view);

        @Override
        default void onConfirmClick(View view) {
            onConfirmClicked(view);
        }
    }

    public static void handleConfirmClick(OnConfirmClickedListener listener, View view) {
        listener.onConfirmClicked(view);
    }

    public static void onDelayedShow(SpyRoomGameOverDialog dialog) {
        dialog.show();
    }

    public static void onDelayedRefresh(SpyRoomGameOverDialog dialog) {
        dialog.initData();
    }

    public static void onDelayedUpdate(SpyRoomGameOverDialog dialog) {
        dialog.setData(dialog.bean);
    }

    public static void onDelayedDismiss(SpyRoomGameOverDialog dialog) {
        dialog.dismiss();
    }

    public static void onShareWechatClick(SpyRoomGameOverDialog dialog, ShareBuilder builder, PublicShareCase.ShareBean shareBean, View view) {
        ShareToolKit.build(builder).shareToWeChat((Activity) dialog.getContext(), shareBean, dialog.bean);
    }

    public static void onShareMomentsClick(SpyRoomGameOverDialog dialog, ShareBuilder builder, PublicShareCase.ShareBean shareBean, View view) {
        ShareToolKit.build(builder).shareToMoments((Activity) dialog.getContext(), shareBean, dialog.bean);
    }

    public static void onShareQQClick(SpyRoomGameOverDialog dialog, ShareBuilder builder, PublicShareCase.ShareBean shareBean, View view) {
        ShareToolKit.build(builder).shareToQQ((Activity) dialog.getContext(), shareBean, dialog.bean);
    }

    /** Qzone goes through the QQ share. */
    public static void onShareQzoneClick(SpyRoomGameOverDialog dialog, ShareBuilder builder, PublicShareCase.ShareBean shareBean, View view) {
        ShareToolKit.build(builder).shareToQQ((Activity) dialog.getContext(), shareBean, dialog.bean);
    }

    public static void onShareWeiboClick(SpyRoomGameOverDialog dialog, ShareBuilder builder, PublicShareCase.ShareBean shareBean, View view) {
        ShareToolKit.build(builder).shareToOther();
    }
}
