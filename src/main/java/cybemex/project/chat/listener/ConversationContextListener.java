/*
 * Callbacks the chat UI sends for user actions: text, entering a room, a resend, a recorded audio
 * file with its path, name and duration, and a picture from the camera or storage.
 */
package cybemex.project.chat.listener;

import cybemex.project.chat.bean.ConversationMsgWrapper;

public interface ConversationContextListener {

    /**
     * 输入的文本准备发送
     */
    void onSendTextMessage(String text);

    /**
     * 进入房间事件
     */
    void onEnterRoom(String room_id, String uid, String text, String room_scheme);

    /**
     * 重发消息
     */
    void onReSendMessage(ConversationMsgWrapper msg);

    /**
     * 正在发送音频文件
     */
    void onSendAudio(String audioPath, String audioName, long duration);

    /**
     * 照相发送图片
     */
    void onSendPictureFromCamera();

    /**
     * 图库发送图片
     */
    void onSendPictureFromStorage();
}
