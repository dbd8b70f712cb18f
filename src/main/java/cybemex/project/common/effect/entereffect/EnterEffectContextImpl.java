package cybemex.project.common.effect.entereffect;

import java.util.HashMap;
import java.util.LinkedList;

public class EnterEffectContextImpl implements IEnterEffectContext {

    /**
     * Raw types, so elements must be cast when read.
     */
    public LinkedList pendingEffects;
    public HashMap values;
}
