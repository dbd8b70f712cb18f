/*
 * Hosts a share flow as an activity. onCreate fills a map from share-origin strings to handlers,
 * makes the status bar transparent, and subscribes to finish events through EventBus and
 * RxToolKit. It then reads the intent: a deed share opens its own dialog, and any other share
 * passes the bridge data to the handler matching its origin. showShareDialog lists the share
 * targets, and shareToPlatform asks the server for a share code before sharing. Cancel, error and
 * success results from the social SDK close the activity, and finish and onDestroy undo the
 * subscriptions.
 */
package cybemex.norlevik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import cn.sytarex.support.ShareTools;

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

import unnamed.GeneralUtils;
import unnamed.ActionCallbackHub;
import unnamed.RunnableDispatcher2;
import unnamed.ViewClickHandler;
import unnamed.FlightShareAction;
import unnamed.ShareTargetItemClickListener;
import unnamed.PermissionResultCallback;

/**
 * 分享界面
 */

public class FlightShareActivity extends SafeActivity {

    // Read (and then not used) by the decompiler's split callbacks of this screen.
    public static final int DEFAULT_FLAG = 0;

    /*
        * 分享来源
        * */
    private static final String SHARE_FROM_FLIGHT = "share_from_flight";
    /**
     * Origin keys for shareActions. ShareBridgeData.shareOrigin from the intent is matched against
     * these exact strings, and an origin with no entry runs no handler.
     */
    private static final String SHARE_FROM_LOBBY = "share_from_lobby";
    private static final String SHARE_FROM_PRIVATE = "share_from_private";
    public static final String SHARE_RED_PACKET = "share_red_packet";
    public static final String SHARE_FROM_GAME = "share_from_game";
    public static final String SHARE_FROM_VOICE = "share_from_voice";
    public static final String SHARE_FROM_MINIGAME = "share_from_mini_game";
    public static final String SHARE_FROM_SETTING = "share_from_setting";
    public static final String SHARE_FROM_JS = "share_from_js";
    public static final String SHARE_FROM_CUSTOM = "share_from_custom";
    public static final String SHARE_FROM_SPY = "share_from_spy";

    public static final int defaultValue = 0;
    /**
     * Platform chosen in the most recent shareToPlatform call.
     */
    public SHARE_MEDIA shareMedia;

    /**
     * shareToPlatform passes this through ShareBridgeData.roomJump and stores the result back
     * here, so each call converts the already converted title again.
     */
    public String shareTitle = "";
    public String shareContent = "";
    /**
     * Key looked up in shareBean.jump_config and also sent to getShareCode.
     */
    public String jumpKey;
    public String shareExtra;
    public String shareId;
    public String shareSource;
    public String shareUrl = "";
    public String shareImageUrl = "";
    // Friend share code from the share-info answer.
    public String shareCode;
    // A saved share image file; when set and readable it replaces the bundled share picture.
    public String shareImagePath;

    public Bitmap shareBitmap;
    /**
     * Set from jump_config only when shareBean is non-null; otherwise it keeps its earlier value.
     */
    public String jumpUrl;

    public PublicShareCase.ShareBean shareBean;

    /**
     * Created lazily by showShareDialog and reused on later calls; finish dismisses it and clears
     * the reference.
     */
    public VoiceShareDialog shareDialog;

    /**
     * Raw map from origin string to IShareAction, filled at the start of onCreate before the
     * intent is read; lookups must cast the value.
     */
    public final HashMap shareActions = new HashMap();

    /**
     * Dismisses the dialog only while it is showing, then nulls it so a repeated finish skips this
     * block; removeSticky also runs again in onDestroy.
     */
    @Override
    public final void finish() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
        RxToolKit.removeSticky(this);
        super.finish();
    }

    /**
     * Unlike finish, this keeps the reference, so a later showShareDialog reuses the same dialog.
     */
    public final void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Only checks that the target package can take a share; on failure it shows the share_error
     * toast and returns false so the caller can stop.
     */
    public final boolean shareViaTools(String packageName) {
        if (ShareTools.isShareTargetAvailable(this, packageName)) {
            return true;
        }
        ToastToolKit.showShort(MessageUtils.getString(com.R.string.share_error));
        return false;
    }

    /**
     * Hands the result to UMShareAPI so it can deliver the outcome to umShareListener; any
     * exception is logged so a bad result cannot crash the screen.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            GeneralUtils.logError(e, new StringBuilder("error:"), "error");
        }
    }

    /**
     * Cancel, error and success each close the activity; onStart only logs.
     */
    public final UMShareListener umShareListener = new UMShareListener() {

        @Override
        public final void onCancel(SHARE_MEDIA media) {
            PLog.log("ShareUtilsActivity", "share-->cancel");
            finish();
        }

        @Override
        public final void onError(SHARE_MEDIA media, Throwable throwable) {
            PLog.log("ShareUtilsActivity", "share-->onError:" + throwable.getMessage());
            finish();
        }

        @Override
        public final void onResult(SHARE_MEDIA media) {
            PLog.log("ShareUtilsActivity", "share-->success" + media);
            TextUtils.equals(ShareMedia.getShareMedia().getType(), "share_to_weixin_qq");
            // Reported under the fixed type "share_to_weixin_qq" with shareId, whatever media
            // succeeded.
            ApiManager.reportShareTask("share_to_weixin_qq", shareId);
            finish();
        }

        @Override
        public final void onStart(SHARE_MEDIA media) {
            PLog.log("ShareUtilsActivity", "share-->onStart" + media);
        }
    };

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each origin gets its own integer from 0 to 10, and no two origins share one.
        shareActions.put(SHARE_FROM_GAME, new ShareTypeAction(this, 3));
        shareActions.put(SHARE_FROM_VOICE, new ShareTypeAction(this, 5));
        shareActions.put(SHARE_FROM_MINIGAME, new ShareTypeAction(this, 6));
        shareActions.put(SHARE_FROM_SETTING, new ShareTypeAction(this, 7));
        shareActions.put(SHARE_FROM_JS, new ShareTypeAction(this, 8));
        shareActions.put(SHARE_FROM_CUSTOM, new ShareTypeAction(this, 9));
        shareActions.put(SHARE_FROM_SPY, new ShareTypeAction(this, 10));
        shareActions.put(SHARE_FROM_LOBBY, new ShareTypeAction(this, 0));
        shareActions.put(SHARE_FROM_PRIVATE, new ShareTypeAction(this, 1));
        shareActions.put(SHARE_RED_PACKET, new ShareTypeAction(this, 2));
        shareActions.put(SHARE_FROM_FLIGHT, new ShareTypeAction(this, 4));
        try {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //内容延伸到状态栏下方,状态栏透明
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // The try block keeps a failure to style the window from stopping the rest of
            // onCreate.
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The EventBus registration is undone in onDestroy, and the RxToolKit one is undone in
        // finish and onDestroy. finish can run more than once (listener outcomes, finish events), so its cleanup
        // must tolerate repeats.
        EventBus.getDefault().register(this);
        // Subscribes to the same finish event that the EventBus handler below takes, so either bus
        // can close the screen.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(VoiceEvent.VoiceShareActivityFinishEvent.class, this);
        builder.action = new FlightShareAction(this, 1);
        builder.register();
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A deed share skips the bridge data completely; if the deed extra is missing,
                // nothing is shown here.
                boolean isFromDeed = intent.getBooleanExtra("is_from_deed", false);
                if (isFromDeed) {
                    VoiceDeedShareBean deedShareBean = (VoiceDeedShareBean) intent.getSerializableExtra("deed");
                    if (deedShareBean != null) {
                        // Sent as the source argument of getShareCode when a platform is chosen
                        // later.
                        shareSource = "from_deed";
                        new VoiceDeedShareDialog(this, deedShareBean).show();
                    }
                } else {
                    ShareBridgeData data = (ShareBridgeData) intent.getSerializableExtra("data");
                    if (data != null) {
                        // A null or unknown origin gives null, and nothing handles the share; a
                        // failing cast or handler is caught and printed below.
                        IShareAction shareAction = (IShareAction) shareActions.get(data.shareOrigin);
                        if (shareAction != null) {
                            shareAction.handleShare(data);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public final void onDestroy() {
        // Undoes the EventBus registration made in onCreate, then clears ShareBridgeData's screen
        // state.
        EventBus.getDefault().unregister(this);
        RxToolKit.removeSticky(this);
        ShareBridgeData.clearShareScreen();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        // Finishes on the main thread when a conversation finish event is posted.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareEvent.NotifyChoosePicEvent event) {
        // Null events and empty URLs are ignored; the work for a valid URL runs on a worker thread
        // rather than on the main thread.
        if (event != null && !TextUtils.isEmpty(event.url)) {
            ThreadToolKit.runOnWorker(new RunnableDispatcher2(this, 28, event.url, new FlightShareAction(this, 0)));
        }
    }

    /**
     * Hands the action to a PermissionResultCallback and requests the permission through
     * requestStoragePermission.
     */
    public final void runWithBluetoothPermission(Runnable action) {
        BluetoothPermissionUtil.requestStoragePermission(
                this,
                new PermissionResultCallback(0, action));
    }

    /**
     * Copies the converted title into an AtomicReference so the callback gets the title as it was
     * at this call. It records the media and fetches the share code asynchronously, and the
     * callback gets that reference and the chosen platform.
     */
    public final void shareToPlatform(SHARE_MEDIA share_media) {
        shareTitle = ShareBridgeData.roomJump(shareTitle);
        AtomicReference atomicReference = new AtomicReference(shareTitle);
        shareMedia = share_media;
        if (shareBean != null) {
            jumpUrl = shareBean.jump_config.get(jumpKey);
        }
        ApiManager.getShareCode(jumpKey, shareSource, shareExtra, null, new ActionCallbackHub(this, 13, atomicReference, share_media));
    }

    public final void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new VoiceShareDialog(this);
        }
        // The two lists run in step: each name is added with its icon at the same index. An FM
        // user who is not a tourist and has joined a family sees all nine targets; a tourist sees
        // six, or seven with a family.
        ArrayList<Integer> nameList = new ArrayList<>();
        ArrayList<Integer> icoList = new ArrayList<>();
        nameList.add(com.R.string.share_we_chat);
        nameList.add(com.R.string.share_moments);
        nameList.add(com.R.string.share_qq);
        nameList.add(com.R.string.share_facebook);
        nameList.add(com.R.string.share_line);
        icoList.add(com.R.mipmap.share_through_weixin);
        icoList.add(com.R.mipmap.share_through_moments);
        icoList.add(com.R.mipmap.share_through_qq);
        icoList.add(com.R.mipmap.icon_facebook);
        icoList.add(com.R.mipmap.icon_line);
        nameList.add(com.R.string.share_whatsapp);
        icoList.add(com.R.mipmap.icon_whatsapp);
        if (UserMonitor.isFm() && !GlobalUserState.getGlobalState().isTourist()) {
            nameList.add(com.R.string.share_sytarex);
            icoList.add(com.R.mipmap.invite_icon_friends);
            nameList.add(com.R.string.share_sytarex_group_chat);
            icoList.add(com.R.drawable.invite_icon_group_chat);
        }
        if (FamilyMemo.iMemo.isHasJoinFamily()) {
            nameList.add(com.R.string.string_sytarex_into_family);
            icoList.add(com.R.mipmap.ico_family_smaller);
        }
        // An empty footer view with footer dividers enabled, and no divider height between rows.
        ListView listView = new ListView(this);
        listView.setSelector(android.R.color.transparent);
        View view = new View(this);
        listView.addFooterView(view);
        listView.setFooterDividersEnabled(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        ShareDialogAdapter adapter = new ShareDialogAdapter(this, nameList, icoList);
        listView.setAdapter(adapter);
        // The listener receives the same nameList and adapter, so a clicked position matches the
        // target built above.
        listView.setOnItemClickListener(new ShareTargetItemClickListener(this,
                nameList,
                adapter,
                0));
        // 8 dp is converted to pixels for the current screen.
        int padding = ScreenUtils.dip2px(8.0F);
        listView.setPadding(padding, padding, padding, padding);
        shareDialog.changeContentView(listView);
        shareDialog.setOnlyButtonListener(new ViewClickHandler(this, 8));
        // Back presses and outside touches do not close the dialog; the only button has its own
        // handler.
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceShareActivityFinishEvent event) {
        finish();
    }


    /**
     * Contract for the handlers in shareActions; onCreate calls handleShare once with the intent's
     * bridge data.
     */
    public interface IShareAction {
        void handleShare(ShareBridgeData bridgeData);
    }
}
