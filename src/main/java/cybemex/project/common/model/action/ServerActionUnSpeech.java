/*
 * Gives the single position that stopped speaking.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionUnSpeech implements Keepable {
    /**
     * 谁不再讲话 -1 为无效
     */
    public int position = -1;
}
