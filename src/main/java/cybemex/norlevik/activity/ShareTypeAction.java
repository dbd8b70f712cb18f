/*
 * Fills a FlightShareActivity with the text, link, image and source tag for one kind of share,
 * then usually opens its share dialog. The share kind is fixed when ShareTypeAction is built, and
 * handleShare switches on it to read the ShareBridgeData passed in. Six branches first set
 * defaults from the bridge data or from string resources. Then, when PublicShareManager returns a
 * ShareBean for that kind, the bean's localized title, template message, link and icon override
 * those defaults. The activity's public fields are the shared state, so each branch writes them
 * before it calls showShareDialog.
 */
package cybemex.norlevik.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.voice.config.VoiceRoomConfig;

/**
 * One instance serves one share kind. Both fields are final, so sharing a different kind takes a
 * new instance.
 */
public final class ShareTypeAction implements FlightShareActivity.IShareAction {

    /**
     * Every branch writes its results into this activity's public share fields. Only the reference
     * is held, so the writes land on the live activity.
     */
    public final FlightShareActivity activity;
    /**
     * Selects the branch in handleShare: 0 lobby, 1 private room, 2 red packet, 4 flight room, 5
     * voice room, and 9 copies the bridge fields as they are. 3, 6 and 7 only tag the source, 8
     * writes nothing, and any other value takes the spy-room default branch.
     */
    public final int shareType;

    /**
     * Only stores both values. No share data is read until handleShare runs.
     */
    public ShareTypeAction(FlightShareActivity activity, int shareType) {
        this.shareType = shareType;
        this.activity = activity;
    }

    /**
     * The default block sits between the numbered cases, but Java still uses it only for values
     * that no case lists. Every block ends in break, so no branch runs on into the next.
     */
    @Override
    public final void handleShare(ShareBridgeData shareBridgeData) {
        switch (shareType) {
            case 9: {
                // No ShareBean is consulted for this type. shareTitle receives the bridge message
                // and shareContent the bridge title, the same mapping the other branches use, and
                // jumpUrl is fixed to "link".
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                FlightShareActivity activity = this.activity;
                activity.shareTitle = shareBridgeData.message;
                activity.shareContent = shareBridgeData.title;
                activity.shareUrl = shareBridgeData.url;
                activity.jumpUrl = "link";
                activity.showShareDialog();
                break;
            }

            case 2: {
                FlightShareActivity activity = this.activity;
                // shareExtra carries the room id along with the source tag, as it does in each
                // room branch.
                activity.shareSource = "from_red_packet";
                activity.shareExtra = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                activity.shareTitle = shareBridgeData.message;
                activity.shareContent = shareBridgeData.title;
                activity.shareUrl = shareBridgeData.url;
                // Without a red-packet ShareBean, the bridge values set above are final and
                // jumpUrl keeps whatever value the activity already held.
                PublicShareCase.ShareBean shareBean = PublicShareManager.INSTANCE.getRedPacketShareContent();
                if (shareBean != null) {
                    activity.shareBean = shareBean;
                    activity.jumpUrl = "link";
                    // A non-empty localized title replaces the bridge title, and an empty one
                    // keeps it.
                    String shareContent = shareBean.getLocaleTitle();
                    if (!TextUtils.isEmpty(shareContent)) {
                        activity.shareContent = shareContent;
                    }
                    String shareMessage = shareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(shareMessage)) {
                        // The raw template is assigned before substitution. If the replace below
                        // throws, the catch sets the default message back.
                        activity.shareTitle = shareMessage;
                        try {
                            String password = shareBridgeData.password;
                            if (!TextUtils.isEmpty(password)) {
                                // String.replace throws on a null roomId or password. The catch
                                // below then sets shareTitle back to shareBridgeData.message
                                // instead of the raw template with its placeholders.
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replace("$password", password);
                            } else {
                                // With no password, the regex removes everything from a whitespace
                                // run up to the last $password on that line. For example, "Room
                                // $roomid", a newline, "Pass: $password" with room 42 becomes
                                // "Room 42". When $password sits on the first line of the
                                // template, the match starts at the first whitespace, so only the
                                // first word is kept.
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                            activity.shareTitle = shareMessage;
                        } catch (Exception e) {
                            activity.shareTitle = shareBridgeData.message;
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(shareBean.link)) {
                        // The link must already end in a separator such as ? or &, because id= is
                        // appended directly. The user uid is sent twice, as inviter and as uid,
                        // and all values go in without encoding.
                        String url = shareBean.link + "id=" + shareBridgeData.roomId + "&password=" + shareBridgeData.password + "&inviter=" + GlobalUserState.getGlobalState().getUserUid() + "&caseid=" + shareBean.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
                        activity.shareUrl = url;
                    }
                    // The icon is copied even when it is null, and it replaces any earlier
                    // shareImageUrl.
                    activity.shareImageUrl = shareBean.share_icon;
                }

                // Runs whether or not a bean was found, so this type always opens the dialog.
                activity.showShareDialog();
                break;
            }

            case 5: {
                FlightShareActivity activity = this.activity;
                // 语音房
                activity.shareSource = "from_room_voice";
                activity.shareExtra = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                String url;
                // A bridge url wins when one is given. Otherwise, for room 42 and password 7, the
                // base url is followed by /share_audio/?roomid=42&type=audio&password=7.
                if (!TextUtils.isEmpty(shareBridgeData.url)) {
                    url = shareBridgeData.url;
                } else {
                    url = String.format(Constant.getBaseUrl() + "/share_audio/?roomid=%s&type=audio&password=%s", shareBridgeData.roomId, shareBridgeData.password);
                }
                // The password line comes from str_psw only when a password exists. Otherwise an
                // empty string fills that slot of the message.
                String password = TextUtils.isEmpty(shareBridgeData.password) ? "" : MessageUtils.getString(R.string.str_psw, shareBridgeData.password);
                String message = MessageUtils.getString(R.string.share_message_from_voice_wolf, shareBridgeData.roomId, password, shareBridgeData.userName);
                // An empty room type leaves the title as that empty value. "undercover" switches
                // both title and message to the spy strings, and the spy message omits the user
                // name. Any other type uses the configured room title.
                String roomType = VoiceRoomConfig.getRoomType();
                String title = roomType;
                if (!TextUtils.isEmpty(roomType)) {
                    if (TextUtils.equals("undercover", roomType)) {
                        title = MessageUtils.getString(R.string.share_title_voice_wolf_spy);
                        message = MessageUtils.getString(R.string.share_message_from_voice_wolf_spy, shareBridgeData.roomId, password);
                    } else {
                        title = VoiceRoomConfig.getRoomTitle();
                    }
                }

                activity.shareTitle = message;
                activity.shareContent = title;
                activity.shareUrl = url;
                // Undercover rooms take the spy bean instead of the voice bean. Only in that case
                // does the bean's localized title replace shareContent.
                PublicShareCase.ShareBean shareBean = PublicShareManager.INSTANCE.getVoiceRoomShareContent();
                if (TextUtils.equals("undercover", roomType)) {
                    shareBean = PublicShareManager.INSTANCE.getSpyInVoiceShareContent();
                }
                if (shareBean != null) {
                    activity.shareBean = shareBean;
                    activity.jumpUrl = shareBean.jump_type;
                    String shareContent = shareBean.getLocaleTitle();
                    if (TextUtils.equals("undercover", roomType)) {
                        if (!TextUtils.isEmpty(shareContent)) {
                            activity.shareContent = shareContent;
                        }
                    }
                    String shareMessage = shareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(shareMessage)) {
                        // Here shareTitle is assigned only after substitution succeeds, so a
                        // failed replace leaves the resource message that was set above.
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                            activity.shareTitle = shareMessage;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(shareBean.link)) {
                        String roomUrl = shareBean.link + "type=audio&roomid=" + shareBridgeData.roomId + "&password=" + shareBridgeData.password + "&caseid=" + shareBean.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
                        activity.shareUrl = roomUrl;
                    }
                    activity.shareImageUrl = shareBean.share_icon;
                }

                // The cast throws ClassCastException if the object stored under this key is not a
                // Bitmap.
                activity.shareBitmap = (Bitmap) TransportHelper.getTransport("voice_content_view");
                activity.showShareDialog();
                break;
            }

            case 1: {
                FlightShareActivity activity = this.activity;
                activity.shareSource = "from_room_private";
                activity.shareExtra = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                activity.shareTitle = shareBridgeData.message;
                activity.shareContent = shareBridgeData.title;
                activity.shareUrl = shareBridgeData.url;

                // Only the bean changes these bridge defaults. jumpUrl then comes from the bean's
                // jump_type, not from the fixed "link" value.
                PublicShareCase.ShareBean shareBean = PublicShareManager.INSTANCE.getPrivategameShareContent();
                if (shareBean != null) {
                    activity.shareBean = shareBean;
                    activity.jumpUrl = shareBean.jump_type;
                    String shareContent = shareBean.getLocaleTitle();
                    if (!TextUtils.isEmpty(shareContent)) {
                        activity.shareContent = shareContent;
                    }
                    String shareMessage = shareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(shareMessage)) {
                        try {
                            String password = shareBridgeData.password;
                            if (!TextUtils.isEmpty(password)) {
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replace("$password", password);
                            } else {
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                            activity.shareTitle = shareMessage;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(shareBean.link)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(shareBean.link);
                        // For a link ending in ?, room 42 and password 7, this yields
                        // ?type=privacy&roomid=42&password=7, followed by &caseid and &uid.
                        String url = builder.append("type=privacy").toString() + "&roomid=" + shareBridgeData.roomId + "&password=" + shareBridgeData.password + "&caseid=" + shareBean.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
                        activity.shareUrl = url;
                    }
                    activity.shareImageUrl = shareBean.share_icon;
                }
                // The image comes from the private_content_view transport entry.
                activity.shareBitmap = (Bitmap) TransportHelper.getTransport("private_content_view");
                activity.showShareDialog();
                break;
            }

            case 4: {
                FlightShareActivity activity = this.activity;
                // 飞行棋房
                activity.shareSource = "from_room_flight";
                activity.shareExtra = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                String url;
                if (!TextUtils.isEmpty(shareBridgeData.url)) {
                    url = shareBridgeData.url;
                } else {
                    // For room 42 and password 7, the fallback path is
                    // /hl/flying_chess/share?roomid=42&type=hig_ludo&password=7 after the base
                    // url.
                    url = String.format(Constant.getBaseUrl() + "/hl/flying_chess/share?roomid=%s&type=hig_ludo&password=%s", shareBridgeData.roomId, shareBridgeData.password);
                }

                String password = TextUtils.isEmpty(shareBridgeData.password) ? "" : MessageUtils.getString(R.string.str_psw, shareBridgeData.password);
                // The message reuses the voice-room resource string with the same room id,
                // password line and user name arguments. The title comes from the com.norlevik R
                // class.
                String message = MessageUtils.getString(R.string.share_message_from_voice_wolf, shareBridgeData.roomId, password, shareBridgeData.userName);
                String title = MessageUtils.getString(com.norlevik.R.string.flight_share);

                activity.shareTitle = message;
                activity.shareContent = title;
                activity.shareUrl = url;
                // No localized title is applied in this branch, so shareContent stays the
                // flight_share string whatever the bean holds.
                PublicShareCase.ShareBean shareBean = PublicShareManager.INSTANCE.getFlightRoomShareContent();
                if (shareBean != null) {
                    activity.shareBean = shareBean;
                    activity.jumpUrl = shareBean.jump_type;
                    String shareMessage = shareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(shareMessage)) {
                        try {
                            if (!TextUtils.isEmpty(shareBridgeData.password)) {
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replace("$password", shareBridgeData.password);
                            } else {
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                            activity.shareTitle = shareMessage;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(shareBean.link)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(shareBean.link);
                        // Produces the same query layout as the private branch, with type=hig_ludo
                        // in place of type=privacy.
                        String roomUrl = builder.append("type=hig_ludo").toString() + "&roomid=" + shareBridgeData.roomId + "&password=" + shareBridgeData.password + "&caseid=" + shareBean.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
                        activity.shareUrl = roomUrl;
                    }
                    activity.shareImageUrl = shareBean.share_icon;
                }
                // Reads the same voice_content_view transport entry as the voice branch.
                activity.shareBitmap = (Bitmap) TransportHelper.getTransport("voice_content_view");
                activity.showShareDialog();
                break;
            }

            case 3: {
                FlightShareActivity activity = this.activity;
                // Only tags the source. Nothing else is written and no dialog opens.
                activity.shareSource = "from_room_game";
                break;
            }

            case 0: {
                FlightShareActivity activity = this.activity;
                // 大厅
                activity.shareSource = "from_room_lobby";
                // This branch leaves the ShareMedia type as it is, while the room branches set it
                // to share_to_weixin_qq.
                activity.shareExtra = shareBridgeData.roomId;
                String url = shareBridgeData.url;
                if (TextUtils.isEmpty(url)) {
                    url = String.format(Constant.getBaseUrl() + "/share/game?", shareBridgeData.roomId, shareBridgeData.password);
                }
                // The title comes from VoiceRoomConfig.getRoomTitle(). The message is a resource
                // string that takes no room data.
                String title = VoiceRoomConfig.getRoomTitle();
                String message = MessageUtils.getString(R.string.str_lobby_share_share_message);

                activity.shareContent = title;
                activity.shareTitle = message;
                activity.shareUrl = url;
                PublicShareCase.ShareBean shareBean = PublicShareManager.INSTANCE.getLobbyShareContent();
                if (shareBean != null) {
                    activity.shareBean = shareBean;
                    activity.jumpUrl = shareBean.jump_type;
                    String shareContent = shareBean.getLocaleTitle();
                    if (!TextUtils.isEmpty(shareContent)) {
                        activity.shareContent = shareContent;
                    }
                    String shareMessage = shareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(shareMessage)) {
                        try {
                            // Applies the same substitution as the room branches: $roomid is
                            // replaced literally, and with no password the $password line is cut
                            // by the regex.
                            String password = shareBridgeData.password;
                            if (!TextUtils.isEmpty(password)) {
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replace("$password", password);
                            } else {
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                            activity.shareTitle = shareMessage;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(shareBean.link)) {
                        // The lobby link gets only caseid and uid, with no room id or password.
                        String roomUrl = shareBean.link + "caseid=" + shareBean.share_case_id + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
                        activity.shareUrl = roomUrl;
                    }
                    activity.shareImageUrl = shareBean.share_icon;
                }
                // The lobby image comes from the lobby_content_view transport entry.
                activity.shareBitmap = (Bitmap) TransportHelper.getTransport("lobby_content_view");
                activity.showShareDialog();
                break;
            }

            default: {
                // 谁是卧底
                FlightShareActivity activity = this.activity;
                // Reached for every shareType the cases do not list, including negative values and
                // values above 9.
                activity.shareSource = "from_room_spy";
                activity.shareExtra = shareBridgeData.roomId;
                ShareMedia.getShareMedia().setType("share_to_weixin_qq");
                String url = shareBridgeData.url;
                // This first url formats avatar and name raw. It stays in effect only if the
                // encoded build below throws.
                if (TextUtils.isEmpty(url)) {
                    url = String.format(Constant.getBaseUrl() + "/share/new_spy/?room_id=%s&avatar=%s&name=%s&pass=%s",
                            shareBridgeData.roomId, shareBridgeData.avatar, shareBridgeData.userName, shareBridgeData.password);
                }

                // When no shareBridgeData.url is supplied, this assignment replaces the url built
                // above. Only avatar and userName are percent-encoded.
                if (TextUtils.isEmpty(shareBridgeData.url)) {
                try {
                    // URLEncoder turns spaces into + and escapes reserved characters. Null avatar
                    // or name values become empty strings first, while roomId and password are
                    // formatted as given. UTF-8 is a charset every Java platform must support, so
                    // the catch is not expected to run.
                    url = String.format(Constant.getBaseUrl() + "/share/new_spy/?room_id=%s&avatar=%s&name=%s&pass=%s",
                            shareBridgeData.roomId,
                            URLEncoder.encode(shareBridgeData.avatar == null ? "" : shareBridgeData.avatar, "UTF-8"),
                            URLEncoder.encode(shareBridgeData.userName == null ? "" : shareBridgeData.userName, "UTF-8"),
                            shareBridgeData.password);

                } catch (UnsupportedEncodingException e) {
                    PLog.d("ShareUtilsActivity", "error occur when encode spy share url, the message is: " + e.getMessage());
                    e.printStackTrace();
                }
                }

                // This is the same optional password line as the voice branch. The spy message
                // takes only the room id and that line.
                String password = TextUtils.isEmpty(shareBridgeData.password) ? "" : MessageUtils.getString(R.string.str_psw, shareBridgeData.password);
                String title = MessageUtils.getString(R.string.str_spy_room_share_title);
                String message = MessageUtils.getString(R.string.str_spy_room_share_message, shareBridgeData.roomId, password);

                activity.shareTitle = message;
                activity.shareContent = title;
                activity.shareUrl = url;
                // A spy-room bean, when present, overrides the title, message, link and icon, just
                // as in the other room branches.
                PublicShareCase.ShareBean shareBean = PublicShareManager.INSTANCE.getSpyRoomShareContent();
                if (shareBean != null) {
                    activity.shareBean = shareBean;
                    activity.jumpUrl = shareBean.jump_type;
                    String shareContent = shareBean.getLocaleTitle();
                    if (!TextUtils.isEmpty(shareContent)) {
                        activity.shareContent = shareContent;
                    }
                    String shareMessage = shareBean.getLocaleContent();
                    if (!TextUtils.isEmpty(shareMessage)) {
                        try {
                            String psw = shareBridgeData.password;
                            if (!TextUtils.isEmpty(psw)) {
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replace("$password", psw);
                            } else {
                                // With no password, the regex strips the $password line, as it
                                // does in the red-packet branch.
                                shareMessage = shareMessage.replace("$roomid", shareBridgeData.roomId).replaceAll("(\\s+)(.*)(\\$password)", "");
                            }
                            activity.shareTitle = shareMessage;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(shareBean.link)) {
                        StringBuilder builder = new StringBuilder();
                        // The bean link encodes userName and avatar, as the URL built above does.
                        builder.append(shareBean.link).append("room_id=" + shareBridgeData.roomId)
                                .append("&pass=" + shareBridgeData.password)
                                .append("&name=" + Uri.encode(shareBridgeData.userName))
                                .append("&avatar=" + Uri.encode(shareBridgeData.avatar))
                                .append("&caseid=" + shareBean.share_case_id)
                                .append("&uid=" + GlobalUserState.getGlobalState().getUserUid());
                        // The bean link lists room_id, pass, name, avatar, then caseid and uid.
                        // Uri.encode percent-encodes spaces as %20, whereas the fallback url uses
                        // URLEncoder.
                        activity.shareUrl = builder.toString();
                    }
                    activity.shareImageUrl = shareBean.share_icon;
                }
                // The spy image comes from the spy_content_view transport entry.
                activity.shareBitmap = (Bitmap) TransportHelper.getTransport("spy_content_view");
                activity.showShareDialog();
                break;
            }

            case 7: {
                FlightShareActivity activity = this.activity;
                // Only the source tag is set. Content and the dialog are left to other code.
                activity.shareSource = "from_app";
                break;
            }

            case 6: {
                FlightShareActivity activity = this.activity;
                // Like the app branch, this only sets the source tag and opens no dialog.
                activity.shareSource = "from_miniGame";
                break;
            }

            // Unlike 3, 6 and 7, this branch does not write shareSource, so the field keeps any
            // earlier value.
            case 8: {
                // nothing to prepare for this type
                break;
            }
        }
    }

}
