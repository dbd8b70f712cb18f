package cybemex.project.common.effect.entereffect;

import java.util.HashMap;
import java.util.LinkedList;

public class EnterEffectContextImpl implements IEnterEffectContext {

    /**
     * pendingIds keeps the queued ids in arrival order, pendingEffects maps each id to its bean.
     */
    public LinkedList<Integer> pendingIds;
    public HashMap<Integer, EnterEffectBean> pendingEffects;
}
