/*
 * Fills a VoiceShareActivity's public share fields from a ShareBridgeData, taking one of twelve
 * paths chosen by the type fixed at construction. In most paths it opens the share dialog last, so
 * the dialog sees the finished fields. The room paths first set defaults from the bridge data, a
 * built URL or string resources. A non-null ShareBean from PublicShareManager then overrides
 * title, content, link and icon. Bean templates get $roomid and $password filled in, or lose the
 * password part when there is none; types 5, 10 and 11 only set shareSource, and other values do
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.quavonor.share.IShareAction;
import com.quavonor.share.VoiceShareActivity;
import com.norvenex.transport.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.voice.config.VoiceRoomConfig;

public final class VoiceShareAction implements IShareAction {
    // Selects which share source this action prepares the activity for.
    public final int type;
    /**
     * Each call writes straight into this one activity and never clears a field, so any field a
     * case leaves alone keeps whatever value the activity already held.
     */
    public final VoiceShareActivity activity;

    /**
     * type is stored without a range check; a value outside 0 to 11 reaches the default branch,
     * which returns without touching the activity.
     */
    public VoiceShareAction(VoiceShareActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void performShare(ShareBridgeData shareBridgeData) {
        switch (this.type) {
            // Copies the bridge data straight through without a ShareBean: message goes to title,
            // title goes to content, and jumpUrl is the fixed "link". shareSource and roomId are
            // not set here.
            case 0:
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                this.activity.title = shareBridgeData.message;
                this.activity.content = shareBridgeData.title;
                this.activity.roomJumpUrl = shareBridgeData.url;
                this.activity.jumpUrl = "link";
                this.activity.showShareDialog();
                return;
            case 1:
                // Spy room path. An explicit shareBridgeData.url wins; a request URL is built from
                // the base URL and the room fields only when it is empty.
                VoiceShareActivity voiceShareActivity = this.activity;
                voiceShareActivity.shareSource = "from_room_spy";
                voiceShareActivity.roomId = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                String str = shareBridgeData.url;
                if (TextUtils.isEmpty(str)) {
                    // This first format inserts the raw values, so a null field is written as
                    // "null"; the block below replaces the result with a partly encoded version.
                    str = String.format(Constant.getRequestUrl() + "/share/new_spy/?room_id=%s&avatar=%s&name=%s&pass" + "=%s", new Object[]{shareBridgeData.roomId, shareBridgeData.avatar, shareBridgeData.userName, shareBridgeData.password});
                }
                if (TextUtils.isEmpty(shareBridgeData.url)) {
                try {
                    // Without shareBridgeData.url, this result replaces str. Only avatar and
                    // userName are URL-encoded, so a name "a b" becomes "a+b", while roomId and
                    // password go in as they are. A null avatar or userName is encoded as "".
                    str = String.format(Constant.getRequestUrl() + "/share/new_spy/?room_id=%s&avatar=%s&name=%s&pass=%s", new Object[]{shareBridgeData.roomId, URLEncoder.encode(shareBridgeData.avatar == null ? "" : shareBridgeData.avatar, "UTF-8"), URLEncoder.encode(shareBridgeData.userName == null ? "" : shareBridgeData.userName, "UTF-8"), shareBridgeData.password});
                } catch (UnsupportedEncodingException e) {
                    // Java always supports UTF-8, so this branch is not expected to run; if it
                    // did, str would keep the unencoded URL built just before.
                    PLog.d("ShareUtilsActivity", "error occur when encode spy share url, the message is: " + e.getMessage());
                    e.printStackTrace();
                }
                }
                // The password phrase is empty when there is no password, so the message then
                // carries only the room id. With password "1234" it is str_psw formatted with
                // "1234".
                String str2 = TextUtils.isEmpty(shareBridgeData.password) ? "" : MessageUtils.getString(R.string.str_psw, shareBridgeData.password);
                String string = MessageUtils.getString(com.quavonor.R.string.str_spy_room_share_title);
                // title holds the longer message text and content holds the short heading string,
                // the same crossover as in case 0.
                voiceShareActivity.title = MessageUtils.getString(com.quavonor.R.string.str_spy_room_share_message, shareBridgeData.roomId, str2);
                voiceShareActivity.content = string;
                voiceShareActivity.roomJumpUrl = str;
                // With no bean, the defaults above reach the dialog unchanged; with one, each of
                // its non-empty fields replaces the matching default.
                PublicShareCase.ShareBean spyRoomShareContent = PublicShareManager.INSTANCE.getSpyRoomShareContent();
                if (spyRoomShareContent != null) {
                    voiceShareActivity.shareBean = spyRoomShareContent;
                    // jump_type is taken as is, so a null jump_type sets jumpUrl to null.
                    voiceShareActivity.jumpUrl = spyRoomShareContent.jump_type;
                    String localeTitle = spyRoomShareContent.getLocaleTitle();
                    if (!TextUtils.isEmpty(localeTitle)) {
                        voiceShareActivity.content = localeTitle;
                    }
                    String localeContent = spyRoomShareContent.getLocaleContent();
                    if (!TextUtils.isEmpty(localeContent)) {
                        // $roomid and $password are replaced literally, at every occurrence. With
                        // no password, the regex deletes from the first whitespace run followed on
                        // the same line by $password up to the last $password on that line. So
                        // "Room $roomid pwd: $password" with room 42 becomes "Room". A null roomId
                        // makes replace throw NullPointerException, which is caught and printed.
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                voiceShareActivity.title = localeContent.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                voiceShareActivity.title = localeContent.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Without a non-empty bean link, roomJumpUrl stays as the bridge URL or the
                    // built fallback.
                    if (!TextUtils.isEmpty(spyRoomShareContent.link)) {
                        String str3 = spyRoomShareContent.link;
                        String str4 = shareBridgeData.roomId;
                        String str5 = shareBridgeData.password;
                        String str6 = shareBridgeData.userName;
                        String str7 = shareBridgeData.avatar;
                        String str8 = spyRoomShareContent.share_case_id;
                        // No separator is added before "room_id=", so the configured link must
                        // already end in "?" or "&". For example, a link ending in "?" gives
                        // "<link>room_id=42&pass=…". Name and avatar are URL-encoded, other values
                        // are appended unencoded, and a null field appears as the text "null".
                        voiceShareActivity.roomJumpUrl = str3 + "room_id=" + str4 + "&pass=" + str5 + "&name=" + Uri.encode(str6) + "&avatar=" + Uri.encode(str7) + "&caseid=" + str8 + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
                    }
                    // Assigned even when share_icon is null, so a bean without an icon sets
                    // imageUrl to null.
                    voiceShareActivity.imageUrl = spyRoomShareContent.share_icon;
                }
                // The bitmap is whatever TransportHelper holds under "spy_content_view". A null
                // passes the cast, while any object that is not a Bitmap throws ClassCastException
                // before the dialog is shown.
                voiceShareActivity.shareBitmap = (Bitmap) TransportHelper.getTransport("spy_content_view");
                voiceShareActivity.showShareDialog();
                return;
            case 2:
                // Lobby path. It never calls ShareMedia.setType, so the ShareMedia type is not set
                // here.
                VoiceShareActivity voiceShareActivity2 = this.activity;
                voiceShareActivity2.shareSource = "from_room_lobby";
                voiceShareActivity2.roomId = shareBridgeData.roomId;
                String str9 = shareBridgeData.url;
                if (TextUtils.isEmpty(str9)) {
                    // The format string has no %s, so the room id and password arguments are
                    // ignored and the fallback is just the base URL plus "/share/game?".
                    str9 = String.format(Constant.getRequestUrl() + "/share/game?", new Object[]{shareBridgeData.roomId, shareBridgeData.password});
                }
                // The defaults are the configured room title as content and a fixed lobby message
                // as title; neither uses the bridge data.
                voiceShareActivity2.content = VoiceRoomConfig.getRoomTitle();
                voiceShareActivity2.title = MessageUtils.getString(R.string.str_lobby_share_share_message);
                voiceShareActivity2.roomJumpUrl = str9;
                PublicShareCase.ShareBean lobbyShareContent = PublicShareManager.INSTANCE.getLobbyShareContent();
                if (lobbyShareContent != null) {
                    voiceShareActivity2.shareBean = lobbyShareContent;
                    voiceShareActivity2.jumpUrl = lobbyShareContent.jump_type;
                    String localeTitle2 = lobbyShareContent.getLocaleTitle();
                    if (!TextUtils.isEmpty(localeTitle2)) {
                        voiceShareActivity2.content = localeTitle2;
                    }
                    String localeContent2 = lobbyShareContent.getLocaleContent();
                    if (!TextUtils.isEmpty(localeContent2)) {
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                voiceShareActivity2.title = localeContent2.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                voiceShareActivity2.title = localeContent2.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(lobbyShareContent.link)) {
                        // The lobby link gets only caseid and uid appended, with no room id or
                        // password. Like the spy link, it relies on the configured link already
                        // ending in a separator.
                        voiceShareActivity2.roomJumpUrl = lobbyShareContent.link + "caseid=" + lobbyShareContent.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
                    }
                    voiceShareActivity2.imageUrl = lobbyShareContent.share_icon;
                }
                // Read under "lobby_content_view"; the same cast rules apply as in the spy path.
                voiceShareActivity2.shareBitmap = (Bitmap) TransportHelper.getTransport("lobby_content_view");
                voiceShareActivity2.showShareDialog();
                return;
            case 3:
                // Private game path. The defaults come straight from the bridge data as in case 0,
                // and then the private game bean overrides them.
                VoiceShareActivity voiceShareActivity3 = this.activity;
                voiceShareActivity3.shareSource = "from_room_private";
                voiceShareActivity3.roomId = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                voiceShareActivity3.title = shareBridgeData.message;
                voiceShareActivity3.content = shareBridgeData.title;
                voiceShareActivity3.roomJumpUrl = shareBridgeData.url;
                PublicShareCase.ShareBean privategameShareContent = PublicShareManager.INSTANCE.getPrivategameShareContent();
                if (privategameShareContent != null) {
                    voiceShareActivity3.shareBean = privategameShareContent;
                    voiceShareActivity3.jumpUrl = privategameShareContent.jump_type;
                    String localeTitle3 = privategameShareContent.getLocaleTitle();
                    if (!TextUtils.isEmpty(localeTitle3)) {
                        voiceShareActivity3.content = localeTitle3;
                    }
                    String localeContent3 = privategameShareContent.getLocaleContent();
                    if (!TextUtils.isEmpty(localeContent3)) {
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                voiceShareActivity3.title = localeContent3.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                voiceShareActivity3.title = localeContent3.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(privategameShareContent.link)) {
                        // Appended unencoded as "type=privacy&roomid=…&password=…&caseid=…&uid=…",
                        // so a null password shows up as the text "null".
                        voiceShareActivity3.roomJumpUrl = privategameShareContent.link + "type=privacy&roomid=" + shareBridgeData.roomId + "&password=" + shareBridgeData.password + "&caseid=" + privategameShareContent.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
                    }
                    voiceShareActivity3.imageUrl = privategameShareContent.share_icon;
                }
                voiceShareActivity3.shareBitmap = (Bitmap) TransportHelper.getTransport("private_content_view");
                voiceShareActivity3.showShareDialog();
                return;
            case 4:
                // Red packet path. It sets shareSource and roomId but never a shareBitmap, so the
                // activity keeps any bitmap it already had.
                VoiceShareActivity voiceShareActivity4 = this.activity;
                voiceShareActivity4.shareSource = "from_red_packet";
                voiceShareActivity4.roomId = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                voiceShareActivity4.title = shareBridgeData.message;
                voiceShareActivity4.content = shareBridgeData.title;
                voiceShareActivity4.roomJumpUrl = shareBridgeData.url;
                PublicShareCase.ShareBean redPacketShareContent = PublicShareManager.INSTANCE.getRedPacketShareContent();
                if (redPacketShareContent != null) {
                    voiceShareActivity4.shareBean = redPacketShareContent;
                    // When a bean exists, jumpUrl here is always "link" instead of the bean's
                    // jump_type.
                    voiceShareActivity4.jumpUrl = "link";
                    String localeTitle4 = redPacketShareContent.getLocaleTitle();
                    if (!TextUtils.isEmpty(localeTitle4)) {
                        voiceShareActivity4.content = localeTitle4;
                    }
                    String localeContent4 = redPacketShareContent.getLocaleContent();
                    if (!TextUtils.isEmpty(localeContent4)) {
                        // If the replace throws, title keeps the earlier default, not the raw
                        // template.
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                voiceShareActivity4.title = localeContent4.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                voiceShareActivity4.title = localeContent4.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(redPacketShareContent.link)) {
                        // The user uid is sent twice, as inviter and as uid, and the room id goes
                        // in under the key "id".
                        voiceShareActivity4.roomJumpUrl = redPacketShareContent.link + "id=" + shareBridgeData.roomId + "&password=" + shareBridgeData.password + "&inviter=" + GlobalUserState.getGlobalState().getUserUid() + "&caseid=" + redPacketShareContent.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
                    }
                    voiceShareActivity4.imageUrl = redPacketShareContent.share_icon;
                }
                // Shown without a bitmap lookup, unlike the other room paths.
                voiceShareActivity4.showShareDialog();
                return;
            case 5:
                // Types 5, 10 and 11 record only the source tag. They read no fields from the
                // bridge data and show no dialog from here.
                this.activity.shareSource = "from_room_game";
                return;
            case 6:
                // Video room path. Cases 7, 8 and 9 follow the same shape and differ in bean,
                // source tag and link details.
                VoiceShareActivity voiceShareActivity5 = this.activity;
                voiceShareActivity5.shareSource = "from_room_video";
                voiceShareActivity5.roomId = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                String str10 = shareBridgeData.url;
                if (TextUtils.isEmpty(str10)) {
                    // The fallback uses type=audio even on this video path. With room 42 and
                    // password 1234 it ends "/share_audio/?roomid=42&type=audio&password=1234",
                    // and a null password becomes "null".
                    str10 = String.format(Constant.getRequestUrl() + "/share_audio/?roomid=%s&type=audio&password=%s", new Object[]{shareBridgeData.roomId, shareBridgeData.password});
                }
                String str11 = TextUtils.isEmpty(shareBridgeData.password) ? "" : MessageUtils.getString(R.string.str_psw, shareBridgeData.password);
                // The default message gets the room id, the password phrase and the user name;
                // content is the configured room type string.
                String string2 = MessageUtils.getString(R.string.share_message_from_voice_wolf, shareBridgeData.roomId, str11, shareBridgeData.userName);
                String roomType = VoiceRoomConfig.getRoomType();
                voiceShareActivity5.title = string2;
                voiceShareActivity5.content = roomType;
                voiceShareActivity5.roomJumpUrl = str10;
                PublicShareCase.ShareBean videoRoomShareContent = PublicShareManager.INSTANCE.getVideoRoomShareContent();
                if (videoRoomShareContent != null) {
                    voiceShareActivity5.shareBean = videoRoomShareContent;
                    voiceShareActivity5.jumpUrl = videoRoomShareContent.jump_type;
                    String localeTitle5 = videoRoomShareContent.getLocaleTitle();
                    if (!TextUtils.isEmpty(localeTitle5)) {
                        voiceShareActivity5.content = localeTitle5;
                    }
                    String localeContent5 = videoRoomShareContent.getLocaleContent();
                    if (!TextUtils.isEmpty(localeContent5)) {
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                voiceShareActivity5.title = localeContent5.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                voiceShareActivity5.title = localeContent5.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(videoRoomShareContent.link)) {
                        // The uid here comes from getUserId, whereas the spy, lobby, private, red
                        // packet and voice links use getUserUid.
                        voiceShareActivity5.roomJumpUrl = videoRoomShareContent.link + "type=audio&roomid=" + shareBridgeData.roomId + "&password=" + shareBridgeData.password + "&caseid=" + videoRoomShareContent.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserId();
                    }
                    voiceShareActivity5.imageUrl = videoRoomShareContent.share_icon;
                }
                // Cases 6 to 9 all read the bitmap under the same key, "voice_content_view".
                voiceShareActivity5.shareBitmap = (Bitmap) TransportHelper.getTransport("voice_content_view");
                voiceShareActivity5.showShareDialog();
                return;
            case 7:
                VoiceShareActivity voiceShareActivity6 = this.activity;
                voiceShareActivity6.shareSource = "from_room_ktv";
                voiceShareActivity6.roomId = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                String str12 = shareBridgeData.url;
                if (TextUtils.isEmpty(str12)) {
                    str12 = String.format(Constant.getRequestUrl() + "/share_audio/?roomid=%s&type=audio&password=%s", new Object[]{shareBridgeData.roomId, shareBridgeData.password});
                }
                String str13 = TextUtils.isEmpty(shareBridgeData.password) ? "" : MessageUtils.getString(R.string.str_psw, shareBridgeData.password);
                String string3 = MessageUtils.getString(R.string.share_message_from_voice_wolf, shareBridgeData.roomId, str13, shareBridgeData.userName);
                String roomType2 = VoiceRoomConfig.getRoomType();
                voiceShareActivity6.title = string3;
                voiceShareActivity6.content = roomType2;
                voiceShareActivity6.roomJumpUrl = str12;
                PublicShareCase.ShareBean kTVRoomShareContent = PublicShareManager.INSTANCE.getKTVRoomShareContent();
                if (kTVRoomShareContent != null) {
                    voiceShareActivity6.shareBean = kTVRoomShareContent;
                    voiceShareActivity6.jumpUrl = kTVRoomShareContent.jump_type;
                    String localeTitle6 = kTVRoomShareContent.getLocaleTitle();
                    if (!TextUtils.isEmpty(localeTitle6)) {
                        voiceShareActivity6.content = localeTitle6;
                    }
                    String localeContent6 = kTVRoomShareContent.getLocaleContent();
                    if (!TextUtils.isEmpty(localeContent6)) {
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                voiceShareActivity6.title = localeContent6.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                voiceShareActivity6.title = localeContent6.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e7) {
                            e7.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(kTVRoomShareContent.link)) {
                        String str14 = kTVRoomShareContent.link;
                        // The link's type parameter is the configured room type instead of a fixed
                        // "audio"; a null room type is written as "type=null".
                        voiceShareActivity6.roomJumpUrl = str14 + "type=" + roomType2 + "&roomid=" + shareBridgeData.roomId + "&password=" + shareBridgeData.password + "&caseid=" + kTVRoomShareContent.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserId();
                    }
                    voiceShareActivity6.imageUrl = kTVRoomShareContent.share_icon;
                }
                voiceShareActivity6.shareBitmap = (Bitmap) TransportHelper.getTransport("voice_content_view");
                voiceShareActivity6.showShareDialog();
                return;
            case 8:
                VoiceShareActivity voiceShareActivity7 = this.activity;
                // Live room path, the same as the video path except for the bean and the source
                // tag.
                voiceShareActivity7.shareSource = "from_room_live";
                voiceShareActivity7.roomId = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                String str15 = shareBridgeData.url;
                if (TextUtils.isEmpty(str15)) {
                    str15 = String.format(Constant.getRequestUrl() + "/share_audio/?roomid=%s&type=audio&password=%s", new Object[]{shareBridgeData.roomId, shareBridgeData.password});
                }
                String str16 = TextUtils.isEmpty(shareBridgeData.password) ? "" : MessageUtils.getString(R.string.str_psw, shareBridgeData.password);
                String string4 = MessageUtils.getString(R.string.share_message_from_voice_wolf, shareBridgeData.roomId, str16, shareBridgeData.userName);
                String roomType3 = VoiceRoomConfig.getRoomType();
                voiceShareActivity7.title = string4;
                voiceShareActivity7.content = roomType3;
                voiceShareActivity7.roomJumpUrl = str15;
                PublicShareCase.ShareBean liveRoomShareContent = PublicShareManager.INSTANCE.getLiveRoomShareContent();
                if (liveRoomShareContent != null) {
                    voiceShareActivity7.shareBean = liveRoomShareContent;
                    voiceShareActivity7.jumpUrl = liveRoomShareContent.jump_type;
                    String localeTitle7 = liveRoomShareContent.getLocaleTitle();
                    if (!TextUtils.isEmpty(localeTitle7)) {
                        voiceShareActivity7.content = localeTitle7;
                    }
                    String localeContent7 = liveRoomShareContent.getLocaleContent();
                    if (!TextUtils.isEmpty(localeContent7)) {
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                voiceShareActivity7.title = localeContent7.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                voiceShareActivity7.title = localeContent7.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(liveRoomShareContent.link)) {
                        voiceShareActivity7.roomJumpUrl = liveRoomShareContent.link + "type=audio&roomid=" + shareBridgeData.roomId + "&password=" + shareBridgeData.password + "&caseid=" + liveRoomShareContent.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserId();
                    }
                    voiceShareActivity7.imageUrl = liveRoomShareContent.share_icon;
                }
                voiceShareActivity7.shareBitmap = (Bitmap) TransportHelper.getTransport("voice_content_view");
                voiceShareActivity7.showShareDialog();
                return;
            case 9:
                VoiceShareActivity voiceShareActivity8 = this.activity;
                // Voice room path. The room type decides the defaults and which bean is used, and
                // a birthday_cake bridge type overrides that bean choice.
                voiceShareActivity8.shareSource = "from_room_voice";
                voiceShareActivity8.roomId = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                String str17 = shareBridgeData.url;
                if (TextUtils.isEmpty(str17)) {
                    str17 = String.format(Constant.getRequestUrl() + "/share_audio/?roomid=%s&type=audio&password=%s", new Object[]{shareBridgeData.roomId, shareBridgeData.password});
                }
                String str18 = TextUtils.isEmpty(shareBridgeData.password) ? "" : MessageUtils.getString(R.string.str_psw, shareBridgeData.password);
                String string5 = MessageUtils.getString(R.string.share_message_from_voice_wolf, shareBridgeData.roomId, str18, shareBridgeData.userName);
                String roomType4 = VoiceRoomConfig.getRoomType();
                String str19 = roomType4;
                String str20 = string5;
                // An empty room type leaves content as that empty value and title as the generic
                // message. "undercover" switches to the spy heading and a spy message without the
                // user name. Any other type uses the configured room title as content.
                if (!TextUtils.isEmpty(roomType4)) {
                    if (TextUtils.equals("undercover", roomType4)) {
                        str19 = MessageUtils.getString(R.string.share_title_voice_wolf_spy);
                        str20 = MessageUtils.getString(R.string.share_message_from_voice_wolf_spy, shareBridgeData.roomId, str18);
                    } else {
                        str19 = VoiceRoomConfig.getRoomTitle();
                    }
                }
                voiceShareActivity8.title = str20;
                voiceShareActivity8.content = str19;
                voiceShareActivity8.roomJumpUrl = str17;
                PublicShareCase.ShareBean voiceRoomShareContent = PublicShareManager.INSTANCE.getVoiceRoomShareContent();
                // The undercover check runs before the birthday check, so a birthday_cake request
                // in an undercover room still ends up with the birthday bean.
                if (TextUtils.equals("undercover", roomType4)) {
                    voiceRoomShareContent = PublicShareManager.INSTANCE.getSpyInVoiceShareContent();
                }
                if (TextUtils.equals("birthday_cake", shareBridgeData.type)) {
                    voiceShareActivity8.shareSource = "from_room_birthday_cake";
                    voiceRoomShareContent = PublicShareManager.INSTANCE.getRoomBirthdayCake();
                    // type is cleared on the caller's object, so passing the same ShareBridgeData
                    // in again takes the normal voice path.
                    shareBridgeData.type = "";
                }
                if (voiceRoomShareContent != null) {
                    voiceShareActivity8.shareBean = voiceRoomShareContent;
                    voiceShareActivity8.jumpUrl = voiceRoomShareContent.jump_type;
                    String localeTitle8 = voiceRoomShareContent.getLocaleTitle();
                    // The bean's locale title replaces content only in an undercover room;
                    // otherwise content keeps the room title chosen above.
                    if (TextUtils.equals("undercover", roomType4) && !TextUtils.isEmpty(localeTitle8)) {
                        voiceShareActivity8.content = localeTitle8;
                    }
                    String localeContent8 = voiceRoomShareContent.getLocaleContent();
                    if (!TextUtils.isEmpty(localeContent8)) {
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                voiceShareActivity8.title = localeContent8.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                voiceShareActivity8.title = localeContent8.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(voiceRoomShareContent.link)) {
                        String str22 = voiceRoomShareContent.link;
                        // Appended unencoded with type=audio and the user's uid from getUserUid.
                        voiceShareActivity8.roomJumpUrl = str22 + "type=audio&roomid=" + shareBridgeData.roomId + "&password=" + shareBridgeData.password + "&caseid=" + voiceRoomShareContent.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
                    }
                    voiceShareActivity8.imageUrl = voiceRoomShareContent.share_icon;
                }
                voiceShareActivity8.shareBitmap = (Bitmap) TransportHelper.getTransport("voice_content_view");
                voiceShareActivity8.showShareDialog();
                return;
            case 10:
                this.activity.shareSource = "from_miniGame";
                return;
            case 11:
                this.activity.shareSource = "from_app";
                return;
            default:
                return;
        }
    }
}
