/*
 * Contract for a room title bar that shows the title, title type, room id, password, online count
 * and wifi state. It takes click listeners for settings, share, back and the online count, and
 * updates itself from server messages and master changes.
 */
package cybemex.project.voice.component;

import android.view.View;

import com.mirezo.action.Destroyable;

import cybemex.project.voice.handler.VoiceMessageBean;

public interface VoiceTitleViewComponent extends Destroyable {
    @Override
    void destroy();

    void setPassword(String password);

    void setRoomId(String roomId);

    /**
     * Deprecated along with onBackPressed and onOnLineNumberClicked; onShareClicked is the only
     * listener setter here without deprecation.
     */
    @Deprecated
    void onSettingClicked(View.OnClickListener onClickListener);

    void onShareClicked(View.OnClickListener onClickListener);

    @Deprecated
    void onBackPressed(View.OnClickListener onClickListener);

    @Deprecated
    void onOnLineNumberClicked(View.OnClickListener onClickListener);

    String getTitle();

    String getTitleType();

    int getOnLineNumber();

    void displayData();

    void handleServerEvent(VoiceMessageBean message);

    void onResume();

    void updateMasterUI();

    void updateTitle(String title, String titleType);

    void updateOnLineNumber(int onlineNumer);

    void updateWifiState(boolean isOk);
}
