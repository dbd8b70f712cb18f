/*
 * Fetches the FireFox provider from the router and logs how many milliseconds that lookup took.
 */
package cybemex.project.common.service;

import com.garteria.PLog;
import com.norvenex.router.IProvider;
import com.norvenex.router.MyRouter;

public class FireFoxServiceHelper {

    public static IFireFoxService getFireFoxService() {
        long start = System.currentTimeMillis();
        MyRouter router = MyRouter.Companion.getInstance();
        if (router != null) {
            IProvider provider = router.getProvider("/firefox/service");
            // The cost is logged only when a router exists, and before the cast, so a provider of
            // the wrong type is still logged before the cast throws.
            long end = System.currentTimeMillis();
            PLog.info("FireFoxServiceHelper", "getFireFoxService: cost " + (end - start));
            return (IFireFoxService) provider;
        }
        return null;
    }
}
