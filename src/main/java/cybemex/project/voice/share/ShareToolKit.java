package cybemex.project.voice.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.garteria.transport.TransportHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import cybemex.project.MainApplication;
import cybemex.project.ProjectConfig;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.event.ShareWeChatEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.voice.dialog.VoiceInviteFriendDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.model.VoiceDeedShareBean;
import cybemex.project.voice.model.VoiceSAFBean;
import cybemex.share.ShareCodeBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.TextBuildUtils;
import unnamed.ShareResultHandler;
import unnamed.GiftWallActionDispatcher;
import unnamed.DispatchRunnable11;
import unnamed.RoomTaskRunnable;
import unnamed.TaskRunnable3;
import unnamed.PermissionResultCallback;
import unnamed.ShareToolKitRunnable;
import unnamed.ShareToolKitPlatformRunnable;
import unnamed.ShareResultCallback;

/**
 * Singleton with a private constructor: the static block creates the instance eagerly, getInstance
 * recreates it after destroy, and build and create are the only ways to obtain it.
 */
public class ShareToolKit {

    private static final String TAG = "ShareToolKit";

    /**
     * The one shared instance. destroy sets it to null, and the next build or create makes a new
     * one, so shareBean and shareCode are lost with the old instance.
     */
    private static ShareToolKit shareTool;

    /**
     * Share configuration from the latest prepare step. doShareSoftware reads its jump_config,
     * fromSource and locale title and content, so a prepare method must set it before a link or
     * screenshot share reaches that point.
     */
    private PublicShareCase.ShareBean shareBean;

    /**
     * Static, so it is shared by all callers and survives destroy. build sets it, and clearData
     * nulls it at the end of every prepare, shareToFamily and shareToOther call, so each platform
     * share needs its own build call or the prepare step fails when it reads the title.
     */
    private static ShareBuilder mBuilder;

    /**
     * Code from the latest share-code reply that carried one. shareSuccessReported sends it with
     * the report, so it stays null until such a reply arrives and can otherwise still hold an
     * earlier share's code.
     */
    private String shareCode;

    static {
        shareTool = new ShareToolKit();
    }

    private ShareToolKit() {

    }

    /**
     * 分享到微信
     */
    public void shareToWeChat(Activity activity, PublicShareCase.ShareBean shareBean, VoiceSAFBean safBean) {
        requestPermission(activity, new ShareToolKitPlatformRunnable(this, shareBean, activity, safBean, 3));
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToMoments(Activity activity, PublicShareCase.ShareBean shareBean, VoiceSAFBean safBean) {
        requestPermission(activity, new ShareToolKitPlatformRunnable(this, shareBean, activity, safBean, 4));
    }

    /**
     * 分享到家人或者朋友
     */
    public void shareToFamily() {
        // Only drops the builder; nothing is shared and no permission is requested.
        clearData();
    }

    /**
     * 分享到其他
     */
    public void shareToOther() {
        // Like shareToFamily, this only clears the static builder.
        clearData();


    }

    /**
     * 分享到QQ
     */
    public void shareToQQ(Activity activity, PublicShareCase.ShareBean shareBean, VoiceSAFBean safBean) {
        requestPermission(activity, new ShareToolKitPlatformRunnable(this, shareBean, activity, safBean, 0));
    }

    /**
     * 分享到游戏朋友
     */
    public void shareToGameFriend(Activity activity) {
        // Opens the invite dialog directly with an empty string argument; no permission, builder
        // or share code is involved.
        VoiceInviteFriendDialog inviteFriendDialog = new VoiceInviteFriendDialog(activity, "");
        inviteFriendDialog.show();
    }

    public void shareToLine(Activity activity, PublicShareCase.ShareBean shareBean, VoiceSAFBean safBean) {
        requestPermission(activity, new ShareToolKitPlatformRunnable(this, shareBean, activity, safBean, 2));
    }

    public void shareToFaceBook(Activity activity, PublicShareCase.ShareBean shareBean, VoiceSAFBean safBean) {
        requestPermission(activity, new ShareToolKitPlatformRunnable(this, shareBean, activity, safBean, 1));
    }

    /**
     * 分享图片
     */
    public void shareOnlyImage(Activity activity, Bitmap bitmap, SHARE_MEDIA platform) {
        // Maps the Umeng platform to the channel name used by the share-code API and reuses the
        // spy-game-result source. The handler keeps the bitmap and platform so the image can be
        // shared once the reply arrives.
        String shareChannel = ShareBridgeData.reflectShareChannel(platform);
        ApiManager.getShareCode(shareChannel, "from_spy_game_result", null, null, new ShareResultHandler(this, activity, bitmap, platform));
    }

    /**
     * 分享游戏结束场景
     */
    public void shareSpyGameOverImage(Activity activity, VoiceSAFBean safBean, SHARE_MEDIA platform) {
        String shareChannel = ShareBridgeData.reflectShareChannel(platform);
        // Same request as shareOnlyImage, but the handler gets selector 2 and the SAF bean instead
        // of a bitmap; doShareSpyGameOverImage is the method that renders a bitmap from such a
        // bean.
        ApiManager.getShareCode(shareChannel, "from_spy_game_result", null, null, new ShareResultHandler(2, this, activity, safBean, platform));
    }

    /**
     * 分享语音房契约图片
     */
    public void shareVoiceDeedImage(Activity activity, VoiceDeedShareBean voiceDeedShareBean, SHARE_MEDIA platform) {
        // Sets the global share type to "share" before the request. The request also carries the
        // deed's room id and the "from_deed" source.
        ShareMedia.getShareMedia().setType("share");
        String shareChannel = ShareBridgeData.reflectShareChannel(platform);
        ApiManager.getShareCode(shareChannel, "from_deed", voiceDeedShareBean.roomId, null, new ShareResultHandler(3, this, voiceDeedShareBean, activity, platform));
    }

    //------------------------------
    public static ShareToolKit build(ShareBuilder mBuilder) {
        // The builder is stored statically, so it applies to whichever share runs next on the
        // singleton, not only to the returned reference.
        ShareToolKit.mBuilder = mBuilder;
        return getInstance();
    }

    /**
     * Returns the singleton without touching the builder, so a builder set earlier by build stays
     * in effect.
     */
    public static ShareToolKit create() {
        return getInstance();
    }

    // 以下静态方法供异步回调类调用
    public static void runShareOnlyImage(Activity activity, Bitmap bitmap, SHARE_MEDIA platform, Exception e, ShareToolKit shareToolKit, ShareCodeBean shareCodeBean) {
        // Each run* method acts on the calling thread, while the matching post* method defers the
        // same work through UIActuator.postSafely.
        shareToolKit.doShareOnlyImage(e, shareCodeBean, activity, bitmap, platform);
    }

    public static void postShareOnlyImage(Activity activity, Bitmap bitmap, SHARE_MEDIA platform, Exception e, ShareToolKit shareToolKit, ShareCodeBean shareCodeBean) {
        shareToolKit.queueShareOnlyImage(activity, bitmap, platform, shareCodeBean, e);
    }

    private static void releaseShareBitmap(Bitmap bitmap) {
        // The null check lets the share listeners recycle unconditionally. They call it only after
        // the share has ended, because a recycled bitmap can no longer be drawn.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public static void runShareSoftware(Activity activity, SHARE_MEDIA platform, Exception e, String url, String title, String msg, VoiceSAFBean safBean, ShareToolKit shareToolKit, ShareCodeBean shareCodeBean) {
        shareToolKit.doShareSoftware(url, e, shareCodeBean, platform, activity, title, msg, safBean);
    }

    public static void postShareSoftware(Activity activity, SHARE_MEDIA platform, Exception e, String url, String title, String msg, VoiceSAFBean safBean, ShareToolKit shareToolKit, ShareCodeBean shareCodeBean) {
        shareToolKit.queueShareSoftware(url, platform, activity, title, msg, safBean, shareCodeBean, e);
    }

    public static void reportShareSuccess(ShareToolKit shareToolKit) {
        // Always reports under the "share_to_weixin_qq" key, whatever platform was used, together
        // with the stored shareCode.
        shareToolKit.shareSuccessReported("share_to_weixin_qq");
    }

    public static void recycleShareBitmap(Bitmap bitmap) {
        releaseShareBitmap(bitmap);
    }

    public static void runShareToWeChat(ShareToolKit shareToolKit, PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean safBean) {
        shareToolKit.prepareShareWeChat(shareBean, activity, safBean);
    }

    public static void runShareToMoments(ShareToolKit shareToolKit, PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean safBean) {
        shareToolKit.prepareShareMoments(shareBean, activity, safBean);
    }

    public static void runShareToQQ(ShareToolKit shareToolKit, PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean safBean) {
        shareToolKit.prepareShareQQ(shareBean, activity, safBean);
    }

    public static void runShareToLine(ShareToolKit shareToolKit, PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean safBean) {
        shareToolKit.prepareShareLine(shareBean, activity, safBean);
    }

    public static void runShareToFaceBook(ShareToolKit shareToolKit, PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean safBean) {
        shareToolKit.prepareShareFaceBook(shareBean, activity, safBean);
    }

    public static void runShareSpyGameOverImage(Activity activity, SHARE_MEDIA platform, Exception e, VoiceSAFBean voiceSAFBean, ShareToolKit shareToolKit, ShareCodeBean shareCodeBean) {
        shareToolKit.doShareSpyGameOverImage(e, shareCodeBean, activity, voiceSAFBean, platform);
    }

    public static void postShareSpyGameOverImage(Activity activity, SHARE_MEDIA platform, Exception e, VoiceSAFBean voiceSAFBean, ShareToolKit shareToolKit, ShareCodeBean shareCodeBean) {
        shareToolKit.queueShareSpyGameOverImage(activity, voiceSAFBean, platform, shareCodeBean, e);
    }

    public static void runShareToWeChatSoftware(ShareToolKit shareToolKit, Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        shareToolKit.shareWeChatSoftware(activity, title, msg, url, safBean);
    }

    public static void runShareToMomentsSoftware(ShareToolKit shareToolKit, Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        shareToolKit.shareMomentsSoftware(activity, title, msg, url, safBean);
    }

    public static void runShareToQQSoftware(ShareToolKit shareToolKit, Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        shareToolKit.shareQQSoftware(activity, title, msg, url, safBean);
    }

    public static void runShareToLineSoftware(ShareToolKit shareToolKit, Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        shareToolKit.shareLineSoftware(activity, title, msg, url, safBean);
    }

    public static void runShareToFaceBookSoftware(ShareToolKit shareToolKit, Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        shareToolKit.shareFaceBookSoftware(activity, title, msg, url, safBean);
    }

    public static void runShareVoiceDeedImage(Activity activity, Bitmap shareBitmap, SHARE_MEDIA shareMedia, VoiceDeedShareBean voiceDeedShareBean, ShareToolKit shareToolKit) {
        shareToolKit.doShareVoiceDeedImage(voiceDeedShareBean, shareBitmap, activity, shareMedia);
    }

    public static void onVoiceDeedShareReady(ShareToolKit shareToolKit, VoiceDeedShareBean voiceDeedShareBean, Activity activity, SHARE_MEDIA platform, ShareCodeBean shareCodeBean, Exception e) {
        shareToolKit.onShareCodeForVoiceDeed(voiceDeedShareBean, activity, platform, shareCodeBean, e);
    }

    public static void postShareVoiceDeedImage(Activity activity, Bitmap shareBitmap, SHARE_MEDIA shareMedia, VoiceDeedShareBean voiceDeedShareBean, ShareToolKit shareToolKit) {
        shareToolKit.queueShareVoiceDeedImage(voiceDeedShareBean, activity, shareMedia, shareBitmap);
    }

    /**
     * Public route into handlePermissionResult, which decides whether the runnable runs.
     */
    public static void onPermissionResult(Runnable runnable, Boolean isGranted) {
        handlePermissionResult(runnable, isGranted);
    }


    private static ShareToolKit getInstance() {
        // Recreates the instance after destroy; on first use, the static block has already created
        // it.
        if (shareTool == null) {
            shareTool = new ShareToolKit();
        }
        return shareTool;
    }

    public static void destroy() {
        // Drops only the instance; the static mBuilder keeps its value.
        shareTool = null;
    }

    /**
     * 检查分享软件是否已安装
     */
    private boolean filterAppExit(String appName) {
        // appName is a share-target key such as "share_through_weixin" passed to ShareTools. A
        // missing app gives a toast and a warning log, and the caller then skips the share but
        // still clears the builder.
        boolean isExist = ShareTools.isShareTargetAvailable(MainApplication.instance, appName);
        if (!isExist) {
            //分享软件没有安装
            ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            PLog.logWarning(TAG, "your phone hasn't install " + appName);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Moments reuses the WeChat install key because both open the same app, and the worker
     * runnable gets selector 1.
     */
    private void prepareShareMoments(PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean safBean) {
        this.shareBean = shareBean;
        ShareMedia.getShareMedia().setType("share_to_weixin_qq");
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
        // Read into locals because clearData runs right after the worker is scheduled and nulls
        // the builder; the runnable receives these copies.
        String title = mBuilder.getShareTitle();
        String msg = mBuilder.getShareMsg();
        String url = mBuilder.getShareUrl();
        boolean isExist = filterAppExit("share_through_weixin");
        if (isExist) {
            ThreadToolKit.runOnWorker(new ShareToolKitRunnable(this, activity, title, msg, url, safBean, 1));
        }
        // Runs whether or not the app is installed, so a failed check still uses up the builder.
        clearData();
    }


    private void doShareOnlyImage(Exception e, ShareCodeBean shareCodeBean, Activity activity, Bitmap smallBitmap, SHARE_MEDIA platform) {
        // A failed request or an empty code leaves any earlier shareCode in place; the image is
        // shared either way.
        if (e == null && shareCodeBean != null && !TextUtils.isEmpty(shareCodeBean.code)) {
            shareCode = shareCodeBean.code;
        }
        ShareMedia.getShareMedia().setType("share");
        // The caller's bitmap is wrapped directly, and the listener recycles it on result, error
        // and cancel, so the caller must not reuse it after this call.
        UMImage image = new UMImage(activity, smallBitmap);
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(image).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Only success reports to the server and posts ShareWeChatEvent. The
                // activity-finish event is posted on every outcome except onStart.
                ShareToolKit.recycleShareBitmap(smallBitmap);
                ShareToolKit.reportShareSuccess(ShareToolKit.this);
                EventBus.getDefault().post(new ShareWeChatEvent());
                EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ShareToolKit.recycleShareBitmap(smallBitmap);
                EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ShareToolKit.recycleShareBitmap(smallBitmap);
                EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
            }
        }).share();
    }


    private void queueShareOnlyImage(Activity activity, Bitmap bitmap, SHARE_MEDIA platform, ShareCodeBean shareCodeBean, Exception e) {

        // Wraps the same arguments with selector 4 and defers them through UIActuator.postSafely.
        UIActuator.postSafely(new DispatchRunnable11(this, e, shareCodeBean, activity, bitmap, platform, 4));

    }


    /**
     * Picks the final URL, then the media form. A server-supplied url wins outright. Otherwise a
     * returned code is appended to the builder URL and remembered for reporting. For example, with
     * no url and code "abc", the URL goes through concatShareUrl with "abc" and shareCode becomes
     * "abc"; when url is present, shareCode keeps its old value.
     */
    private void doShareSoftware(String url, Exception e, ShareCodeBean shareCodeBean, SHARE_MEDIA shareMedia, Activity activity, String title, String msg, VoiceSAFBean safBean) {
        if (e == null && shareCodeBean != null) {
            if (!TextUtils.isEmpty(shareCodeBean.url)) {
                url = shareCodeBean.url;
            } else if (!TextUtils.isEmpty(shareCodeBean.code)) {
                url = ShareBridgeData.concatShareUrl(url, shareCodeBean.code);
                shareCode = shareCodeBean.code;
            }
        }
        // jump_config is keyed by channel name, and only "link" and "screen" are handled. A
        // missing entry or any other value falls through to the game-over image share. shareBean
        // must be non-null here.
        String shareChannel = ShareBridgeData.reflectShareChannel(shareMedia);
        String shareTypeToJump = shareBean.jump_config.get(shareChannel);
        // roomJump applies to every URL, including a server-supplied one, after the code has been
        // applied.
        url = ShareBridgeData.roomJump(url);

        if (TextUtils.equals("link", shareTypeToJump)) {
            // Link form: a web card with title, message and a thumbnail decoded from the resource
            // id held in ProjectConfig.buildType. The result goes to mUmShareListener.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), ProjectConfig.buildType);
            UMImage image = new UMImage(activity.getApplicationContext(), bitmap);
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(msg);
            web.setThumb(image);
            new ShareAction(activity).withMedia(web).setPlatform(shareMedia).setCallback(mUmShareListener).share();
        } else if (TextUtils.equals("screen", shareTypeToJump)) {
            Bitmap bitmap = null;
            // Screen form: the snapshot comes from TransportHelper under a key chosen by
            // fromSource. Only the two room sources have a key, so other sources, or a missing
            // snapshot, fall back to the game-over image, which starts a new share-code request.
            if (TextUtils.equals("from_room_spy", shareBean.fromSource)) {
                bitmap = (Bitmap) TransportHelper.getTransport("spy_content_view");
            } else if (TextUtils.equals("from_room_voice", shareBean.fromSource)) {
                bitmap = (Bitmap) TransportHelper.getTransport("voice_content_view");
            }
            if (bitmap != null) {
                UMImage image = new UMImage(activity.getApplicationContext(), bitmap);
                image.setTitle(shareBean.getLocaleTitle());
                image.setDescription(shareBean.getLocaleContent());
                // SCALE compression is set only for the screenshot; the link thumbnail keeps the
                // default.
                image.compressStyle = UMImage.CompressStyle.SCALE;
                new ShareAction(activity).withMedia(image).setPlatform(shareMedia).setCallback(mUmShareListener).share();
            } else {
                shareSpyGameOverImage(activity, safBean, shareMedia);
            }
        } else {
            shareSpyGameOverImage(activity, safBean, shareMedia);
        }
        PLog.logWarning(TAG, "shareToWeChat1");
    }


    private void queueShareSoftware(String url, SHARE_MEDIA platform, Activity activity, String title, String msg, VoiceSAFBean safBean, ShareCodeBean shareCodeBean, Exception e) {
        // Packs the doShareSoftware arguments with selector 2 and defers them through
        // UIActuator.postSafely.
        UIActuator.postSafely(new RoomTaskRunnable(this,url,e,shareCodeBean,platform,activity,title,msg,safBean,2));
    }

    private void doShareSpyGameOverImage(Exception e, ShareCodeBean shareCodeBean, Activity activity, VoiceSAFBean safBean, SHARE_MEDIA platform) {
        // Handles the code the same way as doShareOnlyImage. Unlike the other image shares, no
        // finish event is posted on any outcome.
        if (e == null && shareCodeBean != null && !TextUtils.isEmpty(shareCodeBean.code)) {
            shareCode = shareCodeBean.code;
        }
        ShareMedia.getShareMedia().setType("share");
        String projectId = ProjectConfig.projectId;
        // A fresh bitmap is rendered from the SAF bean on each call, and it is recycled on result,
        // error or cancel.
        Bitmap bitmap = SharePoolManager.getProvider("werewolf").createSafBitmap(activity, safBean);
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ShareToolKit.recycleShareBitmap(bitmap);
                        ShareToolKit.reportShareSuccess(ShareToolKit.this);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ShareToolKit.recycleShareBitmap(bitmap);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ShareToolKit.recycleShareBitmap(bitmap);
                    }
                }).share();
    }


    private void queueShareSpyGameOverImage(Activity activity, VoiceSAFBean safBean, SHARE_MEDIA platform, ShareCodeBean shareCodeBean, Exception e) {

        // Same deferral as queueShareOnlyImage but with selector 5 and the SAF bean in place of a
        // bitmap.
        UIActuator.postSafely(new DispatchRunnable11(this, e, shareCodeBean, activity, safBean, platform, 5));
    }

    private void shareWeChatSoftware(Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        // The five *Software wrappers only fix the Umeng platform and pass everything on to
        // shareSoftware.
        shareSoftware(SHARE_MEDIA.WEIXIN, activity, title, msg, url, safBean);
    }

    private void shareMomentsSoftware(Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        shareSoftware(SHARE_MEDIA.WEIXIN_CIRCLE, activity, title, msg, url, safBean);
    }

    private void shareQQSoftware(Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        shareSoftware(SHARE_MEDIA.QQ, activity, title, msg, url, safBean);
    }

    private void shareLineSoftware(Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        shareSoftware(SHARE_MEDIA.LINE, activity, title, msg, url, safBean);
    }

    private void shareFaceBookSoftware(Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        shareSoftware(SHARE_MEDIA.FACEBOOK, activity, title, msg, url, safBean);
    }

    /**
     * 微信平台--准备分享
     */
    private void prepareShareWeChat(PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean safBean) {
        // Unlike the Moments, QQ, LINE and Facebook paths, this one leaves the global share type
        // unchanged and sets only the media type. It then follows the same install check, worker
        // hand-off (selector 3) and builder clearing.
        this.shareBean = shareBean;
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
        String shareTitle = mBuilder.getShareTitle();
        String shareMsg = mBuilder.getShareMsg();
        String url = mBuilder.getShareUrl();
        PLog.logWarning(TAG, "shareToWeChat");
        boolean isExist = filterAppExit("share_through_weixin");
        if (isExist) {
            ThreadToolKit.runOnWorker(new ShareToolKitRunnable(this, activity, shareTitle, shareMsg, url, safBean, 3));
        }
        clearData();
    }

    /**
     * qq平台--保存数据
     */
    private void prepareShareQQ(PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean safBean) {
        this.shareBean = shareBean;
        ShareMedia.getShareMedia().setType("share_to_weixin_qq");
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
        String title = mBuilder.getShareTitle();
        String msg = mBuilder.getShareMsg();
        String url = mBuilder.getShareUrl();
        boolean isExist = filterAppExit("share_through_qq");
        if (isExist) {
            // Messages over 60 characters are cut with bounds 0 and 57 plus a three-character
            // "..." suffix. 57 plus 3 equals the 60 limit, so a 75-character message comes out 60
            // long if the helper joins that slice and the suffix.
            if (!TextUtils.isEmpty(msg) && msg.length() > 60) {
                msg = TextBuildUtils.appendSubstring(0, 57, msg, "...", new StringBuilder());
            }
            // The QQ worker runnable gets selector 0 and the possibly shortened message.
            ThreadToolKit.runOnWorker(new ShareToolKitRunnable(this, activity, title, msg, url, safBean, 0));
        }
        clearData();
    }

    private void shareSuccessReported(String shareChannel) {
        // shareCode can still be null here if no reply has carried a code yet.
        ApiManager.reportShareTask(shareChannel, shareCode);
    }

    /**
     * line平台--保存数据
     */
    private void prepareShareLine(PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean safBean) {
        this.shareBean = shareBean;
        ShareMedia.getShareMedia().setType("share_to_weixin_qq");
        // The media type is first set to QQ and replaced by LINE only when the install check
        // passes; the worker runnable gets selector 4.
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
        String title = mBuilder.getShareTitle();
        String msg = mBuilder.getShareMsg();
        String url = mBuilder.getShareUrl();
        boolean isExist = filterAppExit("share_through_line");
        if (isExist) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
            ThreadToolKit.runOnWorker(new ShareToolKitRunnable(this, activity, title, msg, url, safBean, 4));
        }
        clearData();
    }

    /**
     * facebook平台--保存数据
     */
    private void prepareShareFaceBook(PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean safBean) {
        this.shareBean = shareBean;
        ShareMedia.getShareMedia().setType("share_to_weixin_qq");
        String title = mBuilder.getShareTitle();
        String msg = mBuilder.getShareMsg();
        String url = mBuilder.getShareUrl();
        // No media type is set before the check. FACEBOOK is set only when the app is present, so
        // otherwise the previous global value stays, and the runnable gets selector 2.
        boolean isExist = filterAppExit("share_through_facebook");
        if (isExist) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
            ThreadToolKit.runOnWorker(new ShareToolKitRunnable(this, activity, title, msg, url, safBean, 2));
        }
        clearData();
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // Only the builder is cleared; shareBean and shareCode stay on the instance.
        mBuilder = null;
    }

    /**
     * 分享社交
     */
    private void shareSoftware(SHARE_MEDIA media, Activity activity, String title, String msg, String url, VoiceSAFBean safBean) {
        // The share code is requested first. ShareResultCallback keeps the url, title and message
        // passed in, so they do not depend on the builder, which the prepare step clears.
        ApiManager.getShareCode(ShareBridgeData.reflectShareChannel(media), "from_spy_game_result", null, null, new ShareResultCallback(this, url,media, activity, title,msg, safBean));
    }

    /**
     * Shared listener for the link and screenshot shares. Unlike the per-share image listeners, it
     * recycles no bitmap.
     */
    private UMShareListener mUmShareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            PLog.logInfo(TAG, "share: onStart" + platform);
        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            PLog.logInfo(TAG, "share to " + platform + " success");
            TextUtils.equals(ShareMedia.getShareMedia().getType(), "share_to_weixin_qq");
            // Reports with the stored shareCode only on success; errors and cancels are just
            // logged.
            reportShareSuccess(ShareToolKit.this);
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            PLog.logInfo(TAG, "error when share to " + platform.toString() + " info: " + t.getMessage());
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            PLog.logInfo(TAG, "cancel when share to " + platform.toString());
        }
    };


    private static void handlePermissionResult(Runnable runnable, Boolean isGranted) {
        // isGranted is unboxed, so a null value throws. A grant with a null runnable does nothing,
        // and a denial only shows the storage-permission toast.
        if (isGranted) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            ToastToolKit.showRes(R.string.permission_read_store_error);
        }
    }

    private boolean isFromSetting() {
        return false;
    }


    private void requestPermission(Activity activity, Runnable runnable) {
        // The runnable is wrapped with selector 1 in the callback given to the storage-permission
        // request, so no share work starts before that request answers.
        BluetoothPermissionUtil.requestStoragePermissionFromActivity(activity, new PermissionResultCallback(1, runnable));
    }


    private void doShareVoiceDeedImage(VoiceDeedShareBean voiceDeedShareBean, Bitmap bitmap, Activity activity, SHARE_MEDIA platform) {
        // The avatar bitmap is stored on the bean so that the provider receives it with the other
        // deed data. The provider's composed bitmap, not the avatar, is the one recycled after the
        // share.
        voiceDeedShareBean.bitmap = bitmap;
        String projectId = ProjectConfig.projectId;
        Bitmap providerBitmap = SharePoolManager.getProvider("werewolf").createVoiceDeedBitmap(activity, voiceDeedShareBean);

        UMImage image = new UMImage(activity, providerBitmap);
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Every outcome recycles the composed bitmap and posts the finish event;
                        // only success reports to the server.
                        ShareToolKit.recycleShareBitmap(providerBitmap);
                        ShareToolKit.reportShareSuccess(ShareToolKit.this);
                        EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ShareToolKit.recycleShareBitmap(providerBitmap);
                        EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ShareToolKit.recycleShareBitmap(providerBitmap);
                        EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
                    }
                }).share();
    }


    private void queueShareVoiceDeedImage(VoiceDeedShareBean voiceDeedShareBean, Activity activity, SHARE_MEDIA platform, Bitmap shareBitmap) {
        // Packs the bean, avatar bitmap, activity and platform with selector 23 and defers them
        // through UIActuator.postSafely.
        UIActuator.postSafely(new TaskRunnable3(this, voiceDeedShareBean, shareBitmap, activity, platform, 23));
    }



    private void onShareCodeForVoiceDeed(VoiceDeedShareBean voiceDeedShareBean, Activity activity, SHARE_MEDIA platform, ShareCodeBean shareCodeBean, Exception e) {
        // Records the code as the other image paths do, then loads the avatar from headImageUrl
        // with Picasso. Platform, this instance, the bean and the activity go to the dispatcher
        // built with selector 2.
        if (e == null && shareCodeBean != null && !TextUtils.isEmpty(shareCodeBean.code)) {
            shareCode = shareCodeBean.code;
        }

        PicassoUtils.loadAction(MainApplication.instance, voiceDeedShareBean.headImageUrl,
                new GiftWallActionDispatcher(2, platform, ShareToolKit.this, voiceDeedShareBean, activity));
    }
}
