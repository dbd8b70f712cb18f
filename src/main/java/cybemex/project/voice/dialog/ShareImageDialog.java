/*
 * Non-cancelable dialog that shares one bitmap to WeChat, WeChat Moments, QQ, Facebook or LINE.
 * Each share first records the target medium in the ShareMedia singleton, then checks with
 * ShareTools that the target is available, showing share_error if it is not. WeChat, Moments and
 * Facebook then post a ShareImageTask to the UI thread. QQ and LINE first request storage
 * permission and continue in onQQPermission or onLinePermission. The doShare* methods, reachable
 * through the static helpers, hand the bitmap to ShareToolKit; finishShare dismisses and posts a
 * finish event.
 */
package cybemex.project.voice.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.ProjectConfig;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.share.ShareToolKit;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonHelper;
import unnamed.ShareImageClickListener;
import unnamed.ShareImageConnectListener;
import unnamed.ShareImageTask;

public class ShareImageDialog extends SafeDialog implements Destroyable {

    private Context mContext;
    /**
     * Only the (Context, Bitmap) constructor assigns it, and only after init has already run; init
     * never reads it.
     */
    private Bitmap bitmap;

    private View llShareToWechat;
    private View llShareToMoments;
    private View llShareToQQ;
    private View llShareToFaceBook;
    private View llShareToLine;

    private View btnCancel;

    public ShareImageDialog(@NonNull Context context, Bitmap bitmap) {
        this(context, R.style.radius_dialog);
        // Assigned after this(...) because Java requires the delegating call to come first.
        this.bitmap = bitmap;
    }

    public ShareImageDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        init();
    }

    private void init() {
        // Back and outside taps do not close the dialog, so it closes only through an explicit
        // dismiss such as finishShare.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        llShareToWechat.setOnClickListener(new ShareImageClickListener(this, 0));
        llShareToMoments.setOnClickListener(new ShareImageClickListener(this, 1));
        llShareToQQ.setOnClickListener(new ShareImageClickListener(this, 2));
        llShareToFaceBook.setOnClickListener(new ShareImageClickListener(this, 3));
        llShareToLine.setOnClickListener(new ShareImageClickListener(this, 4));

        // For the "werewolf" project the Facebook and LINE entries are hidden; their listeners are
        // still attached.
        if (TextUtils.equals(ProjectConfig.projectId, "werewolf")) {
            llShareToFaceBook.setVisibility(View.GONE);
            llShareToLine.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(new ShareImageClickListener(this, 5));
    }

    private void initView() {
        View view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_only_image_share, null, true, true);
        setContentView(view);

        this.llShareToWechat = view.findViewById(R.id.ll_share_to_wechat);
        this.llShareToMoments = view.findViewById(R.id.ll_share_to_moments);
        this.llShareToQQ = view.findViewById(R.id.ll_share_to_qq);
        this.llShareToFaceBook = view.findViewById(R.id.ll_share_to_facebook);
        this.llShareToLine = view.findViewById(R.id.ll_share_to_line);
        this.btnCancel = view.findViewById(R.id.btn_cancel);
    }

    private void initWindow() {
        int width = ScreenUtils.dip2px(360);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Same width rule as the other dialogs: a fixed 360dp width if it leaves more than a
        // quarter of the screen free, otherwise 95% of the screen width.
        if ((ScreenUtils.screenWidth - width) > (int) (ScreenUtils.screenWidth * 0.25f)) {
            layoutParams.width = width;
        } else {
            layoutParams.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(layoutParams);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void release() {

    }

    private void shareWechatClick(View v) {
        shareToWechat();
    }

    private void shareMomentsClick(View v) {
        shareToMoments();
    }

    private void shareQQClick(View v) {
        shareToQQ();
    }

    private void shareFacebookClick(View v) {
        shareToFaceBook();
    }

    private void shareLineClick(View v) {
        shareToLine();
    }

    private void finishShare(View v) {
        this.dismiss();
        // The same finish event goes to both RxToolKit and EventBus, so subscribers on either bus
        // receive it.
        RxToolKit.post(new VoiceEvent.VoiceShareActivityFinishEvent());
        EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
    }

    private void shareToFaceBook() {
        // The medium is recorded before the availability check, so it stays set even when the
        // share_error toast is shown.
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_facebook")) {
            ThreadToolKit.runOnUi(new ShareImageTask(this, 3));
        } else {
            ToastToolKit.showRes(R.string.share_error);
        }
    }

    private void doShareFacebook() {
        doShare(SHARE_MEDIA.FACEBOOK);
    }

    private void shareToWechat() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_weixin")) {
            ThreadToolKit.runOnUi(new ShareImageTask(this, 0));
        } else {
            ToastToolKit.showRes(R.string.share_error);
        }
    }

    private void doShareWechat() {
        doShare(SHARE_MEDIA.WEIXIN);
    }


    /**
     * permission is unboxed, so callers must pass a non-null Boolean. When granted, QQ shares at
     * once, unlike LINE, which posts a task.
     */
    private void onQQPermission(Boolean permission) {
        if (permission) {
            doShare(SHARE_MEDIA.QQ);
        } else {
            ToastToolKit.showRes(R.string.permission_read_store_error);
        }
    }

    private void shareToQQ() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_qq")) {
            // QQ needs storage permission; the outcome arrives through the listener built with
            // this dialog.
            BluetoothPermissionUtil.requestStoragePermissionFromContext(mContext, new ShareImageConnectListener(this, 1));
        } else {
            ToastToolKit.showRes(R.string.share_error);
        }
    }

    private void onLinePermission(Boolean permission) {
        if (permission) {
            // After permission is granted, LINE continues on the UI thread through a posted task
            // rather than sharing inline.
            ThreadToolKit.runOnUi(new ShareImageTask(this, 2));
        } else {
            ToastToolKit.showRes(R.string.permission_read_store_error);
        }
    }

    private void shareToLine() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_line")) {
            BluetoothPermissionUtil.requestStoragePermissionFromContext(mContext, new ShareImageConnectListener(this, 0));
        } else {
            ToastToolKit.showRes(R.string.share_error);
        }
    }

    private void doShareLine() {
        doShare(SHARE_MEDIA.LINE);
    }

    private void shareToMoments() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
        // Moments checks the same availability key as WeChat, so both are refused together.
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_weixin")) {
            ThreadToolKit.runOnUi(new ShareImageTask(this, 1));
        } else {
            ToastToolKit.showRes(R.string.share_error);
        }
    }

    private void doShareMoments() {
        doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void doShare(SHARE_MEDIA shareMediaType) {
        // Sharing needs an Activity. With any other Context, nothing is shared and only a debug
        // log is written, with no toast.
        if (mContext instanceof Activity)
            ShareToolKit.create().shareOnlyImage((Activity) mContext, bitmap, shareMediaType);
        else
            PLog.d("ShareImageDialog", "share need a Activity not a Context!!!");
    }


    //===============helper===============
    public static void handleShareWechatClick(ShareImageDialog dialog, View v) {
        dialog.shareWechatClick(v);
    }

    public static void handleShareMomentsClick(ShareImageDialog dialog, View v) {
        dialog.shareMomentsClick(v);
    }

    public static void handleShareQQClick(ShareImageDialog dialog, View v) {
        dialog.shareQQClick(v);
    }

    public static void handleShareFacebookClick(ShareImageDialog dialog, View v) {
        dialog.shareFacebookClick(v);
    }

    public static void handleShareLineClick(ShareImageDialog dialog, View v) {
        dialog.shareLineClick(v);
    }

    public static void handleShareFinishClick(ShareImageDialog dialog, View v) {
        dialog.finishShare(v);
    }

    /**
     * The direct helpers skip both the availability check and the permission request and go
     * straight to doShare.
     */
    public static void shareToWechatDirect(ShareImageDialog dialog) {
        dialog.doShareWechat();
    }

    /**
     * These route a permission result into onQQPermission or onLinePermission, which apply the
     * granted or denied branch.
     */
    public static void shareToQQWithPermission(ShareImageDialog dialog, Boolean permission) {
        dialog.onQQPermission(permission);
    }

    public static void shareToMomentsDirect(ShareImageDialog dialog) {
        dialog.doShareMoments();
    }

    public static void shareToLineWithPermission(ShareImageDialog dialog, Boolean permission) {
        dialog.onLinePermission(permission);
    }

    public static void shareToLineDirect(ShareImageDialog dialog) {
        dialog.doShareLine();
    }

    public static void shareToFaceBookDirect(ShareImageDialog dialog) {
        dialog.doShareFacebook();
    }
}
