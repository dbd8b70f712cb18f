/*
 * Shows a share sheet for a voice room or a red packet and sends the chosen content through the
 * Umeng share API. onCreate reads a ShareBridgeData extra, and handleShareData fills the share
 * fields from it. Server-provided ShareBean content, when present, overlays those fields, and then
 * an FMShareDialog opens with a paged grid of targets. Taps go to ShareActivityListener; doShare
 * records the platform, rewrites the URL and requests a share code, whose result goes to
 * ActionCallbackHub. shareListener reports success and closes the screen; finish tears down the
 * dialog and sticky Rx state, and onDestroy unregisters from EventBus.
 */
package com.quavonor.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.ShareEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.fmroom.dialog.FMShareDialog;
import cybemex.project.fmroom.model.FMShareBean;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionCallbackHub;
import unnamed.ActionClickListener;
import unnamed.FMRoomShareAction;
import unnamed.GeneralUtils;
import unnamed.RunnableDispatcher2;
import unnamed.ShareActivityListener;

/**
 * 语音房分享界面
 */

public class FMRoomShareActivity extends SafeActivity {

    /**
     * Action code passed to FMRoomShareAction and ShareActivityListener.
     */
    public static final int NONE = 0x00;

    /**
     * 分享窗口
     */
    public FMShareDialog shareDialog;
    /**
     * 分享所需信息,用于区分
     */
    public String shareSource;
    /**
     * The platform last chosen in doShare.
     */
    public SHARE_MEDIA shareMedia;
    /**
     * Sent with the share-code request in doShare.
     */
    public String roomId;
    /**
     * Reported with the share task on success; this class never assigns it.
     */
    public String shareTarget;
    /**
     * Message, title, URL and icon start empty and are filled by handleShareData.
     */
    public String shareMessage = "";
    public String shareTitle = "";
    public String shareUrl = "";
    public String shareIcon = "";

    /**
     * 分享更多
     */
    public PublicShareCase.ShareBean shareContent;
    /**
     * Set in handleShareData, and replaced in doShare from the jump config whenever shareContent
     * is set.
     */
    public String jumpType;
    /**
     * Key into shareContent.jump_config, also sent with the share-code request; this class never
     * assigns it.
     */
    public String jumpConfigKey;
    /**
     * Only the FM path sets it, from the "fm_content_view" transport entry.
     */
    public Bitmap contentBitmap;
    /** The code the share-code request gave, kept once the share link is built from it. */
    public String shareCode;
    /**
     * A saved image to share in place of the bundled icon; this screen saves none, so the icon is
     * used.
     */
    public String shareImagePath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Lays the content under a transparent status bar. Failures are only logged, so
            // styling never blocks the share sheet.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // Subscribes to VoiceShareActivityFinishEvent through RxToolKit with a FMRoomShareAction
        // built from NONE; finish later removes this activity's sticky entries.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(VoiceEvent.VoiceShareActivityFinishEvent.class, this);
        builder.action = new FMRoomShareAction(this, NONE);
        builder.subscribe2();
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // The extra must be a ShareBridgeData stored under "data". A missing extra leaves
                // the screen without a dialog, and a wrong type throws ClassCastException, which
                // is only logged.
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
        // Runs on every destroy, whether or not a share finished.
        ShareBridgeData.clearShareScreen();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        finish();
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    /**
     * 根据分享来源准备分享内容并显示分享框
     */
    public final void handleShareData(ShareBridgeData data) {
        // Only "share_red_packet" and "share_from_fm" do anything. Any other origin shows no
        // dialog, and a null origin throws NullPointerException from the string switch, which
        // onCreate's catch logs.
        switch (data.shareOrigin) {
            case "share_red_packet":
                shareSource = "from_red_packet";
                jumpType = "link";
                roomId = data.roomId;
                // Both branches set this type, and shareListener reads it back on success.
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                // Intent values act as defaults; the server ShareBean below overrides each field
                // it supplies with a non-empty value.
                this.shareMessage = data.message;
                this.shareTitle = data.title;
                this.shareUrl = data.url;
                PublicShareCase.ShareBean redPacketShareBean = PublicShareManager.INSTANCE.getRedPacketShareContent();
                if (redPacketShareBean != null) {
                    String localTitle = redPacketShareBean.getLocaleTitle();
                    String localeContent = redPacketShareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(localTitle)) {
                        this.shareTitle = localTitle;
                    }
                    if (!TextUtils.isEmpty(localeContent)) {
                        this.shareMessage = localeContent;
                        try {
                            if (!TextUtils.isEmpty(data.password)) {
                                // Fills both placeholders. For example, "Room $roomid pwd
                                // $password" with room 123 and password 88 becomes "Room 123 pwd
                                // 88".
                                shareMessage = localeContent.replace("$roomid", data.roomId).replace("$password", data.password);
                            } else {
                                // With no password, the regex deletes from the earliest whitespace
                                // it can match through "$password". For example, "Join $roomid
                                // code $password" with room 123 becomes "Join".
                                shareMessage = localeContent.replace("$roomid", data.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e) {
                            // A null roomId or password makes replace throw; shareMessage then
                            // keeps the unreplaced template set just above.
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(redPacketShareBean.link)) {
                        String link = redPacketShareBean.link;
                        String roomId = data.roomId;
                        String password = data.password;
                        String uid = GlobalUserState.getGlobalState().getUserUid();
                        String caseId = redPacketShareBean.share_case_id;
                        String originUid = GlobalUserState.getGlobalState().getUserUid();
                        // Query fields are appended directly to the server link, and both inviter
                        // and uid are the current user's uid. For example, link "L?" with room 7,
                        // password p and uid 5 gives
                        // "L?id=7&password=p&inviter=5&caseid=<case>&uid=5". A null password
                        // appears as "null".
                        this.shareUrl = link + ("id=" + roomId + "&password=" + password + "&inviter=") + uid + "&caseid=" + caseId + "&uid=" + originUid;
                    }
                    // Replaces the icon even when the bean's icon is empty.
                    this.shareIcon = redPacketShareBean.share_icon;
                }
                showShareDialog();
                break;
            case "share_from_fm":
                shareSource = "from_room_fm";
                roomId = data.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                String shareUrl = data.url;
                if (TextUtils.isEmpty(shareUrl)) {
                    // Fallback built on the request base URL: room 7 with password p gives base +
                    // "/share_fm?roomid=7&password=p". A null password formats as "null".
                    shareUrl = String.format(Constant.getRequestUrl() + "/share_fm?roomid=%s" + "&password=%s", data.roomId, data.password);
                }
                String passwordContent = "";
                if (!TextUtils.isEmpty(data.password)) {
                    // The password line is added to the message only when a password exists.
                    passwordContent = MessageUtils.getString(R.string.str_psw, data.password);
                }
                String message = MessageUtils.getString(R.string.share_message_from_fm, data.roomId, passwordContent);
                IRoomContext fmRoomContext = ContextHelper.Companion.getFMRoomContext();
                String roomTitle = "";
                if (fmRoomContext != null) {
                    // The room title value must be a String. The title stays empty when no FM room
                    // context exists.
                    roomTitle = (String) fmRoomContext.getRoomTitleLiveData().getValue();
                }
                this.shareMessage = message;
                this.shareTitle = roomTitle;
                this.shareUrl = shareUrl;
                PublicShareCase.ShareBean fmRoomShareBean = PublicShareManager.INSTANCE.getFMRoomShareContent();
                if (fmRoomShareBean != null) {
                    // Kept so that doShare can take jumpType from jump_config.
                    this.shareContent = fmRoomShareBean;
                    this.jumpType = fmRoomShareBean.jump_type;
                    // Unlike the red-packet path, only the message, URL and icon are overridden
                    // here; the title stays the room title.
                    String sharContent = fmRoomShareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(sharContent)) {
                        try {
                            if (!TextUtils.isEmpty(data.password)) {
                                // Same placeholder rules as the red-packet branch; on failure the
                                // message stays the share_message_from_fm string.
                                shareMessage = sharContent.replace("$roomid", data.roomId).replace("$password", data.password);
                            } else {
                                shareMessage = sharContent.replace("$roomid", data.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(fmRoomShareBean.link)) {
                        String link = fmRoomShareBean.link;
                        String roomId = data.roomId;
                        String password = data.password;
                        String caseId = fmRoomShareBean.share_case_id;
                        String uid = GlobalUserState.getGlobalState().getUserUid();
                        // Same scheme as the red-packet link, but with type=fm and no inviter:
                        // "L?type=fm&roomid=7&password=p&caseid=<case>&uid=5".
                        this.shareUrl = link + ("type=fm&roomid=" + roomId + "&password=" + password + "&caseid=") + caseId + "&uid=" + uid;
                    }
                    this.shareIcon = fmRoomShareBean.share_icon;
                }
                // When called from onCreate, a non-Bitmap value throws ClassCastException here;
                // onCreate's catch logs it, and no dialog is shown.
                contentBitmap = (Bitmap) TransportHelper.getTransport("fm_content_view");
                showShareDialog();
                break;
        }
    }

    /**
     * 记录分享平台并发起分享请求
     */
    public final void doShare(SHARE_MEDIA media) {
        final SHARE_MEDIA finalMedia = media;
        shareMedia = media;
        // roomJump rewrites the URL in place, so a second doShare call passes the already
        // rewritten URL through it again.
        shareUrl = ShareBridgeData.roomJump(this.shareUrl);
        // Carries the rewritten URL into ActionCallbackHub (code 11) together with the chosen
        // platform.
        final AtomicReference<String> realUrlAtomic = new AtomicReference<>(shareUrl);
        if (shareContent != null) {
            // Applies only when server share content exists, which happens only on the FM path.
            jumpType = shareContent.jump_config.get(jumpConfigKey);
        }
        ApiManager.getShareCode(jumpConfigKey, shareSource, roomId, null, new ActionCallbackHub(this, 11, realUrlAtomic, finalMedia));
    }

    /**
     * 显示对话框
     */
    public final void showShareDialog() {
        // Builds and shows the dialog once. Later calls do nothing while a dialog is held, and
        // finish clears the reference.
        if (shareDialog == null) {
            shareDialog = new FMShareDialog(this);
            ArrayList<FMShareBean.ShareItem> shareItem = new ArrayList<>();
            shareItem.add(new FMShareBean.ShareItem(R.string.share_we_chat, R.mipmap.share_through_weixin));
            shareItem.add(new FMShareBean.ShareItem(R.string.share_moments, R.mipmap.share_through_moments));
            shareItem.add(new FMShareBean.ShareItem(R.string.share_qq, R.mipmap.share_through_qq));
            shareItem.add(new FMShareBean.ShareItem(R.string.share_facebook, R.mipmap.icon_facebook));
            shareItem.add(new FMShareBean.ShareItem(R.string.share_line, R.mipmap.icon_line));
            shareItem.add(new FMShareBean.ShareItem(R.string.share_whatsapp, R.mipmap.icon_whatsapp));
            shareItem.add(new FMShareBean.ShareItem(R.string.share_sytarex, R.mipmap.invite_icon_friends));
            shareItem.add(new FMShareBean.ShareItem(R.string.share_sytarex_group_chat, R.drawable.invite_icon_group_chat));
            // The family target appears only for users who have joined a family, so the grid has 8
            // or 9 items.
            if (FamilyMemo.iMemo.isHasJoinFamily()) {
                shareItem.add(new FMShareBean.ShareItem(R.string.string_sytarex_into_family, R.mipmap.ico_family_smaller));
            }
            FMSharePagerGroup pagerGroup = new FMSharePagerGroup(FMRoomShareActivity.this);
            pagerGroup.initResource(R.layout.layout_fm_item_share, 8, 4, R.drawable.ic_share_page_point_select, R.drawable.ic_share_page_point_unselect);
            pagerGroup.setData(shareItem);
            // Taps on a target go to ShareActivityListener with action code NONE.
            pagerGroup.setOnItemClickedListener(new ShareActivityListener(this, NONE));
            shareDialog.changeContentView(pagerGroup);
            // Only the cancel button (action 19) closes the dialog, because back presses and
            // outside taps are disabled.
            shareDialog.setCancelButtonListener(new ActionClickListener(this, 19));
            shareDialog.setCancelable(false);
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.show();
        }
    }

    /**
     * 清除分享窗口
     */
    @Override
    public final void finish() {
        // Dismisses the dialog before the activity finishes so it does not outlive the window.
        // Clearing the field lets showShareDialog build a new one.
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
        // Drops the sticky Rx entries tied to this activity, including the finish-event
        // subscription from onCreate.
        RxToolKit.removeSticky(this);
        super.finish();
    }

    /**
     * 关闭窗口
     */
    public final void dismissDialog() {
        // Keeps the reference, so showShareDialog will not rebuild the dialog afterwards.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    public final boolean shareToApp(String packageName) {
        // Returns true when the target app is available; otherwise it shows the share_error toast
        // and returns false.
        if (ShareTools.isShareTargetAvailable(this, packageName)) {
            return true;
        }
        ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards the result so the Umeng API can finish a share that returned from another
            // app; errors are only logged.
            UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            GeneralUtils.logError(e, new StringBuilder("error:"), "error");
        }
    }


    /**
     * Every outcome closes the screen, whether success, error or cancel; only success reports
     * anything.
     */
    public final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            PLog.logInfo("FMRoomShareActivity", "share-->onStart" + share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            PLog.logInfo("FMRoomShareActivity", "share-->success" + share_media);
            final String content = ShareMedia.getShareMedia().getType();
            TextUtils.equals(content, "share_to_weixin_qq");
            // Always reports the fixed "share_to_weixin_qq" type together with shareTarget,
            // whatever type was read above.
            ApiManager.reportShareTask("share_to_weixin_qq", shareTarget);
            ReportEventUtils.reportFMRoomShareSuccess();
            finish();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            PLog.logInfo("FMRoomShareActivity", "share-->cancel");
            finish();
        }
    };

    /**
     * 结束分享
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceShareActivityFinishEvent event) {
        // Also reached through the Rx subscription from onCreate; finish handles being called more
        // than once.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareEvent.NotifyChoosePicEvent event) {
        // Events without a URL are ignored.
        if (event != null && !TextUtils.isEmpty(event.url)) {
            final String url = event.url;
            final FMRoomShareAction shareMediaAction = new FMRoomShareAction(this, 1);
            // RunnableDispatcher2 (code 28) handles the picture URL off the main thread, together
            // with a FMRoomShareAction built with code 1.
            ThreadToolKit.runOnWorker(new RunnableDispatcher2(this, 28, url, shareMediaAction));
        }
    }

}
