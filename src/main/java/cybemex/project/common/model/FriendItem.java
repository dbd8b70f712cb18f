/*
 * Holds one friend entry for friend lists, with profile, decoration and state fields. Two methods
 * read the colon-separated status string: turnToGameStatus parses its first segment and getRoomId
 * returns its third. Equality and hashing use only id, so list lookups and removals match entries
 * by id alone. getUsetId falls back to user_id when id is null. getShowUid prefers an encoded
 * special id over the plain uid.
 */
package cybemex.project.common.model;

import android.text.TextUtils;

import com.nornedex.AvatarBox;
import com.nornedex.NameEffect;
import com.nornedex.UserVipInfo;
import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.common.dialog.SytarexFriendDialog;

import unnamed.LogStringUtils;

public class FriendItem implements Keepable, Serializable {

    public String id;
    public String user_id;
    public String image;
    public String name;
    public int sex;
    public int game_status;
    public String room_id;
    public SytarexFriendDialog.FriendItemGame game;
    public boolean hasCheck = false;
    /** The row index the list shows the friend at; -1 until placed. */
    public int pos = -1;
    public long created_at;
    public String status;
    public int inTop;
    public boolean isPinyin=false;
    public String uid;
    public String pinyin;
    public String remark="";
    public UserInfoResult.MessageBox message_box;

    public AvatarBox avatar_box;
    public EnterRoomResult.SpecialId special_id_info;
    public UserVipInfo vipInfo;
    public NameEffect name_effect;

    public List<ConversationCrowdChatListBean.DisplayAttrs> display_attrs;

    /**
     * Returns the first status segment as an int, or 1 when status is empty, has no segments or is
     * not numeric. For example "3:x:r9" gives 3. A status of only colons, such as "::", splits
     * into zero elements because String.split drops trailing empty strings, so the length check
     * returns 1.
     */
    public int turnToGameStatus() {
        if (TextUtils.isEmpty(status)) {
            return 1;
        }
        String postStatus[] = status.split(":");
        try {
            if (postStatus.length < 1) {
                return 1;
            }
            // A non-numeric segment throws NumberFormatException here, which the catch turns into
            // 1.
            return Integer.parseInt(postStatus[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Returns the third status segment, or "" when there are fewer than three. For example
     * "3:x:r9" gives "r9". "3:x:" also gives "", because split drops the trailing empty segment
     * and leaves only two.
     */
    public String getRoomId() {
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        String postStatus[] = status.split(":");
        try {
            if (postStatus.length < 3) {
                return "";
            }
            return postStatus[2];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean equals(Object obj) {
        try {
            FriendItem item = (FriendItem) obj;
            if (item == null) {
                return false;
            }
            return (TextUtils.equals(id, item.id));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes only id, with 0 for null, to stay consistent with equals.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "FriendItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", sex=" + sex +
                ", game_status=" + game_status +
                ", room_id='" + room_id + '\'' +
                ", game=" + game +
                ", hasCheck=" + hasCheck +
                ", created_at=" + created_at +
                '}';
    }

    public String getUsetId() {
        if (id != null) {
            return id;
        }
        return user_id;
    }

    /**
     * Starts name as "" so it is non-null. The other constructor stores whatever it is given,
     * including null.
     */
    public FriendItem() {
        name = "";
    }

    public FriendItem(String name) {
        this.name = name;
    }

    public String getShowUid() {
        // A sid of zero or less, or missing special_id_info, falls through to the raw uid, which
        // may be null.
        if (special_id_info != null && special_id_info.sid > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            return LogStringUtils.encodeSpecialId(special_id_info.sid, "", stringBuilder);
        }
        return uid;
    }
}
