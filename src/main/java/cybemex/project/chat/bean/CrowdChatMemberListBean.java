/*
 * Wraps a single ArrayList of FriendItem entries in the field datas.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.common.model.FriendItem;

public class CrowdChatMemberListBean implements Keepable {
    public ArrayList<FriendItem> datas;
}
