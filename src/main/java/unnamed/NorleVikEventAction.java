/*
 * Handles events delivered to a NorleVikActivity through a single Action, where the type fixed at
 * construction names the event class func expects. Most branches do not touch views directly; they
 * wrap the event in a numbered dispatch runnable and run it through the activity's
 * runOnUiThreadSafely. The reconnect-failure and game-socket branches act on activity state at
 * once, and the audio server event goes through Utils.runSafely instead. Passing an event of the
 * wrong class for the type throws ClassCastException at the cast.
 */
package unnamed;

import cn.sytarex.orbit.OrbitError;

import com.mirezo.action.Action;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.norlevik.manager.NorleVikViewManager;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;

public final class NorleVikEventAction implements Action {
    // Selects which activity event handler this action runs
    public final int type;
    public final NorleVikActivity activity;

    public NorleVikEventAction(NorleVikActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void func(Object o) {
        int type = this.type;
        NorleVikActivity activity = this.activity;
        switch (type) {
            case 0:
                {
                    SocketEvent.SocketSendGiftEvent event = (SocketEvent.SocketSendGiftEvent) o;
                    // Gift, card and souvenir events use dispatch indexes 8, 9 and 10, which is
                    // not the order of types 0, 1 and 2 (type 1 souvenir uses 10, type 2 card uses
                    // 9).
                    activity.runOnUiThreadSafely(new DispatchRunnable12(8, activity, event));
                    return;
                }
            case 1:
                {
                    SocketEvent.SocketSendSouvenirEvent event = (SocketEvent.SocketSendSouvenirEvent) o;
                    activity.runOnUiThreadSafely(new DispatchRunnable12(10, activity, event));
                    return;
                }
            case 2:
                {
                    SocketEvent.SocketSendCardEvent event = (SocketEvent.SocketSendCardEvent) o;
                    activity.runOnUiThreadSafely(new DispatchRunnable12(9, activity, event));
                    return;
                }
            case 3:
                {
                    OrbitError error = (OrbitError) o;
                    // The error task is built without the activity; only the error is passed on.
                    activity.runOnUiThreadSafely(new MultiActionRunnable3(error, 3));
                    return;
                }
            case 4:
                {
                    SocketEvent.ReConnectedFailedEvent event = (SocketEvent.ReConnectedFailedEvent) o;
                    // The failure flag is set before the shutdown call, so it is already true
                    // inside ShutDown and whenever the runnable passed to it runs.
                    activity.isReconnectFailed = true;
                    VoiceRoomAudioSocketManager.getInstance().ShutDown(new NorleVikActionRunnable(activity, 2));
                    return;
                }
            case 5:
                {
                    VoiceEvent.GameSocketReconnectEvent event = (VoiceEvent.GameSocketReconnectEvent) o;
                    // A reconnected event marks the game socket as connected and enables touch;
                    // otherwise the socket is marked disconnected and touch is disabled. With no
                    // view manager, both steps are skipped.
                    if (event.isReconnected) {
                        NorleVikViewManager viewManager = activity.mViewManager;
                        if (viewManager != null) {
                            viewManager.changeGameSocketConnectedState(true);
                            activity.mViewManager.enableTouch();
                        }
                    } else {
                        NorleVikViewManager viewManager = activity.mViewManager;
                        if (viewManager != null) {
                            viewManager.changeGameSocketConnectedState(false);
                            activity.mViewManager.disableTouch();
                        }
                    }
                    return;
                }
            default:
                {
                    ServerEvent.AudioServerEvent event = (ServerEvent.AudioServerEvent) o;
                    Utils.runSafely(new DispatchRunnable12(7, activity, event));
                    return;
                }
        }
    }
}
