/*
 * Runs a task now or posts it to a pool, depending on flag. Flags 0 and 1 post the action with its
 * tag through ThreadToolKit.postTraced into the worker pool or the animation pool. Any flag other
 * than 0, 1 or 2 posts it into the single pool. Flag 2 runs the action on the current thread. The
 * two-argument constructor sets flag 2.
 */
package unnamed;

import com.garteria.PLog;
import com.garteria.ThreadToolKit;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Flag :
 *
 *  2 : ThreadToolKit
 *  1 : ThreadToolKit
 *  0 : ThreadToolKit
 *  3 : ThreadToolKit
 */
public final class PooledRunnable implements Runnable {


    public PooledRunnable(Runnable action,String tag){
        this.action = action;
        this.tag = tag;
        this.flag = 2;
    }

    public PooledRunnable(String tag, int flag, Runnable action){
        this.action = action;
        this.tag = tag;
        this.flag = flag;

    }

    public final int flag;
    public final Runnable action;
    public final String tag;


    @Override
    public void run() {
        if (this.flag == 0){
            ThreadToolKit.postTraced(this.tag,"WorkerPool","postIntoWorkerPool",this.action);
        }else if (this.flag == 1){
            ThreadToolKit.postTraced(this.tag,"AnimFrames","postIntoAnimPool",this.action);
        }else if (this.flag == 2){
            ConcurrentHashMap pools = ThreadToolKit.pools;
            // Exceptions thrown by the action are printed and logged under "ThreadToolKit" with
            // the tag, so they do not reach the thread running this.
            try {
                this.action.run();
            } catch (Exception ex) {
                ex.printStackTrace();
                PLog.logWarning("ThreadToolKit",tag + ":" + ex);
            }
        }else{
            ThreadToolKit.postTraced(this.tag,"SinglePool","postIntoSinglePool",this.action);
        }
    }
}
