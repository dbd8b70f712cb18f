/*
 * Shows a non-cancelable share sheet for a voice deed image held in bean, with one button each for
 * WeChat, Moments, QQ, Facebook and Line plus a cancel button. The second constructor inflates the
 * layout, sizes the window and wires listeners; the first then stores bean, which is read only
 * when a share actually runs. Each target's click records its media type on the ShareMedia
 * singleton, checks that the target is available, and either requests storage permission (QQ,
 * Line) or posts to the UI thread (WeChat, Moments, Facebook) before reaching doShare. Cancel
 * closes the dialog and broadcasts a finish event.
 */
package cybemex.project.voice.dialog;

import android.app.Activity;
import android.content.Context;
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
import cybemex.project.voice.model.VoiceDeedShareBean;
import cybemex.project.voice.share.ShareToolKit;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonHelper;

public class VoiceDeedShareDialog extends SafeDialog implements Destroyable {


    private VoiceDeedShareBean bean;

    private Context mContext;

    private View llShareToWechat;
    private View llShareToMoments;
    private View llShareToQQ;
    private View llShareToFaceBook;

    private View llShareToLine;
    private View btnCancel;

    /**
     * Delegates so the view setup runs first; bean is assigned only afterwards, which works
     * because init never reads it.
     */
    public VoiceDeedShareDialog(@NonNull Context context, VoiceDeedShareBean bean) {
        this(context, R.style.radius_dialog);
        this.bean = bean;
    }

    /**
     * Used on its own, this leaves bean null, and a later share passes null to ShareToolKit.
     */
    public VoiceDeedShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void release() {

    }

    @Override
    public void destroy() {
    }

    private void init() {
        // Together with the next line, back presses and outside taps cannot close the sheet; only
        // the cancel button or a finished share path dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        llShareToWechat.setOnClickListener(this::onWechatClick);
        llShareToMoments.setOnClickListener(this::onMomentsClick);
        llShareToQQ.setOnClickListener(this::onQqClick);
        llShareToFaceBook.setOnClickListener(this::onFaceBookClick);
        llShareToLine.setOnClickListener(this::onLineClick);
        String projectId = ProjectConfig.projectId;
        if (TextUtils.equals("werewolf_cn", "werewolf")) {
            llShareToFaceBook.setVisibility(View.GONE);
            llShareToLine.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(this::handleCloseClick);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = CommonHelper.inflateView(inflater, R.layout.layout_dialog_voice_deed_share, null, true, true);
        setContentView(view);
        llShareToWechat = view.findViewById(R.id.ll_share_to_wechat);
        llShareToMoments = view.findViewById(R.id.ll_share_to_moments);
        llShareToQQ = view.findViewById(R.id.ll_share_to_qq);
        llShareToFaceBook = view.findViewById(R.id.ll_share_to_facebook);
        llShareToLine = view.findViewById(R.id.ll_share_to_line);
        btnCancel = view.findViewById(R.id.btn_cancel);
    }

    /**
     * Uses a fixed 360dp width only when it leaves more than a quarter of the screen free,
     * otherwise 95% of the screen; e.g. if 360dp is 720px on a 1080px screen, 360 > 270 so the
     * width is 720, but if it is 1080px, 0 > 270 fails and the width is 1026.
     */
    private void initWindow() {
        int width = ScreenUtils.dpToPx(360);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if ((ScreenUtils.screenWidth - width) > ((int) (ScreenUtils.screenWidth * 0.25f))) {
            params.width = width;
        } else {
            params.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(params);
    }

    private void onWechatClick(View v) {
        shareToWechat();
    }

    private void onMomentsClick(View v) {
        shareToMoments();
    }

    private void onQqClick(View v) {
        shareToQQ();
    }

    private void onFaceBookClick(View v) {
        shareToFaceBook();
    }

    private void onLineClick(View v) {
        shareToLine();
    }

    /**
     * The finish event goes out on both RxToolKit and EventBus, so listeners on either bus see it.
     */
    private void handleCloseClick(View v) {
        dismiss();
        RxToolKit.post(new VoiceEvent.VoiceShareActivityFinishEvent());
        EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
    }


    /**
     * The image share needs an Activity; with any other Context nothing is shared and only a debug
     * log is written.
     */
    private void doShare(SHARE_MEDIA share_media) {
        if (mContext instanceof Activity) {
            ShareToolKit.create().shareVoiceDeedImage((Activity) mContext, bean, share_media);
        } else {
            PLog.d("VoiceDeedShareDialog", "share need a Activity not a Context!!!");
        }
    }

    private void shareToLine() {
        // The media type is stored before the availability check, so it changes even when the
        // target turns out to be unavailable.
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_line")) {
            BluetoothPermissionUtil.requestStoragePermissionFromContext(mContext, this::onLinePermissionResult);
        } else {
            ToastToolKit.showRes(R.string.share_error);
        }
    }

    private void shareLineImage() {
        doShare(SHARE_MEDIA.LINE);
    }

    /**
     * On grant the share is posted to the UI thread; on denial a storage-permission toast is
     * shown.
     */
    public void onLinePermissionResult(Boolean value) {
        if (value) {
            ThreadToolKit.runOnUi(this::shareLineImage);
        } else {
            ToastToolKit.showRes(R.string.permission_read_store_error);
        }
    }

    private void shareToFaceBook() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_facebook")) {
            ThreadToolKit.runOnUi(this::shareFacebookImage);
        } else {
            ToastToolKit.showRes(R.string.share_error);
        }
    }

    private void shareFacebookImage() {
        doShare(SHARE_MEDIA.FACEBOOK);
    }

    private void shareToWechat() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_weixin")) {
            ThreadToolKit.runOnUi(this::shareWechatImage);
        } else {
            ToastToolKit.showRes(R.string.share_error);
        }
    }

    private void shareWechatImage() {
        doShare(SHARE_MEDIA.WEIXIN);
    }

    private void shareToQQ() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_qq")) {
            BluetoothPermissionUtil.requestStoragePermissionFromContext(mContext, this::onQqPermissionResult);
        } else {
            ToastToolKit.showRes(R.string.share_error);
        }
    }

    /**
     * Unlike the Line callback, this runs doShare directly on whatever thread delivers the result.
     */
    public void onQqPermissionResult(Boolean value) {
        if (value) {
            doShare(SHARE_MEDIA.QQ);
        } else {
            ToastToolKit.showRes(R.string.permission_read_store_error);
        }
    }

    private void shareToMoments() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
        // Moments checks the same availability key as WeChat, so both depend on the same target
        // being present.
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_weixin")) {
            ThreadToolKit.runOnUi(this::shareMomentsImage);
        } else {
            ToastToolKit.showRes(R.string.share_error);
        }
    }

    private void shareMomentsImage() {
        doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
    }
}
