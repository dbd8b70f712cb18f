/*
 * Holds the state of one share started from the wrapped MainActivity and routes a chosen channel
 * to the matching action. For the six external apps, shareTo checks that the target app is
 * installed and then passes a channel-specific RNShareRunnable through requestStoragePermission.
 * For "family" it sends a socket invite, and for "game_friend" it hands off to the WereWolf common
 * service. shareInApp prepares the URL and the jump setting and requests a share code whose
 * DispatchCallback continues the share. shareListener is the share SDK listener; on success it
 * notifies the JS and RN layers and reports the share through ApiManager.doShareTask.
 */
package cybemex.project.common.share;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.GlobalConversationHelper;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.service.IWereWolfCommonService;
import cybemex.project.common.service.WereWolfModuleServicesHelper;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ShareMedia;

import org.json.JSONObject;

import unnamed.DispatchCallback;
import unnamed.InitTask;
import unnamed.RNShareRunnable;

public class RNShareHelper {
    /**
     * Source of the share. onResult checks it for "from_miniGame" to choose the last argument of
     * the task report.
     */
    public String shareSource;
    public String shareType = "";

    public Bitmap shareImage;
    public Bitmap shareBitmap;
    public String shareText;
    /**
     * shareId and shareTag are sent with the share-task report in onResult.
     */
    public String shareId;
    public String shareTag;
    /**
     * Channel name used for the share-code request, for the jump_config lookup, and in the success
     * notices to JS and RN.
     */
    public String channel;
    public String shareCaseId;
    /**
     * Set by shareInApp from shareBean's jump_config for the current channel; it keeps its earlier
     * value when shareBean is null.
     */
    public String jumpConfigValue;
    public PublicShareCase.ShareBean shareBean;
    public String shareUrl;
    public String shareTitle;
    public String shareIcon;
    // Read by the share continuation (CallbackRunnable3 kinds 4 and 5): the code the share-code
    // request returns, the share mode ("screen" shares shareBitmap), the screen share's texts, and
    // the music and picture addresses of audio and picture shares.
    public String shareCode;
    public String shareMode;
    public PublicShareCase.ShareBean.ScreenShare shareData;
    public String musicUrl;
    public String pictureUrl;
    // The channel that shareTo runs once the share icon has loaded (DispatchRunnable20 kind 27).
    public String sharePlatform;

    public final MainActivity activity;

    public RNShareHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Channel names that match no branch are ignored. weixin and weixin_circle both check the same
     * installed target. Each external channel passes its own RNShareRunnable kind, from 5 for
     * weixin to 10 for whatsapp, to select the work done after the permission step. A missing app
     * shows the share_error toast instead.
     */
    public final void shareTo(String shareChannel) {

        if (TextUtils.equals("weixin", shareChannel)) {
            boolean installed = isShareChannelInstalled("share_through_weixin");
            if (installed) {
                requestStoragePermission(new RNShareRunnable(this, 5));
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (TextUtils.equals("weixin_circle", shareChannel)) {
            boolean installed = isShareChannelInstalled("share_through_weixin");
            if (installed) {
                requestStoragePermission(new RNShareRunnable(this, 6));
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (TextUtils.equals("qq", shareChannel)) {
            boolean installed = isShareChannelInstalled("share_through_qq");
            if (installed) {
                requestStoragePermission(new RNShareRunnable(this, 7));
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (TextUtils.equals("facebook", shareChannel)) {
            boolean installed = isShareChannelInstalled("share_through_facebook");
            if (installed) {
                requestStoragePermission(new RNShareRunnable(this, 8));
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        }else  if (TextUtils.equals("line", shareChannel)){
            boolean installed = isShareChannelInstalled("share_through_line");
            if (installed){
                requestStoragePermission(new RNShareRunnable(this,9));
            }else{
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (TextUtils.equals("whatsapp", shareChannel)) {
            boolean installed = isShareChannelInstalled("share_through_whatsapp");
            if (installed) {
                requestStoragePermission(new RNShareRunnable(this, 10));
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        }else if (TextUtils.equals("family",shareChannel)){
            // 家族邀请
            FamilyMemo memo=FamilyMemo.iMemo;
            // Only a user who has joined a family can send the invite; otherwise the no-family
            // toast appears. The socket event carries an empty first argument, the stored password
            // and the family id.
            if(memo.isHasJoinFamily()){
                GlobalUserState.getGlobalState().getCurRoomId();
                String password=GlobalUserState.getGlobalState().getPassword();
                String familyId=memo.getFamilyId();
                memo.getFamilyLcId();
                GlobalConversationHelper.postSocketEvent("",password,familyId);
            }else{
                ToastToolKit.showRes(R.string.string_no_family);
            }
        } else if (TextUtils.equals("game_friend", shareChannel)) {
            // When the service is not available, choosing game_friend does nothing.
            IWereWolfCommonService service = WereWolfModuleServicesHelper.getWereWolfCommonService();
            if (service != null) {
                service.showWereWolfToast(activity, "ACTION_REQUEST_FRIENDS_LIST");
            }
        }
    }

    /**
     * Asks ShareTools, with the application context, whether the target for a key such as
     * "share_through_qq" is available.
     */
    public final boolean isShareChannelInstalled(String channelName) {
        return ShareTools.isShareTargetAvailable(activity.getApplicationContext(), channelName);
    }
    /**
     * On Android 14 (UPSIDE_DOWN_CAKE) and later the runnable runs at once. Earlier versions first
     * request one permission: WRITE_EXTERNAL_STORAGE below Android 13 and READ_MEDIA_IMAGES on 13,
     * each wrapped in a kind-21 DispatchCallback with InitTask 17 or 18. For example, SDK 33 takes
     * the READ_MEDIA_IMAGES branch. Any exception is only printed, so the share may then simply
     * not start.
     */
    public final void requestStoragePermission(final Runnable runnable){
        try {
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.TIRAMISU){
                    //低于安卓13
                    String[] strings = new String[1];
                    strings[0]= Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    BluetoothPermissionUtil.requestPermissionsFromActivity(activity,new DispatchCallback(21,runnable,new InitTask(17)),strings);
                }else{
                    //安卓13
                    String[] strings = new String[1];
                    strings[0]= Manifest.permission.READ_MEDIA_IMAGES;
                    BluetoothPermissionUtil.requestPermissionsFromActivity(activity,new DispatchCallback(21,runnable,new InitTask(18)),strings);
                }
            }else{
                runnable.run();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites shareUrl through ShareBridgeData.roomJump and records the channel's jump_config
     * value. It then requests a share code, and the kind-20 DispatchCallback keeps this helper and
     * the chosen media so the share continues once the code arrives. channel, shareSource and
     * shareCaseId are read here, so set them before calling.
     */
    public final void shareInApp(final SHARE_MEDIA medias) {
        shareUrl = ShareBridgeData.roomJump(shareUrl);
        if (shareBean != null) {
            jumpConfigValue = shareBean.jump_config.get(channel);
        }
        ApiManager.getShareCode(channel, shareSource, null, shareCaseId, new DispatchCallback(20,this,medias));
    }

    /**
     * One listener per helper, reused for every share. Only onResult does more than log.
     */
    public final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            PLog.logInfo("RNShareHelper", "share-->onStart" + share_media);
        }

        @Override
        public void onResult(final SHARE_MEDIA share_media) {
            PLog.logInfo("RNShareHelper", "share-->success" + share_media);
            // The report type comes from the global ShareMedia: "invite" when its type is invite,
            // otherwise "share_to_weixin_qq", whatever the channel.
            boolean isInvite = TextUtils.equals("invite", ShareMedia.getShareMedia().getType());
            final String type = isInvite ? "invite" : "share_to_weixin_qq";
            final String shareId = RNShareHelper.this.shareId;
            boolean fromMiniGame=TextUtils.equals("from_miniGame",RNShareHelper.this.shareSource);
            // Sends ACTION_SHARE_SUCCESS with the channel to the JS side. A JSON failure is only
            // printed, and the RN notice and task report below still run.
            try {
                JSONObject data = new JSONObject();
                data.put("channel", RNShareHelper.this.channel);
                UnifiedBridge.Api().SendCommendIntoJS("ACTION_SHARE_SUCCESS",data,true,false,0L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            UnifiedBridgeHelper.sendShareToRn(RNShareHelper.this.channel); // 分享成功回调
            // The last argument of doShareTask is true only for shares whose source is
            // "from_miniGame".
            if(fromMiniGame){
                ApiManager.doShareTask(type, shareId, shareTag,true);
            }else {
                ApiManager.doShareTask(type, shareId, shareTag,false);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            PLog.logInfo("RNShareHelper", "share-->onError:" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            PLog.logInfo("RNShareHelper", "share-->cancel");
        }
    };
}
