/*
 * Builds the message, title and link used to share a room. For the FROM_TYPE_VOICE share type,
 * each getter rebuilds its value on every call from roomId, psw, name and the room type in
 * VoiceRoomConfig, overwriting anything set before. For other share types, the getters return
 * whatever the matching setter last stored, or null if it was never set.
 */
package cybemex.project.voice.share;

import android.text.TextUtils;

import com.R;
import com.norvenex.transport.Constant;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;

public class ShareBuilder {

    private ShareType shareType;
    private String shareTitle;
    private String shareMsg;
    private String shareUrl;
    private String roomId;
    private String psw;
    private String name;
    private String avatar;

    public ShareBuilder(ShareType shareType, String name, String roomId, String psw) {
        this.shareType = shareType;
        this.name = name;
        this.roomId = roomId;
        this.psw = psw;
    }

    public String getShareMsg() {
        if (ShareType.FROM_TYPE_VOICE.equals(shareType)) {
            // A null or empty password gives an empty fragment, so the message leaves the password
            // out.
            String tempPsw = TextUtils.isEmpty(psw) ? "" : MessageUtils.getString(R.string.str_psw, psw);
            shareMsg = shareMsg = MessageUtils.getString(R.string.share_message_from_voice_wolf, roomId, tempPsw, name);
            String roomMode = VoiceRoomConfig.getRoomType();
            // Undercover rooms replace the message with a variant that is formatted from roomId
            // and the password only, without name.
            if (!TextUtils.isEmpty(roomMode) && TextUtils.equals("undercover", roomMode)) {
                shareMsg = MessageUtils.getString(R.string.share_message_from_voice_wolf_spy, roomId, tempPsw);
            }
        }
        return shareMsg;
    }

    public String getShareTitle() {
        if (ShareType.FROM_TYPE_VOICE.equals(shareType)) {
            shareTitle = VoiceRoomConfig.getRoomType();
            // A null or empty room type is returned as the title unchanged.
            if (!TextUtils.isEmpty(shareTitle)) {
                if (TextUtils.equals("undercover", shareTitle)) {
                    shareTitle = MessageUtils.getString(R.string.share_title_voice_wolf_spy);
                } else {
                    // Room types other than undercover take their title from the topic description
                    // that matches the type.
                    shareTitle = VoiceTopicManager.getInstance().findTopicDesByType(VoiceRoomConfig.getRoomType());
                }
            }
        }
        return shareTitle;
    }

    public String getShareUrl() {
        if (ShareType.FROM_TYPE_VOICE.equals(shareType)) {
            // String.format writes a null roomId or psw as the text null in the link.
            shareUrl = String.format(Constant.getRequestUrl() + "/share_audio/?roomid=%s&type=audio&password=%s", roomId, psw);
        }
        return shareUrl;
    }

    public ShareBuilder setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    /**
     * Name, password and room id changes show up at the next getter call, since voice values are
     * rebuilt each time.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public ShareBuilder setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
        return this;
    }

    public ShareBuilder setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public ShareBuilder setShareType(ShareType shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareBuilder setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }
}
