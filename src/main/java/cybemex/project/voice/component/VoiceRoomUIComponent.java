/*
 * Common contract for the voice-room and anonymous-room UI parts, so the controller can forward
 * setup, teardown, socket state, lifecycle calls and activity results to either one. isInit lets
 * the controller release a part only when it was set up.
 */
package cybemex.project.voice.component;

import android.content.Intent;

/**
 * 用于定义房间的UI部件, 由于匿名房和语聊房对UI的行为全部不相同, 因此这边进行统一规划
 */
public interface VoiceRoomUIComponent {
    /**
     * 用于初始化
     */
    void init();

    /**
     * 释放UI资源
     */
    void release();


    /**
     * 告诉语聊房当前audio的连接状态
     */
    void changeAudioSocketConnectedState(boolean isConnected);

    /**
     * 告诉语聊房socket的连接状态
     */
    void changeGameSocketConnectedState(boolean isConnected);

    void updateMasterUI();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void restoreMessage();

    boolean isInit();
}
