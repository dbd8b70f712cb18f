/*
 * Keepable holder of a private position that is set only by the constructor and read by
 * getPosition. The end-kill subclass inherits both unchanged.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

/**
 * Game message event 狼人开始击杀
 */
public class ClientActionStartKill implements Keepable {

    private int position;

    public ClientActionStartKill(int position) {
        this.position = position;
    }


    public int getPosition() {
        return position;
    }

}
