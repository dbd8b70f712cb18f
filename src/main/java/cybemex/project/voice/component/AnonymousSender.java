/*
 * Actions an anonymous-room member sends to the room: seat changes, moves, kicks, blocking and toy
 * throws, some with confirm and cancel callbacks.
 */
package cybemex.project.voice.component;

import com.mirezo.action.Destroyable;

import cybemex.project.common.engine.task.SocketCallBack;

public interface AnonymousSender extends Destroyable {
    void destroy();

    void kickOut(int location);

    void sendThrowToys(String targetId, float x, float y, SocketCallBack sureCallback, SocketCallBack cancelCallback);

    void downSeat(int location, SocketCallBack sureCallback, SocketCallBack cancelCallback);

    void upSeat(int location, String id, SocketCallBack sureCallback, SocketCallBack cancelCallback);

    void backToAudio();

    /**
     * AnonymousMemberImpl passes STATE_MOVING or STATE_STATIC, with x and y divided by screen
     * width.
     */
    void sendMove(int state, float x, float y);

    void addBlack(String id);

    void init();
}
