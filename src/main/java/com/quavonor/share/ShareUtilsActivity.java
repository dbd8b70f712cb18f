/*
 * Collects share data handed in through the intent, turns it into a title, text, link and icon,
 * and offers a list of share targets or a single share image. onCreate reads a ShareBridgeData
 * from the extra "data" and passes it to handleShareData, which switches on its origin, sets the
 * shared fields and then calls showShareDialog, starts an image download or only records the
 * origin. The fields are shared state read later by reportShareResult, which requests a share code
 * through ApiManager, and by shareListener, which reports a successful share and closes the
 * activity. EventBus events can also close the activity or load a chosen picture, so registration
 * in onCreate must come before any of them. finish tears down the dialogs, the running task, the
 * WebView and the event subscriptions.
 */
package com.quavonor.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sytarex.support.AppUtil;
import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.FileToolKit;
import com.garteria.HttpToolkit;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cybemex.project.MainApplication;
import cybemex.project.ProjectConfig;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.dialog.EnterLoadingDialog;
import cybemex.project.common.dialog.ShareDialog;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.ShareEvent;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.ImageUtils;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ShareDialogAdapter;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.dialog.ShareImageDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.CallbackDispatcher5;
import unnamed.MessageFormatUtil;
import unnamed.PermissionResultCallback;
import unnamed.RunnableDispatcher2;
import unnamed.ShareImageAction;
import unnamed.ShareRunnable;
import unnamed.ShareTargetItemClickListener;
import unnamed.TextBuildUtils;

public class ShareUtilsActivity extends SafeActivity {

    private static final String TAG = "ShareUtilsActivity";
    public static final int defaultIndex = 0;
    public static final int REQUEST_GRANT_PERMISSION = 1;
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;
    public Bitmap shareBitmap;
    /**
     * Set from the mini-game model's type and used as the reported position on success when no RN
     * data type is set; empty otherwise.
     */
    public String miniGameType = "";
    /**
     * Passed unchanged to ApiManager.doShareTask after a successful share.
     */
    public String shareTag;
    /********************************************
     * execute data
     ***************************************/
    public String shareFrom;
    public String shareContent;
    public String shareTitle;
    /**
     * Starts as the model's link or a built default, may be replaced by a share-case link, and is
     * passed through ShareBridgeData.roomJump in reportShareResult.
     */
    public String shareUrl;
    /**
     * Created lazily by showShareDialog and reused; finish dismisses it and drops the reference.
     */
    public ShareDialog shareDialog;
    /**
     * Set only for the image-only share; finish cancels it while it is still running.
     */
    public AsyncTask shareTask;
    /**
     * Replaced on every showLoading call; finish dismisses whichever dialog it holds last.
     */
    public EnterLoadingDialog loadingDialog;
    /********************************************
     * other Data
     **************************************/
    public String shareIcon = "";
    public String shareType = "";
    /**
     * Decides the last argument of doShareTask when a share succeeds.
     */
    public boolean isMiniGame = false;
    /**
     * When true, a successful share is sent back to the JS page and to RN.
     */
    public boolean isFromJs = false;
    public String shareImage = "";
    /** The code the share-code request gave, kept once the share link is built from it. */
    public String shareCode;
    public String videoUrl = "";
    public String musicUrl = "";
    public Bitmap imageBitmap;
    /**
     * When set, picks the share bean by this key in the settings case and makes the reported
     * position "from_" plus this value; it is cleared after a success.
     */
    public String rnShareDataType = "";//rn的类型
    /**
     * 用于分享
     */
    public String shareChannel;
    /**
     * Server share case chosen in handleShareData; when non-null, reportShareResult takes jumpType
     * from its jump_config.
     */
    public PublicShareCase.ShareBean shareBean;
    public WebView webView;
    /**
     * Link style: "link" in most cases, otherwise the bean's jump_type, with "screen" turned into
     * "link" in the settings case.
     */
    public String jumpType;
    public SHARE_MEDIA shareMedia;

    /**
     * Asks ShareTools whether the named target can take a share from this activity; if not, shows
     * the share-error toast, and either way returns that flag.
     */
    public final boolean shareWithCheck(String shareTarget) {
        boolean isAvailable = ShareTools.isShareTargetAvailable(this, shareTarget);
        if (!isAvailable) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
        }
        return isAvailable;
    }

    @Override
    public final void finish() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
        // Only a RUNNING task is cancelled; a pending or finished one is left, and any exception
        // is logged so the rest of the teardown still runs.
        try {
            if (shareTask != null && shareTask.getStatus() == AsyncTask.Status.RUNNING) {
                shareTask.cancel(true);
            }
        } catch (Exception e) {
            PLog.debug(TAG, e.getMessage());
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // The WebView is detached from its parent before destroy, as Android expects; the calls in
        // between stop loading and free its history, cache and child views.
        if (null != webView) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.clearHistory();
            webView.onPause();
            webView.clearCache(false);
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
        RxToolKit.removeSticky(this);
        // Unregistering here keeps further finish events from reaching this activity while it is
        // closing.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * Wraps the runnable in a PermissionResultCallback and hands it to the storage-permission
     * request of BluetoothPermissionUtil.
     */
    public final void runAfterBluetoothPermission(Runnable runnable) {
        BluetoothPermissionUtil.requestStoragePermission(this, new PermissionResultCallback(2, runnable));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UMShareAPI.get(this.getApplicationContext()).onActivityResult(requestCode,
                    resultCode, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setWindowStatusBarColor(this, android.R.color.transparent);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                ShareBridgeData data = (ShareBridgeData) intent.getSerializableExtra("data");
                if (data != null) {
                    handleShareData(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        ShareBridgeData.clearShareScreen();
        TransportHelper.getTransport("web_view");
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        finish();
    }

    /**
     * Fills the share fields from the model by origin: most cases first set default text from
     * string arrays or the model, then let a server share bean override title, content, link and
     * icon. Unknown origins, and the voice origin apart from its label, show nothing.
     */
    public final void handleShareData(ShareBridgeData model) {
        switch (model.shareOrigin) {
            // 放到setting页面的分享
            case "share_from_setting":
                {
                    this.shareFrom = "from_app";
                    ShareMedia.getShareMedia().setType("share");
                    String[] content = MainApplication.instance.getResources().getStringArray(R.array.share_message_from_setting);
                    String[] title = MainApplication.instance.getResources().getStringArray(R.array.share_title);
                    // Picks a random entry with Math.round(random * (n - 1)); for 4 titles the
                    // index falls in 0..3, with 0 and 3 half as likely as 1 and 2. The content
                    // array is read at the same index.
                    int index = (int) Math.round(Math.random() * (title.length - 1));
                    String tmpContent = content[index];
                    String tmpTitle = title[index];
                    // Used only when the model brings no link of its own.
                    String defaultUrl = Constant.getRequestUrl() + "/share?channel=" + AppUtil.getChannel(MainApplication.instance);
                    this.shareContent = tmpContent;
                    this.shareTitle = tmpTitle;
                    this.shareUrl = TextUtils.isEmpty(model.url) ? defaultUrl : model.url;
                    PublicShareManager instance = PublicShareManager.INSTANCE;
                    PublicShareCase.ShareBean bean = instance.getAppShareContent();
                    // A non-empty RN data type chooses the bean by that key instead of the general
                    // app bean.
                    if (!TextUtils.isEmpty(model.rnShareDataType)) {
                        bean = instance.getShareContent(model.rnShareDataType);
                        rnShareDataType = model.rnShareDataType;
                    }
                    if (bean != null) {
                        shareBean = bean;
                        jumpType = bean.jump_type;
                        String tmpShareTitle = bean.getLocaleTitle();
                        if (!TextUtils.isEmpty(tmpShareTitle)) {
                            shareTitle = tmpShareTitle;
                        }
                        String tmpShareContent = bean.getLocaleContent();
                        if (!TextUtils.isEmpty(tmpShareContent)) {
                            shareContent = tmpShareContent;
                        }
                        if (!TextUtils.isEmpty(bean.link)) {
                            String baseUrl = bean.link;
                            String channel = AppUtil.getChannel(this);
                            String caseId = bean.share_case_id;
                            String uid = GlobalUserState.getGlobalState().getUserUid();
                            // The query is appended straight after the bean link, so the link must
                            // end with its own separator; channel c1, case 7 and uid 42 add
                            // channel=c1&caseid=7&uid=42.
                            shareUrl = baseUrl + TextBuildUtils.joinFiveStrings("channel=",channel,"&caseid=",caseId,"&uid=").append(uid).toString();
                        }
                        shareIcon = bean.share_icon;
                    }
                    // A "screen" jump type from the bean is offered as a link in this share.
                    if (TextUtils.equals("screen", jumpType)) {
                        jumpType = "link";
                    }
                }
                this.isFromJs = false;
                showShareDialog();
                break;
            // 游戏页面的分享
            case "share_from_game":
                {
                    shareFrom = "from_room_game";
                    // Without an inviter name the case ends before any dialog is shown.
                    if (TextUtils.isEmpty(model.userName)) {
                        break;
                    }
                    ShareMedia.getShareMedia().setType("invite");
                    String tempUserName = model.userName;
                    // The user name is URL-encoded, since it may hold spaces or non-ASCII
                    // text. If encoding fails, the case ends without a dialog.
                    try {
                        tempUserName = URLEncoder.encode(tempUserName, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // Default invite link: the request base plus /invite with the room id, the
                    // encoded inviter name, the channel and, when set, the password as query
                    // parameters.
                    StringBuilder builder = new StringBuilder();
                    builder.append(Constant.getRequestUrl() + "/invite?id=");
                    MessageFormatUtil.appendFourStrings(builder, model.roomId, "&inviter=", tempUserName, "&channel=");
                    builder.append(AppUtil.getChannel(this));
                    if (!TextUtils.isEmpty(model.password)) {
                        builder.append("&password=" + model.password);
                    }
                    String[] message = MainApplication.instance.getResources().getStringArray(R.array.share_message_from_game);
                    String[] title = MainApplication.instance.getResources().getStringArray(R.array.share_game_title);
                    // Same rounded random pick as the settings case; the message array is read at
                    // the title's index.
                    int index = (int) Math.round(Math.random() * (title.length - 1));
                    String tmpTitle = title[index];
                    // The message format takes the room id and a password slot; without a password
                    // the slot gets "", with one it gets the str_psw text for that password.
                    String defaultShareContent = String.format(message[index], model.roomId, "");
                    String tmpContent = defaultShareContent;
                    if (!TextUtils.isEmpty(model.password)) {
                        tmpContent = String.format(message[index], model.roomId, MessageUtils.getString(R.string.str_psw, model.password));
                    }
                    this.shareContent = tmpContent;
                    this.shareTitle = tmpTitle;
                    // A link in the model wins over the built invite link.
                    this.shareUrl = TextUtils.isEmpty(model.url) ? builder.toString() : model.url;
                    PublicShareManager instance = PublicShareManager.INSTANCE;
                    PublicShareCase.ShareBean gameRoomShareContent = instance.getGameRoomShareContent();
                    if (gameRoomShareContent != null) {
                        shareBean = gameRoomShareContent;
                        jumpType = gameRoomShareContent.jump_type;
                        String tmpShareTitle = gameRoomShareContent.getLocaleTitle();
                        if(!TextUtils.isEmpty(tmpShareTitle)){
                            this.shareTitle = tmpShareTitle;
                        }
                        String tmpShareContent = gameRoomShareContent.getLocaleContent();
                        if (!TextUtils.isEmpty(tmpShareContent)) {
                            try {
                                // The bean text uses $roomid and $password placeholders. Without a
                                // password the regex deletes from the first whitespace followed on
                                // the same line by $password through that placeholder. A null room
                                // id throws here and leaves the earlier content in place.
                                if (!TextUtils.isEmpty(model.password)) {
                                    tmpShareContent =
                                            tmpShareContent.replace("$roomid", model.roomId)
                                                    .replace("$password", model.password);
                                } else {
                                    tmpShareContent = tmpShareContent.replace("$roomid", model.roomId)
                                            .replaceAll("(\\s+)(.*)(\\$password)", "");
                                }
                                shareContent = tmpShareContent;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (!TextUtils.isEmpty(gameRoomShareContent.link)) {
                            String baseUrl = gameRoomShareContent.link;
                            String channel = AppUtil.getChannel(this);
                            String roomId = model.roomId;
                            String password = Uri.encode(model.password);
                            String inviter = tempUserName;
                            String caseId = gameRoomShareContent.share_case_id;
                            String uid = GlobalUserState.getGlobalState().getUserUid();
                            // The bean link gets channel, room id, encoded password, encoded
                            // inviter name, case id and uid as query parameters.
                            StringBuilder query = TextBuildUtils.joinFiveStrings("channel=",channel,"&id=",roomId,"&password=");
                            MessageFormatUtil.appendFourStrings(query, password, "&inviter=", inviter, "&caseid=");
                            shareUrl = baseUrl +
                                    query.append(caseId).
                                            append("&uid=").
                                            append(uid).
                                            toString();
                        }

                        shareIcon = gameRoomShareContent.share_icon;
                    }
                    this.isFromJs = false;
                    showShareDialog();
                }
                break;
            // 语音房间的分享
            case "share_from_voice":
                // The voice origin only records its label and the JS flag; no dialog is opened
                // from here.
                this.shareFrom = "from_room_voice";
                this.isFromJs = false;
                break;
            //webView的分享
            case "share_from_js":
                // Sets the process-wide logEnabled flag; nothing in this class resets it.
                ProjectConfig.logEnabled = true;
                ShareMedia.getShareMedia().setType("share");
                this.shareTitle = model.title;
                this.shareContent = model.message;
                this.shareUrl = model.url;
                this.shareIcon = model.shareIcon;
                this.jumpType = "link";
                this.shareFrom = "from_js";
                // The page may name its own origin; otherwise "from_js" is kept.
                if (!TextUtils.isEmpty(model.share_from)) {
                    this.shareFrom = model.share_from;
                }
                this.shareType = model.share_type;
                this.shareImage = model.image;
                this.musicUrl = model.musicDataUrl;
                this.videoUrl = model.videoDataUrl;
                // Marks the share so shareListener reports a success back to the page and to RN.
                this.isFromJs = true;
                showShareDialog();
                break;
            //mini游戏的分享
            case "share_from_mini_game":
                {
                    String title = model.title;
                    String url = model.url;
                    String shareMessage = model.message;
                    String type = model.type;
                    String extra = model.json;
                    this.shareFrom = "from_miniGame";
                    if (TextUtils.isEmpty("share")) {
                        ShareMedia.getShareMedia().setType("share");
                    } else {
                        ShareMedia.getShareMedia().setType("share");
                    }
                    this.shareContent = shareMessage;
                    this.shareTitle = title;
                    this.shareUrl = url;
                    PublicShareManager instance = PublicShareManager.INSTANCE;
                    PublicShareCase.ShareBean minigameShareContent = instance.getMinigameShareContent();
                    if (minigameShareContent != null) {
                        shareBean = minigameShareContent;
                        String gameType = "";
                        String gameName = "";
                        // The model's JSON may carry the game name and type; missing keys give ""
                        // and malformed JSON leaves both empty.
                        if (!TextUtils.isEmpty(extra)) {
                            try {
                                JSONObject object = new JSONObject(extra);
                                gameName = object.optString("name");
                                gameType = object.optString("type");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        String tmpShareTitle = minigameShareContent.getLocaleTitle();
                        if (!TextUtils.isEmpty(tmpShareTitle)) {
                            shareTitle = tmpShareTitle;
                            // The $mini_game_name placeholder is replaced with the game name from
                            // the JSON, which may be empty.
                            if (shareTitle.contains("$mini_game_name")) {
                                try {
                                    shareTitle = shareTitle.replace("$mini_game_name", gameName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        String tmpContent = minigameShareContent.getLocaleContent();
                        if (!TextUtils.isEmpty(tmpContent)) {
                            shareContent = tmpContent;
                            if (shareContent.contains("$mini_game_name")) {
                                try {
                                    shareContent = shareContent.replace("$mini_game_name", gameName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(minigameShareContent.link)) {
                            String baseUrl = minigameShareContent.link;
                            String typeString = gameType;
                            String caseId = minigameShareContent.share_case_id;
                            String uid = GlobalUserState.getGlobalState().getUserUid();
                            // Uses the game type from the JSON, not the model's type field; type
                            // 3, case 7 and uid 42 add game_type=3&caseid=7&uid=42 after the bean
                            // link.
                            shareUrl = baseUrl +
                                    TextBuildUtils.joinFiveStrings("game_type=",typeString,"&caseid=",caseId,"&uid=")
                                            .append(uid).
                                            toString();
                        }
                        shareIcon = minigameShareContent.share_icon;
                    }
                    // The model's type, not the JSON type, is what shareListener reports as the
                    // position.
                    this.miniGameType = type;
                    this.isMiniGame = true;
                    this.isFromJs = false;
                    this.jumpType = "link";
                }
                // The dialog opens even when no mini-game bean exists, with the model's own title,
                // text and link.
                showShareDialog();
                break;
            case "share_from_custom":
                {
                    shareFrom = "from_square";
                    ShareMedia.getShareMedia().setType("share");
                    String customMessage = model.message;
                    String customTitle = model.title;
                    String customUrl = model.url;
                    shareContent = customMessage;
                    shareTitle = customTitle;
                    shareUrl = customUrl;
                    shareIcon = model.shareIcon;
                    musicUrl = model.musicDataUrl;
                    this.isFromJs = false;
                    this.jumpType = "link";
                    // With an icon URL, Picasso loads it through a ShareImageAction and the dialog
                    // is not opened here; without one it opens at once.
                    if (TextUtils.isEmpty(shareIcon)) {
                        showShareDialog();
                    } else {
                        PicassoUtils.loadAction(getApplicationContext(), shareIcon, new ShareImageAction(this, 1));
                    }
                }
                break;
            case "share_only_image":
                {
                    jumpType = "link";
                    shareFrom = "from_dress";
                    isFromJs = false;
                    // Turns the model URL into a bitmap off the main thread: the cache is tried
                    // first, otherwise the image is downloaded, decoded, watermarked and cached.
                    shareTask = new AsyncTask() {
                        @Override
                        public final Object doInBackground(Object[] params) {
                            ShareBridgeData data = (ShareBridgeData) params[0];
                            if (data != null) {
                                // Cached bytes are keyed by the image URL and were stored already
                                // watermarked, so a cache hit is decoded as is.
                                byte[] shareBytes = FileToolKit.readCachedBytes(data.url);
                                if (shareBytes != null) {
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(shareBytes, 0, shareBytes.length);
                                    PLog.debug(TAG, "bitmap size: " + bitmap.getByteCount());
                                    return bitmap;
                                } else {
                                    byte[] bytes = HttpToolkit.downloadBytes(data.url);
                                    if (bytes != null) {
                                        //调用解码
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                        if (bitmap == null) {
                                            return null;
                                        }
                                        //调用打水印
                                        Bitmap watermark = ImageUtils.decorateBitmapByWatermark(bitmap, ProjectConfig.loginType, ProjectConfig.retryCount);
                                        //回收
                                        bitmap.recycle();
                                        //保存
                                        byte[] shareData = ImageUtils.bitmapToByteArray(watermark);
                                        // Saving the watermarked bytes lets the next share of the
                                        // same URL take the cache branch and skip download and
                                        // watermarking.
                                        FileToolKit.saveCachedBytes(data.url, shareData);
                                        return watermark;
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public final void onPostExecute(Object bitmap) {
                            // A null result means neither the cache nor the download produced
                            // a picture, so the activity closes. The loading dialog is dismissed here
                            // only on success; otherwise finish dismisses it.
                            if (bitmap != null) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                ShareImageDialog shareImageDialog = new ShareImageDialog(ShareUtilsActivity.this, (Bitmap) bitmap);
                                shareImageDialog.show();
                            } else {
                                if (shareDialog != null) {
                                    shareDialog.dismiss();
                                }
                                finish();
                            }
                        }
                    };
                    // The loading dialog appears before the task starts, and onPostExecute runs on
                    // the main thread to close or replace it.
                    showLoading();
                    PLog.debug(TAG, "bitmap: " + "shareOnlyImage");
                    // The model becomes params[0] in doInBackground.
                    shareTask.execute(model);
                }
            default:
                break;
        }
    }

    /**
     * Records the platform, rewrites shareUrl through ShareBridgeData.roomJump, and lets
     * jump_config replace jumpType for shareChannel when a bean is set. The URL goes into an
     * AtomicReference so the callback given to ApiManager.getShareCode receives a changeable
     * holder of it together with the platform.
     */
    public final void reportShareResult(SHARE_MEDIA media) {
        this.shareMedia = media;
        shareUrl = ShareBridgeData.roomJump(shareUrl);
        AtomicReference<String> tempUlr = new AtomicReference<>(shareUrl);
        if (shareBean != null) {
            jumpType = shareBean.jump_config.get(shareChannel);
        }
        ApiManager.getShareCode(shareChannel, shareFrom, null, null, new CallbackDispatcher5(this, 1, tempUlr, media));
    }

    /**
     * Receives the UMeng share outcome: success reports the share and closes, error and cancel
     * only log and close, and start only logs.
     */
    public final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            PLog.logInfo(TAG, "share-->success: " + platform);
            // The reported event is "invite" for shares whose media type was set to "invite", as
            // in the game case, and "share_to_weixin_qq" for all others.
            String shareEventDesSequence = !TextUtils.equals(ShareMedia.getShareMedia().getType(), "invite") ? "share_to_weixin_qq" : "invite";
            // Shares started from a page send ACTION_SHARE_SUCCESS with the channel to JS, then
            // notify RN with the same channel.
            if (isFromJs) {
                try {
                    JSONObject localVar = new JSONObject();
                    localVar.put("channel", shareChannel);
                    UnifiedBridge.Api().SendCommendIntoJS("ACTION_SHARE_SUCCESS", localVar, true, false, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UnifiedBridgeHelper.sendShareToRn(shareChannel);
            }
            // The position is miniGameType when no RN type is set, otherwise "from_" plus that
            // type, so "room" gives "from_room"; the last argument of doShareTask follows
            // isMiniGame in both branches.
            if (TextUtils.isEmpty(rnShareDataType)) {
                String currentPosition = miniGameType;
                if (isMiniGame) {
                    ApiManager.doShareTask(shareEventDesSequence, currentPosition, shareTag, true);
                } else {
                    ApiManager.doShareTask(shareEventDesSequence, currentPosition, shareTag, false);
                }
            } else {
                String currentPosition = "from_" + rnShareDataType;
                if (isMiniGame) {
                    ApiManager.doShareTask(shareEventDesSequence, currentPosition, shareTag, true);
                } else {
                    ApiManager.doShareTask(shareEventDesSequence, currentPosition, shareTag, false);
                }
            }
            // Cleared before closing so the RN type does not carry into a later report.
            rnShareDataType = "";
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A failed share closes the activity without reporting anything.
            PLog.logInfo(TAG, "share-->onError: " + t.getMessage());
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            PLog.logInfo(TAG, "share-->cancel");
            finish();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            PLog.logInfo(TAG, "share-->onStart: " + platform);
        }
    };

    /**
     * Builds a list of six targets, with titles and icons in two parallel lists that must keep the
     * same order, since row i shows title i with icon i. The click listener gets the title list
     * and the adapter, and the dialog is then shown.
     */
    public final void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        String shareWxTitle = getString(R.string.title_share);
        ShareDialog dialog = shareDialog;
        ArrayList<Integer> mTitleIds = new ArrayList<>();
        ArrayList<Integer> mIconResIds = new ArrayList<>();
        mTitleIds.add(R.string.share_we_chat);
        mTitleIds.add(R.string.share_moments);
        mTitleIds.add(R.string.share_qq);
        mTitleIds.add(R.string.share_facebook);
        mTitleIds.add(R.string.share_line);
        mIconResIds.add(R.mipmap.share_through_weixin);
        mIconResIds.add(R.mipmap.share_through_moments);
        mIconResIds.add(R.mipmap.share_through_qq);
        mIconResIds.add(R.mipmap.icon_facebook);
        mIconResIds.add(R.mipmap.icon_line);
        //whatsapp
        mTitleIds.add(R.string.share_whatsapp);
        mIconResIds.add(R.mipmap.icon_whatsapp);
        ListView contentView = new ListView(this);
        contentView.setSelector(android.R.color.transparent);
        contentView.addFooterView(new View(this));
        contentView.setFooterDividersEnabled(true);
        contentView.setVerticalScrollBarEnabled(false);
        contentView.setDividerHeight(0);
        ShareDialogAdapter shareDialogAdapter = new ShareDialogAdapter(this, mTitleIds, mIconResIds);
        contentView.setAdapter(shareDialogAdapter);
        contentView.setOnItemClickListener(new ShareTargetItemClickListener(this, mTitleIds, shareDialogAdapter,1));
        // 8 dp of padding on each side, converted to pixels for the current screen.
        contentView.setPadding(ScreenUtils.dip2px(8.0F), ScreenUtils.dip2px(8.0F), ScreenUtils.dip2px(8.0F), ScreenUtils.dip2px(8.0F));
        dialog.addContentView(contentView);
        View titleView = LayoutInflater.from(this).inflate(R.layout.layout_game_dialog_title, null);
        TextView title = (TextView) titleView.findViewById(R.id.dialog_title);
        title.setText(shareWxTitle);
        title.setTextColor(ContextCompat.getColor(title.getContext(), R.color.color_000000));
        shareDialog.addTitleView(titleView);
        // ShareRunnable with kind 7 runs when the dialog is dismissed.
        shareDialog.setDismissRunnable(new ShareRunnable(this, 7));
        // Back presses and outside touches do not close the dialog.
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    @Override
    public final void showLoading() {
        loadingDialog = new EnterLoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * 结束分享
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceShareActivityFinishEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareEvent.NotifyChoosePicEvent event) {
        if (event != null && !TextUtils.isEmpty(event.url)) {
            String url = event.url;
            ShareImageAction shareImageAction = new ShareImageAction(this, 0);
            ThreadToolKit.runOnWorker(new RunnableDispatcher2(this, 28,url,shareImageAction));
        }
    }
}
