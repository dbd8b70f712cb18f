/*
 * Chat list item for text messages, drawn on the left or right according to isLeft. bindData uses
 * the views that initView finds, so initView must run first. bindData shows the plain text, but
 * when the message attributes hold ROOM_ID, it swaps the text for an invitation card with the room
 * id and an optional password. If GAME_TYPE is also present, tapping the card posts a
 * SytarexRoomEvent on the default EventBus, unless GlobalUserState reports that a game is running.
 * AVIMTextMessage and AVIMSytarexMessage go through identical logic, and any other message hides
 * the whole content layout.
 */
package cn.leancloud.chatkit.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.R;
import cn.leancloud.chatkit.event.SytarexRoomEvent;
import cn.leancloud.chatkit.model.AVIMSytarexMessage;
import cn.leancloud.chatkit.utils.GlobalUserState;
import cn.leancloud.chatkit.utils.UserData;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class LCIMChatItemTextHolder extends LCIMChatItemHolder {
    protected TextView contentView;

    /**
     * The invitation card, shown in place of contentView when the attributes name a room.
     */
    private View inviteContainer;
    private TextView inviteRoomId;
    private TextView inviteRoomPassword;
    private UserData userData;

    public LCIMChatItemTextHolder(UserData data, Context context, ViewGroup root, boolean isLeft) {
        super(data, context, root, isLeft);
    }

    @Override
    public void initView() {
        // The base class runs first; conventLayout and itemView used below come from it.
        super.initView();
        if (isLeft) {
            conventLayout.addView(View.inflate(getContext(), R.layout.lcim_chat_item_left_text_layout, null));
            // The left and right layouts use different view ids, so each branch looks up its own.
            contentView = (TextView) itemView.findViewById(R.id_2.chat_left_text_tv_content);

            inviteContainer = itemView.findViewById(R.id_2.chat_left_text_invite);
            inviteRoomId = (TextView) itemView.findViewById(R.id_2.chat_left_text_invite_roomid);
            inviteRoomPassword = (TextView) itemView.findViewById(R.id_2.chat_left_text_invite_roompw);

        } else {
            conventLayout.addView(View.inflate(getContext(), R.layout.lcim_chat_item_right_text_layout, null));
            contentView = (TextView) itemView.findViewById(R.id_2.chat_right_text_tv_content);

            inviteContainer = itemView.findViewById(R.id_2.chat_right_text_invite);
            inviteRoomId = (TextView) itemView.findViewById(R.id_2.chat_right_text_invite_roomid);
            inviteRoomPassword = (TextView) itemView.findViewById(R.id_2.chat_right_text_invite_roompw);
        }
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        // Throws ClassCastException if o is not an AVIMMessage.
        final AVIMMessage message = (AVIMMessage) o;
        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage textMessage = (AVIMTextMessage) message;

            contentView.setText(textMessage.getText());

            // With null attributes, the plain text is shown and the card is hidden.
            final Map<String, Object> map = textMessage.getAttrs();
            // Plain text is the default state; the attribute checks below only switch to the card.
            contentView.setVisibility(View.VISIBLE);
            inviteContainer.setVisibility(View.GONE);

            if (map != null) {
                // a message carrying a room id is shown as a room invitation
                if (map.containsKey("ROOM_ID")) {
                    // Any exception in this block falls back to plain text. For example, a
                    // ROOM_PASSWORD key with a null value throws at toString below and lands in
                    // the catch.
                    try {
                        Log.i("LeanCloudChatHelper", "bindData: " + map.get("ROOM_ID"));
                        contentView.setVisibility(View.GONE);
                        inviteContainer.setVisibility(View.VISIBLE);
                        // A null ROOM_ID value is shown as "房间号:null" because string concatenation
                        // turns it into the text "null".
                        inviteRoomId.setText("房间号:" + map.get("ROOM_ID"));
                        if (map.containsKey("ROOM_PASSWORD")) {
                            Log.i("LeanCloudChatHelper", "bindData: " + map.get("ROOM_PASSWORD"));
                            // The password label is made visible, then hidden again for an empty
                            // value. For example, "" hides it, while "1234" shows "密码:1234".
                            inviteRoomPassword.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(map.get("ROOM_PASSWORD").toString())) {
                                inviteRoomPassword.setVisibility(View.GONE);
                            }
                            inviteRoomPassword.setText("密码:" + map.get("ROOM_PASSWORD"));
                        } else {
                            inviteRoomPassword.setVisibility(View.GONE);
                        }
                        // Clearing the listener first means a card without GAME_TYPE does not keep
                        // a listener from an earlier bind.
                        inviteContainer.setOnClickListener(null);
                        if (map.containsKey("GAME_TYPE")) {
                            Log.i("LeanCloudChatHelper", "bindData: " + map.get("GAME_TYPE"));

                            // The listener reads the captured map when tapped, not at bind time.
                            inviteContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!GlobalUserState.getGlobalState().isGaming()) {
                                        // A missing or null ROOM_PASSWORD is sent as an empty
                                        // string; ROOM_ID and GAME_TYPE are sent as their toString
                                        // values.
                                        EventBus.getDefault().post(new SytarexRoomEvent(map.get("ROOM_ID").toString(), map.get("ROOM_PASSWORD") != null ? map.get("ROOM_PASSWORD").toString() : "", map.get("GAME_TYPE").toString()));
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The fallback restores the plain text view, which was already filled
                        // above.
                        contentView.setVisibility(View.VISIBLE);
                        inviteContainer.setVisibility(View.GONE);
                    }
                } else {
                    // Without ROOM_ID the message stays plain text.
                    contentView.setVisibility(View.VISIBLE);
                    inviteContainer.setVisibility(View.GONE);
                }
            }
        } else if (message instanceof AVIMSytarexMessage) {
            // This branch repeats the text-message logic exactly, so a change to one must be made
            // in both.
            final AVIMSytarexMessage textMessage = (AVIMSytarexMessage) message;

            contentView.setText(textMessage.getText());

            final Map<String, Object> map = textMessage.getAttrs();
            contentView.setVisibility(View.VISIBLE);
            inviteContainer.setVisibility(View.GONE);

            if (map != null) {
                if (map.containsKey("ROOM_ID")) {
                    try {
                        Log.i("LeanCloudChatHelper", "bindData: " + map.get("ROOM_ID"));
                        contentView.setVisibility(View.GONE);
                        inviteContainer.setVisibility(View.VISIBLE);
                        inviteRoomId.setText("房间号:" + map.get("ROOM_ID"));
                        if (map.containsKey("ROOM_PASSWORD")) {
                            Log.i("LeanCloudChatHelper", "bindData: " + map.get("ROOM_PASSWORD"));
                            inviteRoomPassword.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(map.get("ROOM_PASSWORD").toString())) {
                                inviteRoomPassword.setVisibility(View.GONE);
                            }
                            inviteRoomPassword.setText("密码:" + map.get("ROOM_PASSWORD"));
                        } else {
                            inviteRoomPassword.setVisibility(View.GONE);
                        }
                        inviteContainer.setOnClickListener(null);
                        if (map.containsKey("GAME_TYPE")) {
                            Log.i("LeanCloudChatHelper", "bindData: " + map.get("GAME_TYPE"));

                            inviteContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!GlobalUserState.getGlobalState().isGaming()) {
                                        EventBus.getDefault().post(new SytarexRoomEvent(map.get("ROOM_ID").toString(), map.get("ROOM_PASSWORD") != null ? map.get("ROOM_PASSWORD").toString() : "", map.get("GAME_TYPE").toString()));
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        contentView.setVisibility(View.VISIBLE);
                        inviteContainer.setVisibility(View.GONE);
                    }
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    inviteContainer.setVisibility(View.GONE);
                }
            }
        } else {
            // Other message types get no content; the whole content layout is hidden.
            conventLayout.setVisibility(View.GONE);
        }
    }
}
