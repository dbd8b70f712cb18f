package cybemex.project.common.union;

import com.garteria.UIActuator;

/**
 * Runs the steps of a bridge task on the UI thread, where the task's timeout runs too, so a result
 * and the timeout never race.
 */
public final class UnifiedBridgeWorker {

    public static void Work(Runnable work) {
        UIActuator.post(work);
    }
}
