/*
 * Callbacks for game start, speaking and mic mute changes, and a change to a seated user.
 */
package cybemex.norlevik.interfaces;

import cybemex.norlevik.model.FlightChairUserInfo;

public interface IFlightGameStatusObserver {
    void onGameStart();

    void onSpeakStateChanged(boolean speaking);

    void onMicStateChanged(boolean mute);

    void onUserSeatChanged(FlightChairUserInfo user);
}
