/*
 * Hosts a RankShareDialog for a RankSharePayload taken from the intent and turns the dialog's five
 * ShareListener callbacks into five channels: LINE, WEIXIN, QQ, FACEBOOK and WEIXIN_CIRCLE, in
 * that order. Each callback sets the global ShareMedia type and checks that the app is installed.
 * LINE and QQ pass through a storage permission request first, while the other three call
 * shareWithMedia directly. shareWithMedia chooses a ShareableView for the payload, replaces the
 * previous one and renders it through RankShareBitmapCallback. Dismissing the dialog runs this
 * activity as a Runnable, and finish releases the view and the loading dialog.
 */
package cybemex.project.common.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.ToastToolKit;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ShareMedia;

import unnamed.ShareConnectListener;

public class RankShareActivity extends SafeActivity implements ShareListener, Runnable {

    public final static int DEFAULT_RANK = 0;

    /**
     * shareableView is the view most recently rendered for sharing, and at most one is kept.
     * RankShareResultListener compares against it to decide whether to destroy it.
     */
    public RankShareDialog rankShareDialog;
    public ShareLoadingDialog shareLoadingDialog;
    public ShareableView shareableView;
    public RankSharePayload payload;

    /**
     * A null payload starts nothing, because every share path reads it.
     */
    public static void start(Context context, RankSharePayload value) {
        if (value == null)
            return;
        Intent intent = new Intent(context, RankShareActivity.class);
        intent.putExtra("data", value);
        context.startActivity(intent);
    }

    /**
     * The dialog reports the LINE choice through this callback. If LINE is installed, it asks for
     * storage permission and continues through ShareConnectListener with kind 1.
     */
    @Override
    public final void onShareStart() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
        boolean installed = ShareTools.isShareTargetAvailable(this, "share_through_line");
        if (installed) {
            BluetoothPermissionUtil.requestStoragePermission(this,new ShareConnectListener(this,1));

        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
        }
    }

    /**
     * WEIXIN choice, shared directly with no permission request.
     */
    @Override
    public final void onShareSuccess() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
        boolean installed = ShareTools.isShareTargetAvailable(this, "share_through_weixin");
        if (installed) {
            shareWithMedia(SHARE_MEDIA.WEIXIN);
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
        }
    }


    /**
     * Picks the renderer by payload kind, and the first test that passes wins. Any owner ranking
     * (yesterday, last week or all time) uses RoomRankShareableView; after that come total
     * popular, family, last-week popular and today popular. The two popular kinds share one class
     * and differ only in background. If nothing matches, view stays null, the old view is still
     * destroyed and a failure toast is shown.
     */
    public final void shareWithMedia(final SHARE_MEDIA medias) {
        // Marks this as a plain share, so the result listener reports "share_to_weixin_qq" rather
        // than invite.
        ShareMedia.getShareMedia().setType("share");
        ShareableView view = null;
        final RankSharePayload payload = this.payload;
        if (payload.isOwnerYesterDay() || payload.isOwnerLastWeek() || payload.isOwnerAll()) {
            RoomRankShareableView shareableView = new RoomRankShareableView(this);
            shareableView.initData(payload);
            view = shareableView;
        } else if (payload.isTotalPopular()) {
            TotalPopularRankShareableView popularRankShareableView = new TotalPopularRankShareableView(this);
            popularRankShareableView.initData(payload);
            view = popularRankShareableView;
        } else if(payload.isFamily()){
            FamilyRankShareableView popularRankShareableView = new FamilyRankShareableView(this);
            popularRankShareableView.initData(payload);
            view = popularRankShareableView;
        }else if (payload.isLastWeekPopular()) {
            PopularRankShareableView popularRankShareableView = new PopularRankShareableView(this);
            popularRankShareableView.setBackGround(R.mipmap.ico_popular_last_week_share_1);
            popularRankShareableView.initData(payload);
            view = popularRankShareableView;
        } else if (payload.isTodayPopular()) {
            PopularRankShareableView popularRankShareableView = new PopularRankShareableView(this);
            popularRankShareableView.setBackGround(R.mipmap.ico_popular_today_rank_share_1);
            popularRankShareableView.initData(payload);
            view = popularRankShareableView;
        }
        // Destroy the previous view before replacing it. Callbacks still pending for the old view
        // then see a different current view and skip their own destroy.
        if (this.shareableView != null) {
            this.shareableView.destroy();
        }
        this.shareableView = view;
        if (view != null) {
            // Rendering runs through the callback, which also gets the media and this view so
            // later steps can check that the view is still current.
            view.make(new RankShareBitmapCallback(this, medias, view));
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.string_action_failed));
        }
    }


    /**
     * QQ choice. Like LINE, it goes through the storage permission request, here with
     * ShareConnectListener kind 0.
     */
    @Override
    public final void onShareError() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
        boolean installed = ShareTools.isShareTargetAvailable(this, "share_through_qq");
        if (installed) {
            BluetoothPermissionUtil.requestStoragePermission(this,new ShareConnectListener(this,0));

        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
        }
    }

    /**
     * FACEBOOK choice, shared directly.
     */
    @Override
    public final void onShareCancel() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
        boolean installed =ShareTools.isShareTargetAvailable(this, "share_through_facebook");
        if (installed) {
            shareWithMedia(SHARE_MEDIA.FACEBOOK);
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
        }
    }

    /**
     * WEIXIN_CIRCLE choice. It checks the same weixin target as WEIXIN.
     */
    @Override
    public final void onShareDismiss() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
        boolean installed =ShareTools.isShareTargetAvailable(this, "share_through_weixin");
        if (installed) {
            shareWithMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
        }
    }

    /**
     * Builds both dialogs from the intent payload and shows the rank dialog at once. The activity
     * is registered as both the share listener and the dismiss action.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payload = getIntent().getParcelableExtra("data");
        shareLoadingDialog = new ShareLoadingDialog(this);
        rankShareDialog = new RankShareDialog(this, payload);
        rankShareDialog.setShareListener(this);
        rankShareDialog.setDismissListener(this);
        rankShareDialog.show();
    }

    @Override
    public final void onActivityWindowInitFinish() {
    }

    /**
     * The share dialog closed: the activity, which only hosts it, ends too.
     */
    @Override
    public final void run() {
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so the share SDK can complete shares that come
        // back through onActivityResult.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the rendered view and closes the loading dialog if it is showing. Both fields
     * become null, so a second call finds nothing left to release.
     */
    @Override
    public final void finish() {
        super.finish();
        if (shareableView != null) {
            shareableView.destroy();
            shareableView = null;
        }
        if (shareLoadingDialog != null) {
            if (shareLoadingDialog.isShowing()) {
                shareLoadingDialog.dismiss();
            }
            shareLoadingDialog = null;
        }
    }
}
