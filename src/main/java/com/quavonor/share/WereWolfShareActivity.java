/*
 * Receives a ShareBridgeData from the launching intent, turns it into share text, a link, an icon
 * and a source tag, and shows a paged panel of share targets. handleShareData picks a branch by
 * shareOrigin. Several branches build a default invite link and a random resource title and
 * message, then let content configured in PublicShareManager replace them. The public fields are
 * the state shared between that setup, showShareDialog (which filters panel items by shareSource),
 * and onShareItemClicked and shareWithMedia (which read the fields later), so setup must finish
 * before the panel is shown. UMeng share callbacks and EventBus events end the activity once a
 * share completes or is abandoned.
 */
package com.quavonor.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sytarex.support.AppUtil;
import cn.sytarex.support.ShareTools;

import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cybemex.liteVideo.model.VideoEvent;
import cybemex.project.BattleInviteTask;
import cybemex.project.GlobalConversationHelper;
import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.SelectGroupChatActivity;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.ShareEvent;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.union.model.ReactNativeShareSquare;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.utils.Utils;
import cybemex.project.fmroom.model.FMShareBean;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialog;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteGroupChatDialog;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceInviteFriendDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;
import cybemex.werewolf.dialog.InviteFriendDialog;
import cybemex.werewolf.view.WerewolfShareViewPagerGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.ActionDispatcher;
import unnamed.CallbackDispatcher5;
import unnamed.RunnableDispatcher2;
import unnamed.WereWolfShareAction;
import unnamed.WereWolfShareFunction;
import unnamed.WereWolfShareListener;
import unnamed.WereWolfShareRunnable;

/**
 * 狼人杀 分享界面
 */
public class WereWolfShareActivity extends SafeActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Body text of the share. Resource-based branches first fill it from a string array or a fixed
     * string. It is then overwritten by the configured localized content whenever that content is
     * non-empty and its placeholder substitution does not throw.
     */
    public String shareMessage;
    public String shareTitle;
    /**
     * Link carried by the share. It starts as the caller's url or a locally built invite link, is
     * replaced when the configured bean has a link, and is rewritten by ShareBridgeData.roomJump
     * in shareWithMedia before the share code is requested.
     */
    public String shareUrl;
    /**
     * Origin tag such as "from_room_game" or "sud_battle". showShareDialog uses it to decide which
     * panel items appear, onShareItemClicked uses it to pick the invite flow, and it is sent with
     * every share report and share-code request. The "share_from_custom" branch never sets it, so
     * it stays null there.
     */
    public String shareSource;
    /**
     * Starts as an empty string rather than null. Only a branch that finds configured content
     * overwrites it with share_icon.
     */
    public String shareIcon = "";
    /**
     * Channel key set by some click handlers ("weixin", "weixin_circle", "facebook",
     * "game_friend", "family") before their share path runs. shareWithMedia uses it to look up
     * jump_config and passes it to ApiManager.getShareCode.
     */
    public String shareChannel;
    /**
     * Room id copied from the bridge data. It fills the $roomid placeholder, the invite link and
     * the family or battle invites. The lite-video branch reuses the bridge roomId as the post id
     * without storing it here.
     */
    public String roomId;
    /**
     * Filled only by the "share_sud_battle" branch from the JSON in the bridge message. It is read
     * by appendTrackingParams, by the battle friend dialog and by the family battle invite.
     */
    public String gameType;
    // The room password sent with battle invites.
    public String inviteRoomPassword;
    //游戏名字
    public String gameName;
    /**
     * How the shared link is opened, taken from the configured bean's jump_type. The
     * "share_sud_battle" branch defaults it to "link". The app-share branch turns "screen" into
     * "link". shareWithMedia may replace it per channel from jump_config.
     */
    public String jumpType;
    //邀请码
    public String inviteCode;
    //国际化share案例id
    public String shareCaseId;
    /**
     * Created lazily by showShareDialog and set back to null by dismissShareDialog, so a later
     * showShareDialog builds a fresh dialog.
     */
    public WerewolfShareDialog shareDialog;

    /**
     * Set by shareWithMedia to the platform the current share targets, so the value outlives the
     * call that started the share.
     */
    public SHARE_MEDIA shareMedia;

    /**
     * Configured share content for the current origin, or null when PublicShareManager has none.
     * When its custome flag is false, shareWithMedia reads jump_config from it for the chosen
     * channel.
     */
    public PublicShareCase.ShareBean shareBean;
    //当前游戏配置管理
    public ConversationHelper.BattleInviteModeInfo battleInviteModeInfo =
            new ConversationHelper.BattleInviteModeInfo("", "", "", "");

    //当前游戏截图
    public View contentView;
    /**
     * Second view fetched under the key "content_view_bg" by the game, avalon, wedding and battle
     * branches. The other branches leave any earlier value in place.
     */
    public View contentViewBg;

    // Finishes the activity via Activity#finish
    public static void finishActivity(WereWolfShareActivity activity) {
        // Static wrapper around the private superFinish. It lets code that holds the activity as a
        // parameter end it through the superclass finish.
        activity.superFinish();
    }

    // Finishes the activity via Activity#finish
    public static void closeActivity(WereWolfShareActivity activity) {
        // Same effect as finishActivity: both call superFinish and do nothing else.
        activity.superFinish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass setup must run before the window is styled or any share dialog is
        // attached to this activity.
        super.onCreate(savedInstanceState);
        Utils.setWindowStatusBarColor(this, android.R.color.transparent);
        // Registered before the bridge data is handled, so finish events posted while the panel is
        // building still reach the onEvent subscribers. onDestroy balances it with unregister.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // The extra "data" must be a Serializable ShareBridgeData. Any other type throws
                // ClassCastException, which the catch below swallows, and the activity then stays
                // open with no panel.
                ShareBridgeData shareBridgeData = (ShareBridgeData) intent.getSerializableExtra("data");
                if (shareBridgeData != null) {
                    // A missing extra shows nothing. The activity is left open until something
                    // else finishes it.
                    handleShareData(shareBridgeData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistered first, so no finish event can reach this instance while it is being torn
        // down.
        EventBus.getDefault().unregister(this);
        ShareBridgeData.clearShareScreen();
        super.onDestroy();
        // Any panel still attached is dismissed after the superclass teardown, so its window is
        // not left on a destroyed activity. The field itself is not cleared here.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * The dialog is dismissed only if it is showing, but the reference is dropped in every case. A
     * dialog that was built but hidden is therefore discarded rather than reused.
     */
    public final void dismissShareDialog() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
    }

    /**
     * Dispatches on the exact, case-sensitive shareOrigin string. Branches that require a
     * non-empty userName do nothing when it is empty, and they leave the activity open without a
     * panel. In every branch the configured bean, when present, takes precedence over the locally
     * built title, message and link.
     */
    public final void handleShareData(ShareBridgeData shareBridgeData) {
        switch (shareBridgeData.shareOrigin) {
            // Handled in its own method; it tags the share as "from_lite_video" and builds a video
            // link from the roomId.
            case "share_from_lite_video": {
                handleLiteVideoShare(shareBridgeData);
            }
            break;
            // Uses the same source tag as "share_from_avalon". Unlike the game branches it picks
            // no random resource title or message, so without configured wedding content
            // shareTitle and shareMessage keep whatever they held before.
            case "share_revisit_weddingoom": {
                roomId = shareBridgeData.roomId;
                shareSource = "from_room_avalon";
                if (!TextUtils.isEmpty(shareBridgeData.userName)) {
                    ShareMedia.getShareMedia().setType("invite");
                    StringBuilder stringBuilder = new StringBuilder();
                    // Default link is the request host plus a fixed activity_share path, with the
                    // bridge message appended unchanged as the data value. An optional password
                    // parameter is added below.
                    stringBuilder.append(Constant.getRequestUrl() + "/activity_share/20251031_wedding" + "?data=" + shareBridgeData.message);

                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        stringBuilder.append("&password=" + shareBridgeData.password);
                    }

                    // A url supplied by the caller takes precedence over the link built above.
                    if (TextUtils.isEmpty(shareBridgeData.url)) {
                        shareUrl = stringBuilder.toString();
                    } else {
                        shareUrl = shareBridgeData.url;
                    }


                    // Configured wedding content, when present, replaces the title, message, link
                    // and icon below.
                    PublicShareCase.ShareBean weddingContent = PublicShareManager.INSTANCE.getRevisitWeddingoomContent();
                    if (weddingContent != null) {
                        shareBean = weddingContent;
                        jumpType = shareBean.jump_type;
                        String title = weddingContent.getLocaleTitle();
                        if (!TextUtils.isEmpty(title)) {
                            shareTitle = title;
                        }
                        //翻译
                        String translation = shareBean.getLocaleContent();
                        if (!TextUtils.isEmpty(translation)) {
                            try {
                                if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                    // String.replace substitutes literally, not as a regex, so
                                    // room ids or passwords containing '$' or '\' are inserted as
                                    // they are. Example: "Room $roomid, key $password" with room
                                    // 42 and password 77 gives "Room 42, key 77".
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                                } else {
                                    // Without a password, the regex removes everything from the
                                    // leftmost whitespace that can reach "$password" without
                                    // crossing another line break, up to and including that token.
                                    // Example: "Join room 42\nPassword: $password" becomes "Join
                                    // room 42", because the line break itself is the removed
                                    // whitespace. A null roomId makes replace throw; the catch
                                    // then keeps the previous shareMessage.
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The wedding link adds its own '?' and the bridge message as the data
                        // value before channel, id, password, inviter, caseid and the current
                        // user's uid. Here inviter is the raw userName, not the encoded form used
                        // by other branches.
                        if (!TextUtils.isEmpty(weddingContent.link)) {
                            shareUrl = weddingContent.link +
                                    "?data=" +
                                    shareBridgeData.message + "&" +
                                    "channel=" + AppUtil.getChannel(this) + "&" +
                                    "id=" + shareBridgeData.roomId + "&" +
                                    "password=" + shareBridgeData.password + "&" +
                                    "inviter=" + shareBridgeData.userName + "&" +
                                    "caseid=" + weddingContent.share_case_id + "&" +
                                    "uid=" + GlobalUserState.getGlobalState().getUserUid();
                        }
                        // icon
                        shareIcon = weddingContent.share_icon;
                    }

                    // Views are looked up by string key in TransportHelper's shared registry and
                    // cast to View. The key differs by origin, and these two views are what the
                    // panel can use for the game screen.
                    contentView = (View) TransportHelper.getTransport("game_content_view");
                    contentViewBg = (View) TransportHelper.getTransport("content_view_bg");

                    // The panel is shown only when userName is non-empty, because the call is
                    // inside that check.
                    showShareDialog();
                }
            }
            break;
            // Game-room invite. Source "from_room_game", game resource arrays for the random text,
            // and the game room content configured in PublicShareManager.
            case "share_from_game": {
                shareSource = "from_room_game";
                roomId = shareBridgeData.roomId;
                if (!TextUtils.isEmpty(shareBridgeData.userName)) {
                    ShareMedia.getShareMedia().setType("invite");
                    StringBuilder stringBuilder = new StringBuilder();
                    String userName;
                    try {
                        // The inviter name is URL-encoded for the query string. If encoding fails,
                        // the break leaves the switch with source and roomId already set and no
                        // panel shown.
                        userName = URLEncoder.encode(shareBridgeData.userName, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // Example default link: host + "/invite?id=42&inviter=Tom&channel=" + the app
                    // channel, then "&password=77" when a password exists.
                    stringBuilder.append(Constant.getRequestUrl() + "/invite?id=" + shareBridgeData.roomId + "&inviter=" + userName + "&channel=" + AppUtil.getChannel(this));
                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        stringBuilder.append("&password=" + shareBridgeData.password);
                    }

                    // Messages and titles are paired by index, so the message array must have at
                    // least as many entries as the title array.
                    String[] messages = getResources().getStringArray(com.R.array.share_message_from_game);
                    String[] titles = getResources().getStringArray(com.R.array.share_game_title);

                    // Math.random() * (n - 1) rounded to the nearest integer picks an index in
                    // 0..n-1. With n = 4 the value in [0, 3) rounds to 0 only below 0.5 and to 3
                    // only from 2.5, so the end entries are half as likely as 1 and 2. The title
                    // array must be non-empty.
                    int index = (int) Math.round(Math.random() * (titles.length - 1));
                    String title = titles[index];
                    // Each message template takes two string arguments: the room id and a password
                    // fragment, which is empty when there is no password.
                    String message = String.format(messages[index], shareBridgeData.roomId, "");
                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        // With a password, the second argument becomes the str_psw resource
                        // formatted with that password.
                        message = String.format(messages[index], shareBridgeData.roomId, MessageUtils.getString(com.R.string.str_psw, shareBridgeData.password));
                    }
                    shareMessage = message;
                    shareTitle = title;

                    // The caller's url, if present, replaces the invite link built above.
                    if (TextUtils.isEmpty(shareBridgeData.url)) {
                        shareUrl = stringBuilder.toString();
                    } else {
                        shareUrl = shareBridgeData.url;
                    }
                    //默认的游戏分享国际化链接
                    PublicShareCase.ShareBean bean = PublicShareManager.INSTANCE.getGameRoomShareContent();

                    if (bean != null) {
                        shareBean = bean;
                        jumpType = shareBean.jump_type;
                        String title0 = bean.getLocaleTitle();
                        if (!TextUtils.isEmpty(title0)) {
                            shareTitle = title0;
                        }
                        //翻译
                        String translation = shareBean.getLocaleContent();
                        if (!TextUtils.isEmpty(translation)) {
                            try {
                                if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                                } else {
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(bean.link)) {
                            // Parameters are appended directly after bean.link with no separator
                            // added, so the configured link must already end in '?' or '&'. Here
                            // inviter is the URL-encoded name.
                            shareUrl = bean.link +
                                    "channel=" + AppUtil.getChannel(this) + "&" +
                                    "id=" + shareBridgeData.roomId + "&" +
                                    "password=" + shareBridgeData.password + "&" +
                                    "inviter=" + userName + "&" +
                                    "caseid=" + bean.share_case_id + "&" +
                                    "uid=" + GlobalUserState.getGlobalState().getUserUid();
                        }
                        // icon
                        shareIcon = bean.share_icon;
                    }
                    // Same view keys as the avalon and wedding branches, so the panel receives
                    // both the game view and its background.
                    contentView = (View) TransportHelper.getTransport("game_content_view");
                    contentViewBg = (View) TransportHelper.getTransport("content_view_bg");

                    showShareDialog();
                }
            }
            break;
            // Same flow as the game branch, but with the setting resource arrays, the fire-fox
            // room content and source "from_room_turtle".
            case "share_from_firefox": {
                shareSource = "from_room_turtle";
                roomId = shareBridgeData.roomId;
                if (!TextUtils.isEmpty(shareBridgeData.userName)) {
                    ShareMedia.getShareMedia().setType("invite");
                    StringBuilder stringBuilder = new StringBuilder();
                    String userName;
                    try {
                        userName = URLEncoder.encode(shareBridgeData.userName, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Encoding failure ends the switch without showing the panel, as in the
                        // game branch.
                        break;
                    }
                    stringBuilder.append(Constant.getRequestUrl() + "/invite?id=" + shareBridgeData.roomId + "&inviter=" + userName + "&channel=" + AppUtil.getChannel(this));
                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        stringBuilder.append("&password=" + shareBridgeData.password);
                    }

                    // These are the app-share arrays, also used by the sing, rank and lite-video
                    // paths. Their templates are still formatted with a room id and a password
                    // fragment.
                    String[] messages = getResources().getStringArray(com.R.array.share_message_from_setting);
                    String[] titles = getResources().getStringArray(com.R.array.share_title);

                    int index = (int) Math.round(Math.random() * (titles.length - 1));
                    String title = titles[index];
                    String message = String.format(messages[index], shareBridgeData.roomId, "");
                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        message = String.format(messages[index], shareBridgeData.roomId, MessageUtils.getString(com.R.string.str_psw, shareBridgeData.password));
                    }
                    shareMessage = message;
                    shareTitle = title;

                    if (TextUtils.isEmpty(shareBridgeData.url)) {
                        shareUrl = stringBuilder.toString();
                    } else {
                        shareUrl = shareBridgeData.url;
                    }


                    // Configured content overrides the resource text only when it supplies a
                    // non-empty title or translation.
                    PublicShareCase.ShareBean soloGame = PublicShareManager.INSTANCE.getFireFoxRoomShareContent();

                    if (soloGame != null) {
                        shareBean = soloGame;
                        jumpType = shareBean.jump_type;
                        String title0 = soloGame.getLocaleTitle();
                        if (!TextUtils.isEmpty(title0)) {
                            shareTitle = title0;
                        }
                        //翻译
                        String translation = shareBean.getLocaleContent();
                        if (!TextUtils.isEmpty(translation)) {
                            try {
                                if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                                } else {
                                    // Same password-line removal as in the wedding branch when no
                                    // password is given.
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(soloGame.link)) {
                            // Configured link with channel, id, password, encoded inviter, caseid
                            // and uid, appended with no separator of its own.
                            shareUrl = soloGame.link +
                                    "channel=" + AppUtil.getChannel(this) + "&" +
                                    "id=" + shareBridgeData.roomId + "&" +
                                    "password=" + shareBridgeData.password + "&" +
                                    "inviter=" + userName + "&" +
                                    "caseid=" + soloGame.share_case_id + "&" +
                                    "uid=" + GlobalUserState.getGlobalState().getUserUid();
                        }
                        // icon
                        shareIcon = soloGame.share_icon;
                    }
                    // Only contentView is fetched here, under "sing_view_bg". contentViewBg keeps
                    // any earlier value.
                    contentView = (View) TransportHelper.getTransport("sing_view_bg");

                    showShareDialog();
                }
            }
            break;
            // The rank share has its own method. Its source "from_room_turtle_rank" hides the
            // in-app friend, group chat and family items in the panel.
            case "share_from_firefox_rank": {
                handleFireFoxRankShare(shareBridgeData);
            }
            break;
            // Lobby share. It needs no userName and does not change the ShareMedia type, so unlike
            // the invite branches it reaches showShareDialog whenever it is selected.
            case "share_from_lobby": {
                shareSource = "from_room_lobby";
                roomId = shareBridgeData.roomId;
                // This local shadows the shareUrl field. Its value is copied into this.shareUrl
                // further down.
                String shareUrl = shareBridgeData.url;
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = String.format(Constant.getRequestUrl() + "/share/game?", shareBridgeData.roomId, shareBridgeData.password);
                }
                // The title comes from the current voice room configuration, and the message from
                // a fixed resource.
                String title = VoiceRoomConfig.getRoomTitle();
                String message = MessageUtils.getString(com.R.string.str_lobby_share_share_message);
                this.shareTitle = title;
                this.shareMessage = message;
                this.shareUrl = shareUrl;
                //默认的游戏分享国际化链接
                PublicShareCase.ShareBean bean = PublicShareManager.INSTANCE.getLobbyShareContent();
                if (bean != null) {
                    shareBean = bean;
                    jumpType = shareBean.jump_type;
                    String title0 = bean.getLocaleTitle();
                    if (!TextUtils.isEmpty(title0)) {
                        shareTitle = title0;
                    }
                    //翻译
                    String translation = shareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(translation)) {
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The lobby link carries only caseid and uid after bean.link, with no room id
                    // or password.
                    if (!TextUtils.isEmpty(bean.link)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(bean.link)
                                .append("caseid")
                                .append("=")
                                .append(bean.share_case_id)
                                .append("&")
                                .append("uid")
                                .append("=")
                                .append(GlobalUserState.getGlobalState().getUserUid());
                        this.shareUrl = sb.toString();
                    }
                    shareIcon = bean.share_icon;
                }
                // The lobby view is stored under its own key. contentViewBg is not touched here.
                this.contentView = (View) TransportHelper.getTransport("lobby_content_view");
                showShareDialog();
            }
            break;
            // Identical to "share_from_lobby" except for the source tag. That tag removes the
            // family item from the panel and makes the friend invite request
            // "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME".
            case "share_from_lobby_user": {
                shareSource = "from_room_lobby_user";
                roomId = shareBridgeData.roomId;
                String shareUrl = shareBridgeData.url;
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = String.format(Constant.getRequestUrl() + "/share/game?", shareBridgeData.roomId, shareBridgeData.password);
                }
                String title = VoiceRoomConfig.getRoomTitle();
                String message = MessageUtils.getString(com.R.string.str_lobby_share_share_message);
                this.shareTitle = title;
                this.shareMessage = message;
                this.shareUrl = shareUrl;
                //默认的游戏分享国际化链接
                PublicShareCase.ShareBean bean = PublicShareManager.INSTANCE.getLobbyShareContent();
                if (bean != null) {
                    shareBean = bean;
                    jumpType = shareBean.jump_type;
                    String title0 = bean.getLocaleTitle();
                    if (!TextUtils.isEmpty(title0)) {
                        shareTitle = title0;
                    }
                    //翻译
                    String translation = shareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(translation)) {
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(bean.link)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(bean.link)
                                .append("caseid")
                                .append("=")
                                .append(bean.share_case_id)
                                .append("&")
                                .append("uid")
                                .append("=")
                                .append(GlobalUserState.getGlobalState().getUserUid());
                        this.shareUrl = sb.toString();
                    }
                    shareIcon = bean.share_icon;
                }
                this.contentView = (View) TransportHelper.getTransport("lobby_content_view");
                showShareDialog();
            }
            break;
            // Same construction as the game branch, but the configured content comes from
            // getBloodRoomShareContent.
            case "share_from_avalon": {
                shareSource = "from_room_avalon";
                roomId = shareBridgeData.roomId;
                //判空
                if (!TextUtils.isEmpty(shareBridgeData.userName)) {
                    ShareMedia.getShareMedia().setType("invite");
                    StringBuilder stringBuilder = new StringBuilder();
                    String userName;
                    try {
                        userName = URLEncoder.encode(shareBridgeData.userName, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Encoding failure stops here; roomId and shareSource stay set but no
                        // panel appears.
                        break;
                    }
                    stringBuilder.append(Constant.getRequestUrl() + "/invite?id=" + shareBridgeData.roomId + "&inviter=" + userName + "&channel=" + AppUtil.getChannel(this));
                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        stringBuilder.append("&password=" + shareBridgeData.password);
                    }

                    String[] messages = getResources().getStringArray(com.R.array.share_message_from_game);
                    String[] titles = getResources().getStringArray(com.R.array.share_game_title);

                    // Random index over the game title array, with the same end-weighting as in
                    // the game branch.
                    int index = (int) Math.round(Math.random() * (titles.length - 1));
                    String title = titles[index];
                    String message = String.format(messages[index], shareBridgeData.roomId, "");
                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        message = String.format(messages[index], shareBridgeData.roomId, MessageUtils.getString(com.R.string.str_psw, shareBridgeData.password));
                    }
                    shareMessage = message;
                    shareTitle = title;

                    if (TextUtils.isEmpty(shareBridgeData.url)) {
                        shareUrl = stringBuilder.toString();
                    } else {
                        shareUrl = shareBridgeData.url;
                    }
                    //默认的游戏分享国际化链接
                    PublicShareCase.ShareBean bloodGame = PublicShareManager.INSTANCE.getBloodRoomShareContent();
                    if (bloodGame != null) {
                        shareBean = bloodGame;
                        jumpType = shareBean.jump_type;
                        String title0 = bloodGame.getLocaleTitle();
                        if (!TextUtils.isEmpty(title0)) {
                            shareTitle = title0;
                        }
                        //翻译
                        String translation = shareBean.getLocaleContent();
                        if (!TextUtils.isEmpty(translation)) {
                            try {
                                if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                                } else {
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(bloodGame.link)) {
                            // Configured link parameters follow bean.link directly. The password
                            // is inserted as it stands, including when it is empty.
                            shareUrl = bloodGame.link +
                                    "channel=" + AppUtil.getChannel(this) + "&" +
                                    "id=" + shareBridgeData.roomId + "&" +
                                    "password=" + shareBridgeData.password + "&" +
                                    "inviter=" + userName + "&"
                                    + "caseid=" + bloodGame.share_case_id + "&" +
                                    "uid=" + GlobalUserState.getGlobalState().getUserUid();
                        }
                        // icon
                        shareIcon = bloodGame.share_icon;
                    }
                    contentView = (View) TransportHelper.getTransport("game_content_view");
                    contentViewBg = (View) TransportHelper.getTransport("content_view_bg");

                    showShareDialog();
                }
            }
            break;
            // Sharing the app itself: no room, no userName requirement, and type "share" instead
            // of "invite".
            case "share_from_setting": {
                shareSource = "from_app";

                ShareMedia.getShareMedia().setType("share");
                String defaultUrl = Constant.getRequestUrl() + "/share?channel=" + AppUtil.getChannel(this);
                String[] messages = getResources().getStringArray(com.R.array.share_message_from_setting);
                String[] titles = getResources().getStringArray(com.R.array.share_title);
                // The messages here are used unformatted, so their templates receive no room id.
                int index = (int) Math.round(Math.random() * (titles.length - 1));

                String title = titles[index];
                String message = messages[index];
                shareMessage = message;
                shareTitle = title;
                if (TextUtils.isEmpty(shareBridgeData.url)) {
                    shareUrl = defaultUrl;
                } else {
                    shareUrl = shareBridgeData.url;
                }
                //默认的游戏分享国际化链接
                PublicShareCase.ShareBean bean = PublicShareManager.INSTANCE.getAppShareContent();
                if (bean != null) {
                    shareBean = bean;
                    jumpType = shareBean.jump_type;
                    String title0 = bean.getLocaleTitle();
                    if (!TextUtils.isEmpty(title0)) {
                        shareTitle = title0;
                    }
                    //翻译
                    String translation = shareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(translation)) {
                        // The raw translation is stored before substitution. If replace throws,
                        // for example on a null roomId, the translated text is kept instead of the
                        // resource message.
                        shareMessage = translation;
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(bean.link)) {
                        // The app-share link carries only channel, caseid and uid after bean.link.
                        shareUrl = bean.link +
                                "channel=" + AppUtil.getChannel(this) + "&" +
                                "caseid=" + bean.share_case_id + "&" +
                                "uid=" + GlobalUserState.getGlobalState().getUserUid();

                    }
                    // icon
                    shareIcon = bean.share_icon;

                }
                // A "screen" jump type from the configured content is downgraded to "link" for app
                // shares. shareWithMedia can still overwrite jumpType from jump_config when the
                // bean is not custom.
                if (TextUtils.equals("screen", jumpType)) {
                    jumpType = "link";
                }
                showShareDialog();
            }
            break;
            // Fields are copied verbatim from the caller. shareSource stays null, so
            // showShareDialog's TextUtils.equals checks all fail and the panel shows friend, group
            // chat, every external item, and the family item when the user has joined a family.
            case "share_from_custom": {
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                shareMessage = shareBridgeData.message;
                shareTitle = shareBridgeData.title;
                shareUrl = shareBridgeData.url;
                showShareDialog();
            }
            break;
            // The origin is matched in upper case here; other spellings fall to the default
            // branch.
            case "SHARE_FROM_SING": {
                shareSource = "from_room_sing";
                roomId = shareBridgeData.roomId;
                if (!TextUtils.isEmpty(shareBridgeData.userName)) {
                    ShareMedia.getShareMedia().setType("invite");
                    StringBuilder stringBuilder = new StringBuilder();
                    String userName;
                    try {
                        userName = URLEncoder.encode(shareBridgeData.userName, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    stringBuilder.append(Constant.getRequestUrl() + "/invite?id=" + shareBridgeData.roomId + "&inviter=" + userName + "&channel=" + AppUtil.getChannel(this));
                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        stringBuilder.append("&password=" + shareBridgeData.password);
                    }

                    // Same setting arrays and formatting as the fire-fox branch, with the solo
                    // room content configured below.
                    String[] messages = getResources().getStringArray(com.R.array.share_message_from_setting);
                    String[] titles = getResources().getStringArray(com.R.array.share_title);

                    int index = (int) Math.round(Math.random() * (titles.length - 1));
                    String title = titles[index];
                    String message = String.format(messages[index], shareBridgeData.roomId, "");
                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        message = String.format(messages[index], shareBridgeData.roomId, MessageUtils.getString(com.R.string.str_psw, shareBridgeData.password));
                    }
                    shareMessage = message;
                    shareTitle = title;

                    if (TextUtils.isEmpty(shareBridgeData.url)) {
                        shareUrl = stringBuilder.toString();
                    } else {
                        shareUrl = shareBridgeData.url;
                    }

                    PublicShareCase.ShareBean soloGame = PublicShareManager.INSTANCE.getSoloRoomShareContent();

                    if (soloGame != null) {
                        shareBean = soloGame;
                        jumpType = shareBean.jump_type;
                        String title0 = soloGame.getLocaleTitle();
                        if (!TextUtils.isEmpty(title0)) {
                            shareTitle = title0;
                        }
                        //翻译
                        String translation = shareBean.getLocaleContent();
                        if (!TextUtils.isEmpty(translation)) {
                            try {
                                if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                                } else {
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(soloGame.link)) {
                            // Same parameter layout as the other room branches; the configured
                            // link must provide its own separator.
                            shareUrl = soloGame.link +
                                    "channel=" + AppUtil.getChannel(this) + "&" +
                                    "id=" + shareBridgeData.roomId + "&" +
                                    "password=" + shareBridgeData.password + "&" +
                                    "inviter=" + userName + "&"
                                    + "caseid=" + soloGame.share_case_id + "&" +
                                    "uid=" + GlobalUserState.getGlobalState().getUserUid();
                        }

                        // icon;
                        shareIcon = soloGame.share_icon;
                    }
                    // The sing view is stored as contentView. No background view is fetched.
                    contentView = (View) TransportHelper.getTransport("sing_view_bg");
                    showShareDialog();
                }

            }
            break;
            // Battle invite. The room details come from a JSON payload in the bridge message, the
            // text from battle resources, and the link is finished with appendTrackingParams.
            case "share_sud_battle": {
                shareSource = "sud_battle";
                roomId = shareBridgeData.roomId;
                // Kept for the battle invite; the other branches do not set this field.
                inviteRoomPassword = shareBridgeData.password;
                //判空
                if (!TextUtils.isEmpty(shareBridgeData.userName)) {
                    ShareMedia.getShareMedia().setType("invite");
                    // Reset before parsing, so a malformed payload leaves empty mode strings
                    // rather than values from a previous share.
                    battleInviteModeInfo = new ConversationHelper.BattleInviteModeInfo("", "", "", "");
                    try {
                        // optString returns an empty string for absent keys. A parse failure is
                        // caught and leaves gameType and gameName with their previous values.
                        JSONObject data = new JSONObject(shareBridgeData.message);
                        gameType = data.optString("game_type");
                        gameName = data.optString("game_name");
                        battleInviteModeInfo = new ConversationHelper.BattleInviteModeInfo(data.optString("mode_name"), data.optString("mode_color"),
                                data.optString("sub_mode_name"), data.optString("sub_mode_color")
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    String userName;
                    try {
                        userName = URLEncoder.encode(shareBridgeData.userName, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    stringBuilder.append(Constant.getRequestUrl() + "/invite?id=" + shareBridgeData.roomId + "&inviter=" + userName + "&channel=" + AppUtil.getChannel(this));
                    if (!TextUtils.isEmpty(shareBridgeData.password)) {
                        stringBuilder.append("&password=" + shareBridgeData.password);
                    }

                    if (TextUtils.isEmpty(shareBridgeData.url)) {
                        shareUrl = stringBuilder.toString();
                    } else {
                        shareUrl = shareBridgeData.url;
                    }
                    // An empty game name falls back to a default resource name. For example, a
                    // gameName of "Ludo" yields the battle_lobby_invite_msg text formatted with
                    // "Ludo".
                    String shareName = TextUtils.isEmpty(gameName) ? getString(com.R.string.battle_lobby_share_default_name) : gameName;
                    String shareMsg = MessageUtils.getString(com.R.string.battle_lobby_invite_msg, shareName);
                    shareMessage = shareMsg;
                    // The same invite text serves as both title and message until configured
                    // content replaces either of them.
                    shareTitle = shareMsg;
                    // Default jump type for battles when no configured content is found.
                    jumpType = "link";

                    //默认的sud国际化链接
                    PublicShareCase.ShareBean bloodGame = PublicShareManager.INSTANCE.getSudBattleShareContent();
                    if (bloodGame != null) {
                        shareBean = bloodGame;
                        jumpType = shareBean.jump_type;
                        String title0 = bloodGame.getLocaleTitle();
                        if (!TextUtils.isEmpty(title0)) {
                            shareTitle = title0;
                        }
                        //翻译
                        String translation = shareBean.getLocaleContent();
                        if (!TextUtils.isEmpty(translation)) {
                            try {
                                if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                                } else {
                                    shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(bloodGame.link)) {
                            // Here the bridge message is passed through Uri.encode before being
                            // used as the data value, and '?' is added after bean.link.
                            shareUrl = bloodGame.link + "?" +
                                    "data=" + Uri.encode(shareBridgeData.message) + "&" +
                                    "channel=" + AppUtil.getChannel(this) + "&" +
                                    "id=" + shareBridgeData.roomId + "&" +
                                    "password=" + shareBridgeData.password + "&" +
                                    "inviter=" + userName + "&"
                                    + "caseid=" + bloodGame.share_case_id + "&" +
                                    "uid=" + GlobalUserState.getGlobalState().getUserUid();
                        }
                        // icon
                        shareIcon = bloodGame.share_icon;
                        // Stored so appendTrackingParams can add caseid. Only this branch sets
                        // shareCaseId.
                        shareCaseId = bloodGame.share_case_id;
                    }
                    // Adds team_id, room_type, caseid, sud_type and uid unless a key is already
                    // present. With a configured link, caseid and uid already exist, so only
                    // team_id, room_type and sud_type are added. A caller url that lacks them gets
                    // all five, as far as the values are non-empty.
                    shareUrl = appendTrackingParams(shareUrl);
                    contentView = (View) TransportHelper.getTransport("game_content_view");
                    contentViewBg = (View) TransportHelper.getTransport("content_view_bg");
                    showShareDialog();
                }
            }
            break;
            // Unknown origins do nothing. The activity stays open with its transparent window
            // until an event or the user ends it.
            default: {
            }
            break;
        }
    }

    /**
     * A null or empty URL is returned unchanged; otherwise each parameter is offered in turn to
     * appendQueryParam.
     */
    public final String appendTrackingParams(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        StringBuilder builder = new StringBuilder(baseUrl);
        appendQueryParam(builder, "team_id", roomId);
        // room_type and sud_type both take gameType, so both are skipped together when the battle
        // payload gave no game_type.
        appendQueryParam(builder, "room_type", gameType);
        appendQueryParam(builder, "caseid", shareCaseId);
        appendQueryParam(builder, "sud_type", gameType);
        appendQueryParam(builder, "uid", GlobalUserState.getGlobalState().getUserUid());
        return builder.toString();
    }

    /**
     * Appends key=value unless the value is empty or the key already appears right after a '?' or
     * '&'. The separator is '&' once any '?' exists, otherwise '?'. Example: "h/x" with team_id=7
     * gives "h/x?team_id=7", then room_type=ludo gives "h/x?team_id=7&room_type=ludo". Values are
     * appended without encoding.
     */
    public static void appendQueryParam(StringBuilder builder, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String current = builder.toString();
        // Requiring the preceding '?' or '&' stops a longer key such as "xteam_id=" from counting
        // as "team_id" already being present.
        if (current.indexOf("?" + key + "=") >= 0 || current.indexOf("&" + key + "=") >= 0) {
            return;
        }
        // Any '?' in the builder counts, so the check looks at the builder as it is now, including
        // parameters appended by earlier calls.
        char separator = builder.indexOf("?") >= 0 ? '&' : '?';
        builder.append(separator);
        builder.append(key);
        builder.append('=');
        builder.append(value);
    }

    /**
     * Rank variant of the fire-fox share. Its source tag "from_room_turtle_rank" limits the panel
     * to external targets, and an encoding failure returns without showing anything.
     */
    public final void handleFireFoxRankShare(ShareBridgeData shareBridgeData) {
        shareSource = "from_room_turtle_rank";
        roomId = shareBridgeData.roomId;
        if (!TextUtils.isEmpty(shareBridgeData.userName)) {
            ShareMedia.getShareMedia().setType("invite");
            StringBuilder stringBuilder = new StringBuilder();
            String userName;
            try {
                userName = URLEncoder.encode(shareBridgeData.userName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            stringBuilder.append(Constant.getRequestUrl() + "/invite?id=" + shareBridgeData.roomId + "&inviter=" + userName + "&channel=" + AppUtil.getChannel(this));
            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                stringBuilder.append("&password=");
                stringBuilder.append(shareBridgeData.password);
            }

            String[] messages = getResources().getStringArray(com.R.array.share_message_from_setting);
            String[] titles = getResources().getStringArray(com.R.array.share_title);

            // Index drawn as in the other branches, over the setting title array.
            int index = (int) Math.round(Math.random() * (titles.length - 1));
            String title = titles[index];
            String message = String.format(messages[index], shareBridgeData.roomId, "");
            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                message = String.format(messages[index], shareBridgeData.roomId, MessageUtils.getString(com.R.string.str_psw, shareBridgeData.password));
            }
            shareMessage = message;
            shareTitle = title;

            if (TextUtils.isEmpty(shareBridgeData.url)) {
                shareUrl = stringBuilder.toString();
            } else {
                shareUrl = shareBridgeData.url;
            }

            // Uses the same fire-fox content as the room share, so both produce links of the same
            // shape.
            PublicShareCase.ShareBean soloGame = PublicShareManager.INSTANCE.getFireFoxRoomShareContent();

            if (soloGame != null) {
                shareBean = soloGame;
                jumpType = shareBean.jump_type;
                String title0 = soloGame.getLocaleTitle();
                if (!TextUtils.isEmpty(title0)) {
                    shareTitle = title0;
                }
                //翻译
                String translation = shareBean.getLocaleContent();
                if (!TextUtils.isEmpty(translation)) {
                    try {
                        if (!TextUtils.isEmpty(shareBridgeData.password)) {
                            shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                        } else {
                            shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Configured link followed by channel, id, password, encoded inviter, caseid and
                // uid.
                if (!TextUtils.isEmpty(soloGame.link)) {
                    shareUrl = soloGame.link +
                            "channel=" + AppUtil.getChannel(this) + "&" +
                            "id=" + shareBridgeData.roomId + "&" +
                            "password=" + shareBridgeData.password + "&" +
                            "inviter=" + userName + "&" +
                            "caseid=" + soloGame.share_case_id + "&" +
                            "uid=" + GlobalUserState.getGlobalState().getUserUid();
                }
                // icon
                shareIcon = soloGame.share_icon;
            }
            // The sing view key is used for the rank share as well.
            contentView = (View) TransportHelper.getTransport("sing_view_bg");

            showShareDialog();
        }
    }


    /**
     * Video share. It is typed "share" rather than "invite", and it still requires a non-empty
     * userName before anything is shown.
     */
    public final void handleLiteVideoShare(ShareBridgeData shareBridgeData) {
        shareSource = "from_lite_video";
        //判空
        if (!TextUtils.isEmpty(shareBridgeData.userName)) {
            ShareMedia.getShareMedia().setType("share");
            StringBuilder stringBuilder = new StringBuilder();
            try {
                URLEncoder.encode(shareBridgeData.userName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Example default link: host + "/hl/actions/video_share?post_id=42"; the bridge roomId
            // carries the post id.
            stringBuilder.append(Constant.getRequestUrl() + "/hl/actions/video_share?" + "post_id=" + shareBridgeData.roomId);
            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                stringBuilder.append("&password=" + shareBridgeData.password);
            }

            String[] messages = getResources().getStringArray(com.R.array.share_message_from_setting);
            String[] titles = getResources().getStringArray(com.R.array.share_title);

            // The random text uses the app-share arrays, formatted with the post id in place of a
            // room id.
            int index = (int) Math.round(Math.random() * (titles.length - 1));
            String title = titles[index];
            String message = String.format(messages[index], shareBridgeData.roomId, "");
            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                message = String.format(messages[index], shareBridgeData.roomId, MessageUtils.getString(com.R.string.str_psw, shareBridgeData.password));
            }
            shareMessage = message;
            shareTitle = title;

            if (TextUtils.isEmpty(shareBridgeData.url)) {
                shareUrl = stringBuilder.toString();
            } else {
                shareUrl = shareBridgeData.url;
            }
            //默认的游戏分享国际化链接
            PublicShareCase.ShareBean bean = PublicShareManager.INSTANCE.getVideoShareContent();

            if (bean != null) {
                shareBean = bean;
                jumpType = shareBean.jump_type;
                String title0 = bean.getLocaleTitle();
                if (!TextUtils.isEmpty(title0)) {
                    shareTitle = title0;
                }
                //翻译
                String translation = shareBean.getLocaleContent();
                if (!TextUtils.isEmpty(translation)) {
                    try {
                        if (!TextUtils.isEmpty(shareBridgeData.password)) {
                            shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                        } else {
                            shareMessage = translation.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The configured link receives post_id and uid directly after bean.link.
                if (!TextUtils.isEmpty(bean.link)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(bean.link)
                            .append("post_id")
                            .append("=")
                            .append(shareBridgeData.roomId)
                            .append("&")
                            .append("uid")
                            .append("=")
                            .append(GlobalUserState.getGlobalState().getUserUid());
                    shareUrl = sb.toString();
                }
                // icon
                shareIcon = bean.share_icon;
            }
            // The video share reads the same "sing_view_bg" key as the sing branches.
            contentView = (View) TransportHelper.getTransport("sing_view_bg");
            showShareDialog();
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees the result first. The UMeng SDK is then given it, so the result of a
        // share page it opened can reach its listeners.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Throwable is caught, so a failure inside the SDK's result handling cannot end the
            // activity.
            UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when the target is available. Otherwise it shows the share_error toast and
     * returns false, so callers skip the share but still report the click.
     */
    public final boolean isShareAvailable(String channel) {
        if (ShareTools.isShareTargetAvailable(this, channel)) {
            return true;
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(com.R.string.share_error));
            return false;
        }
    }

    /**
     * Posts an invite to the user's family and then ends the activity at once, without waiting for
     * any reply.
     */
    public static void shareToFamily(WereWolfShareActivity activity) {
        activity.shareChannel = "family";
        // Battle shares send a BattleInviteTask carrying the game type, room, name and mode info
        // collected in handleShareData.
        if (TextUtils.equals(activity.shareSource, "sud_battle")) {
            String gameType = activity.gameType;
            String roomId = activity.roomId;
            String familyId = FamilyMemo.iMemo.getFamilyId();
            GlobalSocketEngine.INSTANCE.post(new BattleInviteTask(familyId, gameType, roomId, activity.gameName, activity.battleInviteModeInfo));
        } else {
            GlobalUserState.getGlobalState().getCurGameType();
            GlobalUserState.getGlobalState().getCurRoomId();
            // Other shares post a socket event with an empty first argument, the globally stored
            // password and the family id.
            String password = GlobalUserState.getGlobalState().getPassword();
            String familyId = FamilyMemo.iMemo.getFamilyId();
            FamilyMemo.iMemo.getFamilyLcId();
            GlobalConversationHelper.postSocketEvent("", password, familyId);
        }
        activity.superFinish();
    }

    /**
     * Records the target platform, rewrites the link with roomJump and asks the server for a share
     * code. The code continues in CallbackDispatcher5, which receives the URL through an
     * AtomicReference it can update.
     */
    public final void shareWithMedia(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
        shareUrl = ShareBridgeData.roomJump(shareUrl);
        AtomicReference<String> urlRef = new AtomicReference<>(shareUrl);
        if (shareBean != null && !shareBean.custome) {
            // For configured content that is not marked custome, the per-channel jump type
            // replaces the one chosen in handleShareData, including the "link" override set for
            // app shares.
            jumpType = shareBean.jump_config.get(shareChannel);
        }
        // The request carries the channel, source and room set earlier, so shareChannel should be
        // set before this call.
        ApiManager.getShareCode(shareChannel, shareSource, roomId, null, new CallbackDispatcher5(this, 9, urlRef, shareMedia));
    }

    /**
     * 分享面板
     */
    public final void showShareDialog() {

        // An existing dialog is reused; its content is replaced below on every call.
        if (shareDialog == null) {
            shareDialog = new WerewolfShareDialog(WereWolfShareActivity.this);
        }
        String title = getString(com.R.string.title_share);

        WerewolfShareDialog dialog = shareDialog;
        FamilyMemo memo = FamilyMemo.iMemo;
        ArrayList<FMShareBean.ShareItem> datas = new ArrayList<>();
        // In-app friend and group chat items are hidden for rank and lite-video shares.
        if (!TextUtils.equals(shareSource, "from_room_turtle_rank") && !TextUtils.equals(shareSource, "from_lite_video")) {
            datas.add(new FMShareBean.ShareItem(com.R.string.share_sytarex, com.R.mipmap.invite_icon_friends));
            datas.add(new FMShareBean.ShareItem(com.R.string.share_sytarex_group_chat, com.R.drawable.invite_icon_group_chat));
        }
        // The family item needs a joined family and is hidden for lite-video, rank and lobby-user
        // shares. For example, a "sud_battle" share with external sharing off and a joined family
        // yields friend, group chat and family: three items.
        if (memo.isHasJoinFamily() && !TextUtils.equals(shareSource, "from_lite_video") && !TextUtils.equals(shareSource, "from_room_turtle_rank") && !TextUtils.equals(shareSource, "from_room_lobby_user")) {
            datas.add(new FMShareBean.ShareItem(com.calmelix.R.string.werewolf_family, com.R.mipmap.ico_family_smaller));
        }
        // Battle invites show the six external targets only when isShareExternalSite allows it;
        // every other source always lists them.
        if (TextUtils.equals(shareSource, "sud_battle")) {
            boolean isShareWithThird = GlobalUserState.getGlobalState().isShareExternalSite();
            if (isShareWithThird) {
                datas.add(new FMShareBean.ShareItem(com.R.string.share_we_chat, com.R.mipmap.share_through_weixin));
                datas.add(new FMShareBean.ShareItem(com.R.string.share_moments, com.R.mipmap.share_through_moments));
                datas.add(new FMShareBean.ShareItem(com.R.string.share_qq, com.R.mipmap.share_through_qq));
                datas.add(new FMShareBean.ShareItem(com.R.string.share_facebook, com.R.mipmap.icon_facebook));
                datas.add(new FMShareBean.ShareItem(com.R.string.share_line, com.R.mipmap.icon_line));
                datas.add(new FMShareBean.ShareItem(com.R.string.share_whatsapp, com.R.mipmap.icon_whatsapp));
            }
        } else {
            datas.add(new FMShareBean.ShareItem(com.R.string.share_we_chat, com.R.mipmap.share_through_weixin));
            datas.add(new FMShareBean.ShareItem(com.R.string.share_moments, com.R.mipmap.share_through_moments));
            datas.add(new FMShareBean.ShareItem(com.R.string.share_qq, com.R.mipmap.share_through_qq));
            datas.add(new FMShareBean.ShareItem(com.R.string.share_facebook, com.R.mipmap.icon_facebook));
            datas.add(new FMShareBean.ShareItem(com.R.string.share_line, com.R.mipmap.icon_line));
            datas.add(new FMShareBean.ShareItem(com.R.string.share_whatsapp, com.R.mipmap.icon_whatsapp));
        }
        // A new pager group is built on each call, so the list reflects the current shareSource.
        WerewolfShareViewPagerGroup group = new WerewolfShareViewPagerGroup(WereWolfShareActivity.this);
        group.initResource(
                com.R.layout.layout_fm_item_share,
                8, 4,
                com.R.drawable.ic_share_page_point_select, com.R.drawable.ic_share_page_point_unselect);
        group.setData(datas);
        group.setOnItemClickedListener(new WereWolfShareListener(this, 0));

        // The pager replaces the dialog content before the title is set and the dialog is shown.
        dialog.changeContentView(group);
        shareDialog.setTitle(title);
        shareDialog.setTitleView(title);
        shareDialog.show();
    }

    // Handles a click on one of the share panel items
    public static void onShareItemClicked(WereWolfShareActivity activity, FMShareBean.ShareItem item) {
        int nameId = item.nameId;
        if (nameId == com.R.string.share_we_chat) {
            // The WeChat media type is recorded before availability is checked, so it is set even
            // when the share is skipped.
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
            if (activity.isShareAvailable("share_through_weixin")) {
                activity.shareChannel = "weixin";
                ThreadToolKit.runOnWorker(new WereWolfShareRunnable(activity, 3));
            }
            ReportUtils.INSTANCE.shareGame(activity.shareSource, MessageUtils.getString(com.R.string.share_we_chat));
            return;
        }
        if (nameId == com.R.string.share_moments) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
            // Moments is checked against the same "share_through_weixin" target as WeChat.
            if (activity.isShareAvailable("share_through_weixin")) {
                activity.shareChannel = "weixin_circle";
                ThreadToolKit.runOnWorker(new WereWolfShareRunnable(activity, 4));
            }
            ReportUtils.INSTANCE.shareGame(activity.shareSource, MessageUtils.getString(com.R.string.share_moments));
            return;
        }
        if (nameId == com.R.string.share_qq) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
            if (activity.isShareAvailable("share_through_qq")) {
                // QQ, and Line and WhatsApp below, request storage permission first and continue
                // in the listener.
                BluetoothPermissionUtil.requestStoragePermission(activity, new WereWolfShareListener(activity, 2));
            }
            ReportUtils.INSTANCE.shareGame(activity.shareSource, MessageUtils.getString(com.R.string.share_qq));
            return;
        }
        if (nameId == com.R.string.share_sytarex) {
            activity.shareChannel = "game_friend";
            // Battle invites build a GameConfig from the parsed game type and name for the friend
            // dialog.
            if (TextUtils.equals(activity.shareSource, "sud_battle")) {
                DisConnectInfoResult.GameConfig gameConfig = new DisConnectInfoResult.GameConfig();
                gameConfig.type = activity.gameType;
                gameConfig.name = activity.gameName;
                SafeDialog dialog1 = new BattleLobbyInviteFriendDialog(activity, activity.roomId, gameConfig, activity.battleInviteModeInfo);
                dialog1.setOnDismiss(new WereWolfShareAction(activity, 0));
                dialog1.show();
            } else if (VoiceRoomConfig.isLobby()) {
                // In a lobby, the lobby-user source requests the mini-game friend list; other
                // sources request the plain list.
                String inviterMsgId = TextUtils.equals(activity.shareSource, "from_room_lobby_user") ? "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME" : "ACTION_REQUEST_FRIENDS_LIST";
                InviteFriendDialog inviteFriendDialog = new InviteFriendDialog(inviterMsgId, activity);
                inviteFriendDialog.show();
            } else {
                new VoiceInviteFriendDialog(activity, "").show();
            }
            ReportUtils.INSTANCE.shareGame(activity.shareSource, MessageUtils.getString(com.R.string.share_sytarex));
            // While the panel is still showing it is marked not to finish the activity, then
            // dismissed and released. The invite dialog opened above stays on this activity.
            if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
                activity.shareDialog.setNeedFinishActivity(false);
            }
            activity.dismissShareDialog();
            return;
        }
        if (nameId == com.R.string.share_sytarex_group_chat) {
            PLog.debug("FMRoomShareActivity", "群聊邀请");
            activity.shareChannel = "game_friend";
            if (TextUtils.equals(activity.shareSource, "sud_battle")) {
                // Battle group invites use their own dialog on this activity; other sources start
                // SelectGroupChatActivity without this flag.
                SafeDialog dialog1 = new BattleLobbyInviteGroupChatDialog(activity, new WereWolfShareFunction(activity, 1));
                dialog1.setOnDismiss(new WereWolfShareAction(activity, 1));
                dialog1.show();
                if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
                    activity.shareDialog.setNeedFinishActivity(false);
                }
            } else {
                SelectGroupChatActivity.Companion.start(activity);
            }
            activity.dismissShareDialog();
            return;
        }
        if (nameId == com.R.string.share_facebook) {
            // Unlike WeChat, the Facebook media type is set only after the target is confirmed
            // available.
            if (activity.isShareAvailable("share_through_facebook")) {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
                activity.shareChannel = "facebook";
                ThreadToolKit.runOnWorker(new WereWolfShareRunnable(activity, 5));
            }
            ReportUtils.INSTANCE.shareGame(activity.shareSource, MessageUtils.getString(com.R.string.share_facebook));
            return;
        }
        if (nameId == com.R.string.share_line) {
            if (activity.isShareAvailable("share_through_line")) {
                BluetoothPermissionUtil.requestStoragePermission(activity, new WereWolfShareListener(activity, 3));
            }
            ReportUtils.INSTANCE.shareGame(activity.shareSource, MessageUtils.getString(com.R.string.share_line));
            return;
        }
        if (nameId == com.R.string.share_whatsapp) {
            if (activity.isShareAvailable("share_through_whatsapp")) {
                BluetoothPermissionUtil.requestStoragePermission(activity, new WereWolfShareListener(activity, 1));
            }
            ReportUtils.INSTANCE.shareGame(activity.shareSource, MessageUtils.getString(com.R.string.share_whatsapp));
            return;
        }
        // Any id other than the two family items returns here. Only sing_share_square does work,
        // and unknown ids are ignored silently.
        if (nameId != com.calmelix.R.string.werewolf_family_call && nameId != com.calmelix.R.string.werewolf_family) {
            if (nameId == com.R.string.sing_share_square) {
                ArrayList<ReactNativeShareSquare.ReactNativeShareSquareImage> images = new ArrayList<>();
                ReactNativeShareSquare.ReactNativeShareSquareImage image = new ReactNativeShareSquare.ReactNativeShareSquareImage();
                // Treats shareUrl as a local image file. The bitmap is decoded only to read its
                // size and is recycled at once; when decoding fails, width and height keep their
                // defaults.
                Bitmap bitmap = BitmapFactory.decodeFile(activity.shareUrl);
                image.path = activity.shareUrl;
                if (bitmap != null) {
                    image.width = bitmap.getWidth();
                    image.height = bitmap.getHeight();
                    bitmap.recycle();
                }
                images.add(image);
                ReactNativeShareSquare reactNativeShareSquare = new ReactNativeShareSquare(images, "", "截屏分享");
                UnifiedBridgeHelper.shareToSquare(reactNativeShareSquare);
                ReportUtils.INSTANCE.shareGame(activity.shareSource, MessageUtils.getString(com.R.string.sing_share_square));
                activity.superFinish();
            }
            return;
        }
        // Both family items end up here and run through Utils.runSafely.
        Utils.runSafely(new WereWolfShareRunnable(activity, 0));
        ReportUtils.INSTANCE.shareGame(activity.shareSource, MessageUtils.getString(com.calmelix.R.string.werewolf_family));
    }

    /**
     * UMeng callbacks for third-party shares. Success, error and cancel each dismiss the panel and
     * finish the activity, and onStart posts a PauseVideo event.
     */
    public final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            PLog.logInfo("WereWolfShareActivity", "share-->onStart" + share_media);
            EventBus.getDefault().post(new VideoEvent.PauseVideo());
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            PLog.logInfo("WereWolfShareActivity", "share-->success" + share_media);
            //非分享邀请的事件 都属于纯分享
            String shareType = ShareMedia.getShareMedia().getType();
            // Any type other than "invite" is reported as "share_to_weixin_qq". For example, the
            // "share" type set by the app-share branch is reported as "share_to_weixin_qq".
            shareType = TextUtils.equals(shareType, "invite") ? "invite" : "share_to_weixin_qq";
            // The task is reported only on success, together with inviteCode as it stands at
            // callback time.
            ApiManager.reportShareTask(shareType, inviteCode);
            dismissShareDialog();
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Errors and cancellations are logged and close the activity without reporting a share
            // task.
            PLog.logInfo("WereWolfShareActivity", "share-->onError:" + throwable.getMessage());
            dismissShareDialog();
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            PLog.logInfo("WereWolfShareActivity", "share-->cancel");
            dismissShareDialog();
            finish();
        }
    };

    /**
     * Posted elsewhere to close this activity; it is handled on the main thread because it touches
     * the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        dismissShareDialog();
        super.finish();
    }

    /**
     * Same handling as FinishConversationEvent, for voice-room requests to close the share screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceShareActivityFinishEvent event) {
        dismissShareDialog();
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareEvent.NotifyChoosePicEvent event) {
        // A non-empty picture url is handed to a worker task together with an action dispatcher;
        // an empty or null event is ignored.
        if (event != null && !TextUtils.isEmpty(event.url)) {
            String url = event.url;
            ActionDispatcher action = new ActionDispatcher(this, 29);
            ThreadToolKit.runOnWorker(new RunnableDispatcher2(this, 28, url, action));
        }
    }

    /**
     * Private so that only this class, including its static helpers, can end the activity through
     * the superclass finish.
     */
    private void superFinish() {
        super.finish();
    }
}
