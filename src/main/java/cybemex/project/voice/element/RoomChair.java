/*
 * Declares what a seat on the room screen must provide. That covers head and emotion-head sizes,
 * screen positions, seating and role changes, and mic, sing, speak, KTV, chorus, like and PK
 * states. It also covers seat decor and resume, pause and destroy lifecycle calls. getChairNewUI
 * exposes the backing VoiceChairUINew, and destroy is re-declared from Destroyable.
 */
package cybemex.project.voice.element;

import android.graphics.PointF;

import com.mirezo.action.Destroyable;

import cybemex.project.common.model.EnterRoomResult;

public interface RoomChair extends Destroyable {

    int getEmotionHeadHeight();

    int getEmotionHeadWidth();

    int getHeadHeight();

    int getHeadWidth();

    void refresh(EnterRoomResult.EnterRoomUserItem user);

    PointF getPositionOnScreen();

    PointF getEmotionHeadPositionOnScreen();

    PointF getChairPositionOnScreen();

    void up(EnterRoomResult.EnterRoomUserItem voiceUser);

    void upSeat(EnterRoomResult.EnterRoomUserItem voiceUser);

    EnterRoomResult.EnterRoomUserItem getUpSeat();

    void downSeat(int role);

    void lockSeat();

    void unLockSeat();

    void reset();

    void openMic();

    void banMic();

    void banState(String state);

    void sing();

    void stopSing();

    void speak();

    void unSpeak();

    void speakUI();

    void unSpeakUI();

    void showKTV();

    void hideKTV();

    void refreshPKBtn();

    void showChorus();

    void hideChorus();

    void refreshAnimation();

    void ShowLike();

    void hideLike();

    void likeRoom();

    void upNoteName();

    void selectLike();

    void speakAnimation();

    void unSpeakAnimation();

    void updateLabel(String label);

    @Override
    void destroy();

    VoiceChairUINew getChairNewUI();

    void flushedSeat();

    /**
     * The two overloads differ by argument types, a decor URL with a force flag versus two
     * booleans, so the compiler picks one from the call site.
     */
    void setSeatDecor(String decorUrl, boolean forceFlushed);

    void setSeatDecor(boolean selfFlag, boolean flushed);

    void flushedDecorImageView();

    void updateRole(int roll);

    void openFreeStyle();

    void closeFreeStyle();

    void hideChairNumber();

    /**
     * Standard onResume
     */
    void onResume();

    /**
     * Standard onPause
     */
    void onPause();

    /**
     * Returns a boxed Boolean rather than boolean, so an implementation may return null, and a
     * caller that unboxes that result would throw.
     */
    Boolean getIsSated();

    void hidePKVoteBtn();

}
