/*
 * Single callback for a system message being added.
 */
package cybemex.project.voice.manager.datamanager;

import cybemex.project.common.model.SystemMessageItem;

public interface VoiceRoomOnMessageChange {
    void onMessageAdd(SystemMessageItem messageItem);
}
