/*
 * Contract for a speaking-area view that displays data, reacts to server messages and speak state,
 * restores after the small window, and can be destroyed; keyboard and exclusion-view hooks default
 * to no-ops.
 */
package cybemex.project.voice.component;

import android.view.View;

import com.mirezo.action.Destroyable;

import cybemex.project.voice.handler.VoiceMessageBean;

public interface VoiceSpeakViewComponent extends Destroyable {

    @Override
    void destroy();

    void displayData();

    void handleServerEvent(VoiceMessageBean messages);

    default void registerKeyboardListener() {

    }

    default void unRegisterKeyboardListener() {

    }

    default void addExclusionView(View view) {

    }

    void handleSpeak(boolean isSpeak);

    void restoreFormSmallWindow();
}
