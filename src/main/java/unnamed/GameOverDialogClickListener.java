/*
 * Handles the clicks of the werewolf game-over dialog with one listener class whose index picks
 * the action. Share buttons record the chosen platform in the shared ShareMedia holder and check
 * through ShareTools that the platform's share target is available. If it is not, a toast appears.
 * Otherwise Facebook and both WEIXIN targets post a GameOverShareRunnable to the UI, while QQ and
 * LINE first ask for storage permission with a GameOverPermissionCallback. Other indices open the
 * match history page, show or hide the party container, or take the dialog down.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.web.TransWebViewActivity;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.view.WereWolfDialogViewGameOver;

public final class GameOverDialogClickListener implements View.OnClickListener {

    public final int actionIndex;
    public final WereWolfDialogViewGameOver dialog;

    public GameOverDialogClickListener(WereWolfDialogViewGameOver dialog, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        WereWolfDialogViewGameOver d = this.dialog;
        switch (actionIndex) {
            case 0: {
                // The media type is set before the availability check, so it stays changed even
                // when the toast path runs.
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
                // The GameOverShareRunnable index differs per platform: 1 here, 3 for WEIXIN and 2
                // for WEIXIN_CIRCLE.
                if (!ShareTools.isShareTargetAvailable(d.roomContext.getActivity(), "share_through_facebook"))
                    ToastToolKit.showRes(R.string.share_error);
                else
                    ThreadToolKit.runOnUi(new GameOverShareRunnable(d, 1));
                break;
            }
            case 1: {
                Context dvContext = d.dialogView.getContext();
                // The history URL is the request base followed by path, token and record id: base
                // B, token t1 and record 42 give B/hl/actions/wolf_history?access_token=t1&id=42.
                String base = Constant.getRequestUrl();
                StringBuilder sbUrl = new StringBuilder();
                sbUrl.append(base);
                sbUrl.append("/hl/actions/wolf_history?access_token=");
                sbUrl.append(GlobalUserState.getGlobalState().getToken());
                sbUrl.append("&id=");
                sbUrl.append(d.gameOverResult.record_id);
                String url = sbUrl.toString();
                int code = TransWebViewActivity.placeholderCode;
                // The page opens in TransWebViewActivity with the URL under the LOAD_URL extra and
                // CLOSE_ENABLE set to false. It is started from the dialog view's context.
                Intent intent = ObfuscationFreeHelpers.createIntentWithExtra(dvContext, TransWebViewActivity.class, "LOAD_URL", url);
                intent.putExtra("CLOSE_ENABLE", false);
                dvContext.startActivity(intent);
                break;
            }
            case 2: {
                // Case 4 reopens the container.
                d.wolfPartyContainer.setVisibility(View.GONE);
                break;
            }
            case 3: {
                // In an AI room that has a destroy action, that action is called with false and
                // the view is not removed here. Otherwise the dialog removes its own view.
                GameOverShareRunnable task = d.pendingTask;
                View dView = d.dialogView;
                ViewGroup parent = d.parentView;
                WereWolfRoomContext ctx = d.roomContext;
                if (ctx != null && ctx.getRoomConfig() != null && ctx.getRoomConfig().ai) {
                    if (ctx.getDestroyFatherAction() != null) {
                        ctx.getDestroyFatherAction().func(false);
                    } else if (d.showing) {
                        d.showing = false;
                        parent.removeView(dView);
                        ctx.setMvpLikeSent(false);
                        ctx.remove(task);
                    }
                } else if (d.showing) {
                    d.showing = false;
                    parent.removeView(dView);
                    ctx.setMvpLikeSent(false);
                    ctx.remove(task);
                }
                break;
            }
            case 4: {
                d.wolfPartyContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
                if (!ShareTools.isShareTargetAvailable(d.roomContext.getActivity(), "share_through_weixin"))
                    ToastToolKit.showRes(R.string.share_error);
                else
                    ThreadToolKit.runOnUi(new GameOverShareRunnable(d, 3));
                break;
            }
            case 6: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
                // This WEIXIN_CIRCLE path checks the same "share_through_weixin" target as index
                // 5.
                if (!ShareTools.isShareTargetAvailable(d.roomContext.getActivity(), "share_through_weixin"))
                    ToastToolKit.showRes(R.string.share_error);
                else
                    ThreadToolKit.runOnUi(new GameOverShareRunnable(d, 2));
                break;
            }
            case 7: {
                // QQ and LINE ask for storage permission before going further; the permission
                // callback is built with index 0 here and 1 for LINE.
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
                WereWolfRoomContext ctxD = d.roomContext;
                if (!ShareTools.isShareTargetAvailable(ctxD.getActivity(), "share_through_qq"))
                    ToastToolKit.showRes(R.string.share_error);
                else
                    BluetoothPermissionUtil.requestStoragePermissionFromActivity(ctxD.getActivity(), new GameOverPermissionCallback(d, 0));
                break;
            }
            // Every index above 7, and any negative one, lands here as the LINE share.
            default: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
                WereWolfRoomContext ctxD = d.roomContext;
                if (!ShareTools.isShareTargetAvailable(ctxD.getActivity(), "share_through_line"))
                    ToastToolKit.showRes(R.string.share_error);
                else
                    BluetoothPermissionUtil.requestStoragePermissionFromActivity(ctxD.getActivity(), new GameOverPermissionCallback(d, 1));
                break;
            }
        }
    }
}
