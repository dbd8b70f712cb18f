/*
 * Activity that runs the share flow and stays open only until a share finishes, fails or is
 * cancelled. onCreate maps share-origin keys to VoiceShareAction handlers, subscribes to EventBus
 * and to an RxToolKit finish event, then reads the launch intent: a deed extra opens the deed
 * dialog, otherwise ShareBridgeData is sent to the handler registered for its shareOrigin. The
 * public fields hold the current share's state, which shareToMedia and showShareDialog read and
 * which helpers given this activity can reach. Every terminal UMShareListener callback finishes
 * the activity; finish tears down the dialog and the sticky Rx subscription, and onDestroy
 * unregisters from EventBus and clears ShareBridgeData's share screen.
 */
package com.quavonor.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cybemex.project.UserMonitor;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.ShareEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ShareDialogAdapter;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.voice.dialog.VoiceDeedShareDialog;
import cybemex.project.voice.dialog.VoiceShareDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.model.VoiceDeedShareBean;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallbackDispatcher5;
import unnamed.ClickDispatcher2;
import unnamed.GeneralUtils;
import unnamed.PermissionResultCallback;
import unnamed.RunnableDispatcher2;
import unnamed.ShareTargetItemClickListener;
import unnamed.VoiceShareAction;
import unnamed.VoiceShareActionHandler;

/**
 * 分享界面
 */

public class VoiceShareActivity extends SafeActivity {

    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_INT = 0;
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * These start as empty strings, not null; shareToMedia passes roomJumpUrl through
     * ShareBridgeData.roomJump before using it.
     */
    public String title = "";
    public String content = "";
    public String roomJumpUrl = "";
    public String imageUrl = "";
    /**
     * roomId, shareSource and shareConfigKey are sent to ApiManager.getShareCode; shareConfigKey
     * also picks jumpUrl from shareBean.jump_config, and shareTarget is reported when a share
     * succeeds.
     */
    public String roomId;
    public String shareSource;
    public String jumpUrl;
    public String shareConfigKey;
    public String shareTarget;

    /**
     * Looked up by ShareBridgeData.shareOrigin; it is filled once in onCreate, and an origin with
     * no entry is ignored.
     */
    public final HashMap<String, IShareAction> shareActions = new HashMap<>();
    public PublicShareCase.ShareBean shareBean;
    public Bitmap shareBitmap;
    /**
     * Created lazily by showShareDialog and reused across calls, then set to null in finish.
     */
    public VoiceShareDialog shareDialog;

    /**
     * Holds the platform last chosen in shareToMedia.
     */
    public SHARE_MEDIA shareMedia;
    /**
     * onCancel, onError and onResult all end the activity; onStart only logs.
     */
    public final UMShareListener shareListener = new UMShareListener() {
        @Override
        public final void onCancel(SHARE_MEDIA media) {
            PLog.logInfo("ShareUtilsActivity", "share-->cancel");
            finish();
        }

        @Override
        public final void onError(SHARE_MEDIA media, Throwable throwable) {
            PLog.logInfo("ShareUtilsActivity", "share-->onError:" + throwable.getMessage());
            finish();
        }

        @Override
        public final void onResult(SHARE_MEDIA media) {
            PLog.logInfo("ShareUtilsActivity", "share-->success" + media);

            // The success report always uses the key "share_to_weixin_qq" together with the
            // current shareTarget, then finishes.
            String wechartFriendKey = ShareMedia.getShareMedia().getType();
            TextUtils.equals(wechartFriendKey, "share_to_weixin_qq");
            ApiManager.reportShareTask("share_to_weixin_qq", shareTarget);
            finish();
        }

        @Override
        public final void onStart(SHARE_MEDIA media) {
            PLog.logInfo("ShareUtilsActivity", "share-->onStart" + media);
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册一下游戏分享
        shareActions.put("share_from_game", new VoiceShareAction(this, 5));
        shareActions.put("share_from_voice", new VoiceShareAction(this, 9));
        shareActions.put("share_from_mini_game", new VoiceShareAction(this, 10));
        shareActions.put("share_from_setting", new VoiceShareAction(this, 11));
        shareActions.put("share_from_js", new VoiceShareAction(this, 12));
        shareActions.put("share_from_custom", new VoiceShareAction(this, 0));

        // All registrations must be done before the intent is read below, because the shareOrigin
        // lookup happens within this same onCreate call and a later put would miss the launch
        // intent.
        shareActions.put("share_from_spy", new VoiceShareAction(this, 1));
        shareActions.put("share_from_lobby", new VoiceShareAction(this, 2));
        shareActions.put("share_from_private", new VoiceShareAction(this, 3));
        shareActions.put("share_red_packet", new VoiceShareAction(this, 4));
        shareActions.put("share_from_video", new VoiceShareAction(this, 6));
        shareActions.put("share_from_ktv", new VoiceShareAction(this, 7));
        shareActions.put("share_from_live_room", new VoiceShareAction(this, 8));

        // Draws behind a transparent status bar; the try keeps a failure here from aborting the
        // rest of onCreate.
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Enables the three @Subscribe onEvent methods; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // A second finish path through RxToolKit for the same event type; its subscription is
        // removed by removeSticky in finish.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(VoiceEvent.VoiceShareActivityFinishEvent.class, this);
        builder.action = new VoiceShareActionHandler(this, 0);
        builder.subscribe2();
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // When is_from_deed is true but the deed extra is null, no dialog is shown and the
                // activity stays open.
                boolean isDeed = intent.getBooleanExtra("is_from_deed", false);
                if (isDeed) {
                    VoiceDeedShareBean voiceDeedShareBean = (VoiceDeedShareBean) intent.getSerializableExtra("deed");
                    if (voiceDeedShareBean != null) {
                        shareSource = "from_deed";
                        new VoiceDeedShareDialog(this, voiceDeedShareBean).show();
                    }
                } else {
                    // A null data extra or an origin with no registered handler leaves the
                    // activity open with nothing shown.
                    ShareBridgeData data = (ShareBridgeData) intent.getSerializableExtra("data");
                    if (data != null) {
                        IShareAction iShareAction = shareActions.get(data.shareOrigin);
                        if (iShareAction != null) {
                            iShareAction.performShare(data);
                        }
                    }
                }

            } catch (Exception e) {
                // A failure while reading the extras, such as an extra of the wrong type failing
                // its cast, is printed rather than thrown, so the activity does not crash.
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceShareActivityFinishEvent event) {
        finish();
    }

    @Override
    public final void onDestroy() {
        // clearShareScreen runs on every destroy, so the share screen set up for this share is
        // cleared even if the share never started.
        EventBus.getDefault().unregister(this);
        ShareBridgeData.clearShareScreen();
        super.onDestroy();
    }

    /**
     * Unlike finish, this keeps the dialog instance so it can be shown again.
     */
    public final void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }


    @Override
    public final void onActivityWindowInitFinish() {
    }


    /**
     * Returns true only when ShareTools reports the target for shareKey as available; otherwise it
     * shows the share_error toast and returns false.
     */
    public final boolean shareByTools(String shareKey) {
        if (ShareTools.isShareTargetAvailable(this, shareKey)) {
            return true;
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            return false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Passes every activity result to the social share SDK; any exception is logged
            // instead of crashing the activity.
            UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        } catch (Exception error) {
            GeneralUtils.logException(error, new StringBuilder("error:"), "error");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareEvent.NotifyChoosePicEvent event) {
        // Ignores a null event or an empty URL.
        if (event == null || TextUtils.isEmpty(event.url)) return;
        String imageUrl = event.url;
        VoiceShareActionHandler shareActionHandler = new VoiceShareActionHandler(this, 1);
        // The image URL and a handler built with mode 1 are passed to a dispatcher that runs on a
        // worker thread, not the main thread.
        Runnable routine = new RunnableDispatcher2(this, 28, imageUrl, shareActionHandler);
        ThreadToolKit.runOnWorker(routine);
    }

    public final void runWithBluetoothPermission(Runnable runnable) {
        // The runnable is not run here; it is wrapped in the callback handed to the permission
        // request.
        BluetoothPermissionUtil.requestStoragePermission(this, new PermissionResultCallback(3, runnable));
    }


    public final void shareToMedia(SHARE_MEDIA platform) {
        // The rewritten URL is stored back in the field, then wrapped in an AtomicReference so the
        // asynchronous callback receives a holder it can read and replace.
        roomJumpUrl = ShareBridgeData.roomJump(roomJumpUrl);
        AtomicReference<String> reference = new AtomicReference<>(roomJumpUrl);
        shareMedia = platform;
        // Without a shareBean, jumpUrl keeps its previous value.
        if (shareBean != null) {
            jumpUrl = shareBean.jump_config.get(shareConfigKey);
        }
        CallbackDispatcher5 dispatcher5 = new CallbackDispatcher5(this, 5, reference, platform);
        // Asynchronous: CallbackDispatcher5 gets the share-code result together with the URL
        // holder and the platform, and shareMedia is already set by this point.
        ApiManager.getShareCode(shareConfigKey, shareSource, roomId, null, dispatcher5);
    }

    public final void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new VoiceShareDialog(this);
        }
        VoiceShareDialog dialog = shareDialog;
        View customView = null;
        // stringRes and imageRes are parallel lists, so entries must be added in pairs; the click
        // listener gets stringRes to map a clicked row back to a target. Six base rows are always
        // present, plus two for a non-tourist FM user and one for a family member, so a user
        // matching both gets 9 rows.
        ArrayList<Integer> stringRes = new ArrayList<Integer>();
        ArrayList<Integer> imageRes = new ArrayList<Integer>();
        stringRes.add(R.string.share_we_chat);
        stringRes.add(R.string.share_moments);
        stringRes.add(R.string.share_qq);
        stringRes.add(R.string.share_facebook);
        stringRes.add(R.string.share_line);
        imageRes.add(R.mipmap.share_through_weixin);
        imageRes.add(R.mipmap.share_through_moments);
        imageRes.add(R.mipmap.share_through_qq);
        imageRes.add(R.mipmap.icon_facebook);
        imageRes.add(R.mipmap.icon_line);
        stringRes.add(R.string.share_whatsapp);
        imageRes.add(R.mipmap.icon_whatsapp);
        if (UserMonitor.isFm() && !GlobalUserState.getGlobalState().isTourist()) {
            stringRes.add(R.string.share_sytarex);
            imageRes.add(R.mipmap.invite_icon_friends);

            stringRes.add(R.string.share_sytarex_group_chat);
            imageRes.add(R.drawable.invite_icon_group_chat);
        }
        if (FamilyMemo.iMemo.isHasJoinFamily()) {
            stringRes.add(R.string.string_sytarex_into_family);
            imageRes.add(R.mipmap.ico_family_smaller);
        }
        ListView listView = new ListView(this);
        listView.setSelector(android.R.color.transparent);
        listView.addFooterView(new View(this));
        listView.setFooterDividersEnabled(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        ShareDialogAdapter shareDialogAdapter = new ShareDialogAdapter(this,
                stringRes, imageRes);
        listView.setAdapter(shareDialogAdapter);
        listView.setOnItemClickListener(new ShareTargetItemClickListener(this, stringRes, shareDialogAdapter, 2));
        int space = ScreenUtils.dpToPx(8.0F);
        listView.setPadding(space, space, space, space);
        customView = listView;
        // The content view is rebuilt on every call, so a reused dialog always shows the current
        // row set.
        dialog.changeContentView(customView);
        shareDialog.setOnlyButtonListener(new ClickDispatcher2(this, 2));
        // Back presses and outside touches cannot close the dialog; only the button listener,
        // dismissShareDialog or finish close it.
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        finish();
    }

    @Override
    public final void finish() {
        // Dismissing before the activity finishes keeps a showing dialog from outliving its
        // window; the reference is then dropped.
        if (this.shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
        // Removes the RxToolKit subscription made in onCreate before the activity finishes.
        RxToolKit.removeSticky(this);
        super.finish();
    }
}
