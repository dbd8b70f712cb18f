/*
 * Declares what the main voice-room view must handle: server events and responses, the room title,
 * members and like count, activity results, toggles that hide gift, join and chat messages, engine
 * and socket connection state, and master UI refresh. It observes a lifecycle and is released
 * through destroy.
 */
package cybemex.project.voice.component;

import android.content.Intent;

import androidx.lifecycle.LifecycleObserver;

import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.handler.VoiceMessageBean;

public interface VoiceMainViewComponent extends Destroyable, LifecycleObserver {


    void onReEnter();

    void handleServerEvent(VoiceMessageBean dataBean);

    void handleServerResponseEvent(VoiceMessageBean dataBean);

    void displayData();

    void saveTitle(String roomId, String roomName);

    void initMembers(EnterRoomResult.EnterRoomMessage data);

    void initLikeCount(int count);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void hideGiftMessage(boolean checked);

    void hideJoinMessage(boolean checked);

    void hideChatMessage(boolean checked);

    void updateAudioEngineState(boolean isEngineConnected);

    void updateSocketState(boolean isConnected);

    void updateMasterUI();

    List<EnterRoomResult.EnterRoomUserItem> getOnLineMembers();

    @Override
    void destroy();

}
