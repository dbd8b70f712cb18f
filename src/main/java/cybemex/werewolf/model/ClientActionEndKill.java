/*
 * Reuses the parent's private position and getter unchanged; only the type differs.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

/**
 * Game message event 狼人击杀结束
 */
public class ClientActionEndKill extends ClientActionStartKill implements Keepable {

    public ClientActionEndKill(int position) {
        super(position);
    }
}
