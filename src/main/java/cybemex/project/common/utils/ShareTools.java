/*
 * Shares a game-result screen through the UMeng social SDK, either as a rendered screenshot image
 * or as a web link card. shareGameOverImage asks ApiManager for a share code for the chosen
 * platform. The outcome goes through onShareCodeResult to gameShareRedPaper, which reads the
 * remote room-share config to choose the screenshot path (shareBitmap) or the link path
 * (shareLink). Both paths report a successful share through shareSuccessReported with the share
 * code they carry. The screenshot path frees its bitmap once the SDK answers.
 */
package cybemex.project.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sytarex.support.AppUtil;

import com.R;
import com.garteria.FileToolKit;
import com.garteria.UIActuator;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URLEncoder;

import cybemex.project.ProjectConfig;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.share.ShareCodeBean;

import unnamed.MultiModeTask;
import unnamed.ShareOrUploadCallback;

public class ShareTools {

    private static final String TAG = "ShareTools";

    public static void onShareCodeResult(final Exception e, final ShareCodeBean result, final String from,
                                              final SHARE_MEDIA share_media, final Activity activity, GameShareFactory.Builder builder, String roomId, String password) {
        // The share is handed to a posted task rather than done inline. The arguments reach
        // gameShareRedPaper unchanged.
        UIActuator.post(new MultiModeTask(e, result, from, share_media, activity, builder, roomId, password));
    }

    /**
     * Only callers passing from "from_wolf_game_result" get a share, but the share type is set to
     * "share" before that check, so it changes for every caller. shareCode stays empty unless the
     * code request had no exception and returned a non-empty code. The channel's jump_config entry
     * picks the path: "screen" renders a bitmap, "link" builds a room link, and any other value,
     * including no entry, falls back to the screenshot. Nothing is shared when no room share
     * config is loaded.
     */
    public static void gameShareRedPaper(Exception e, ShareCodeBean result, String from, SHARE_MEDIA share_media, Activity activity, GameShareFactory.Builder builder, String roomId, String password) {
        String shareCode = "";
        if (e == null && result != null && !TextUtils.isEmpty(result.code)) {
            shareCode = result.code;
        }
        ShareMedia.getShareMedia().setType("share");
        if (!TextUtils.equals("from_wolf_game_result", from)) {
            return;
        }
        final PublicShareCase.ShareBean shareGameRoomData = PublicShareManager.INSTANCE.getGameRoomShareContent();
        if (shareGameRoomData != null) {
            final String shareChannel = ShareBridgeData.reflectShareChannel(share_media);
            final String jumpChannel = shareGameRoomData.jump_config.get(shareChannel);
            if (TextUtils.equals("screen", jumpChannel)) {
                int buildType = ProjectConfig.buildType;
                Bitmap bpMap = SharePoolManager.getProvider("werewolf").createGameBitmap(activity, builder);
                shareBitmap(activity, bpMap, shareCode, share_media);
            } else if (TextUtils.equals("link", jumpChannel)) {
                ShareBridgeData shareBridgeData = new ShareBridgeData();
                shareBridgeData.roomId = roomId;
                shareBridgeData.password = password;
                shareBridgeData.userName = GlobalUserState.getGlobalState().getUserName();
                // The link path receives result even when e is non-null, so shareLink may still
                // use its url or code.
                shareLink(activity, shareBridgeData, result, share_media);
            } else {
                //默认为截屏
                int buildType = ProjectConfig.buildType;
                Bitmap bitmap = SharePoolManager.getProvider("werewolf").createGameBitmap(activity, builder);
                shareBitmap(activity, bitmap, shareCode, share_media);
            }
        }
    }

    /**
     * Public entry used by the share callbacks; a null bitmap is ignored.
     */
    public static void recycleBitmap(Bitmap bpMap) {
        releaseShareBitmap(bpMap);
    }

    private static void releaseShareBitmap(Bitmap bpMap) {
        if (bpMap != null) {
            bpMap.recycle();
        }
    }

    /**
     * Does nothing for a null bitmap, and then no callback fires. Otherwise the bitmap is recycled
     * on result, error or cancel, so callers must not reuse it after this call. Only a successful
     * result reports the share, with the same type label for every platform.
     */
    public static void shareBitmap(Activity context, final Bitmap bpMap, String shareCode, SHARE_MEDIA platform) {
        if (bpMap != null) {
            UMImage mLocalImage = new UMImage(context, bpMap);
            new ShareAction(context).setPlatform(platform)
                    .withMedia(mLocalImage)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            recycleBitmap(bpMap);
                            shareSuccessReported("share_to_weixin_qq", shareCode);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            recycleBitmap(bpMap);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            recycleBitmap(bpMap);
                        }
                    })
                    .share();
        }
    }

    /**
     * Requests a share code for the platform's channel; the callback object is given the activity,
     * builder and room details so the later result can continue the share.
     */
    public static void shareGameOverImage(final Activity activity, final GameShareFactory.Builder builder, final SHARE_MEDIA platform, String from, String roomId, String password) {
        String shareChannel = ShareBridgeData.reflectShareChannel(platform);
        ApiManager.getShareCode(shareChannel, from, null, null, new ShareOrUploadCallback(activity, builder, platform, from, roomId, password));
    }

    /**
     * Builds the link by layered overrides, where the last non-empty source wins: the default
     * invite URL, then shareBridgeData.url, then the configured room link, then result.url, or
     * else the current URL with result.code joined on. For roomId "123", user "a b" and password
     * "pw", the default is the base URL plus "/invite?id=123&inviter=a+b&channel=", then the app
     * channel, then "&password=pw".
     */
    public static void shareLink(Activity context, ShareBridgeData shareBridgeData, ShareCodeBean result, SHARE_MEDIA shareMedia) {
        StringBuilder shareUrl = new StringBuilder();
        String userName = shareBridgeData.userName;
        // If the user name cannot be encoded, for example when it is null, the method returns and
        // nothing is shared.
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(Constant.getBaseUrl());
        builder.append("/invite?id=");
        builder.append(shareBridgeData.roomId);
        builder.append("&inviter=");
        builder.append(userName);
        builder.append("&channel=");

        String channel = AppUtil.getChannel(context);
        builder.append(channel);
        shareUrl.append(builder.toString());

        if (!TextUtils.isEmpty(shareBridgeData.password)) {
            shareUrl.append("&password=" + shareBridgeData.password);
        }

        String[] mArr = context.getResources().getStringArray(R.array.share_message_from_game);
        String[] shareTitle = context.getResources().getStringArray(R.array.share_game_title);
        // Picks a random index from 0 to length-1 into the title array; for three titles,
        // Math.random()*2 rounds to 0, 1 or 2. The same index is used for the message array, so
        // that array needs at least as many entries.
        int index = (int) Math.round(Math.random() * (shareTitle.length - 1));
        String title = shareTitle[index];
        // The message template gets the room id and an empty second argument; with a password, the
        // second argument becomes the formatted password string.
        String description = String.format(mArr[index], shareBridgeData.roomId, "");
        if (!TextUtils.isEmpty(shareBridgeData.password)) {
            description = String.format(mArr[index], shareBridgeData.roomId, MessageUtils.getString(R.string.str_psw, shareBridgeData.password));
        }
        String thumbUrl = "";
        String shareCode = "";
        if (!TextUtils.isEmpty(shareBridgeData.url)) {
            shareUrl.delete(0, shareUrl.length());
            shareUrl.append(shareBridgeData.url);
        }

        PublicShareCase.ShareBean shareGameRoomData = PublicShareManager.INSTANCE.getGameRoomShareContent();
        if (shareGameRoomData != null) {
            String desc = shareGameRoomData.getLocaleTitle();
            String content = shareGameRoomData.getLocaleContent();
            // Configured title and content replace the resource text only when non-empty; a failed
            // replacement keeps the earlier description.
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }
            if (!TextUtils.isEmpty(content)) {
                try {
                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        description = content.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                    } else {
                        // With no password, everything from the first whitespace before
                        // "$password" that is not followed by "$roomid" through that token is
                        // removed. For example, "Room $roomid pwd: $password" becomes "Room 123".
                        description = content.replaceAll("(\\s+)((?:(?!\\$roomid).)*)(\\$password)", "").replace("$roomid", shareBridgeData.roomId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(shareGameRoomData.link)) {
                shareUrl.delete(0, shareUrl.length());
                shareUrl.append(shareGameRoomData.link);
                // "channel=" is appended straight after the configured link, so that link must
                // already end in a query separator such as ? or &.
                shareUrl.append("channel=");
                shareUrl.append(channel);
                //id
                shareUrl.append("&id=");
                shareUrl.append(shareBridgeData.roomId);
                //password
                shareUrl.append("&password=");
                shareUrl.append(shareBridgeData.password);
                //inviter
                shareUrl.append("&inviter=");
                shareUrl.append(userName);
                //caseid
                shareUrl.append("&caseid=");
                shareUrl.append(shareGameRoomData.share_case_id);
                shareUrl.append("&uid=");
                shareUrl.append(GlobalUserState.getGlobalState().getUserUid());
            }
            thumbUrl = shareGameRoomData.share_icon;
        }

        if (result != null) {
            if (!TextUtils.isEmpty(result.url)) {
                shareUrl.delete(0, shareUrl.length());
                shareUrl.append(result.url);
            } else if (!TextUtils.isEmpty(result.code)) {
                String concatUrl = ShareBridgeData.concatShareUrl(shareUrl.toString(), result.code);
                shareUrl.delete(0, shareUrl.length());
                shareUrl.append(concatUrl);
                shareCode = result.code;
            }
        }
        String shareUrlReally = shareUrl.toString();
        final String finalShareCode = shareCode;
        // The app icon is the default thumbnail. It is replaced only when share_icon is set and
        // loading it does not throw and yields an image.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ProjectConfig.appIcon);
        try {
            if (!TextUtils.isEmpty(thumbUrl)) {
                byte[] data = FileToolKit.readCachedBytes(thumbUrl);
                Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (decoded != null) {
                    bitmap = decoded;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The final URL passes through ShareBridgeData.roomJump before it becomes the web card,
        // and the thumbnail is built from the application context.
        String shareUrl2 = ShareBridgeData.roomJump(shareUrlReally);
        UMWeb web = new UMWeb(shareUrl2);
        UMImage image = new UMImage(context.getApplicationContext(), bitmap);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(image);
        new ShareAction(context).withMedia(web).setPlatform(shareMedia).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Reports with the code captured before sharing; errors and cancels report
                // nothing.
                shareSuccessReported("share_to_weixin_qq", finalShareCode);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();
    }

    /**
     * Both share paths report a completed share to ApiManager through this method.
     */
    public static void shareSuccessReported(String type, String shareCode) {
        ApiManager.reportShareTask(type, shareCode);
    }

}
