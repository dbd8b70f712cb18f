/*
 * Typed access over a ServiceManager: each getter looks a service up by its implementation class
 * and casts it to its interface, and the static call() hands a callback to the application-wide
 * manager.
 */
package cn.sytarex.service;

import cn.sytarex.service.connection.IUDPCheckerService;
import cn.sytarex.service.connection.UDPCheckerService;
import cn.sytarex.service.orbit.IOrbitService;
import cn.sytarex.service.orbit.OrbitService;

public class ServiceCaller {
    private static final String LOG_TAG = "ServiceCaller";
    protected ServiceManager mServiceManager;

    public ServiceCaller(ServiceManager serviceManager){
        this.mServiceManager = serviceManager;
    }

    public IUDPCheckerService getUdpCheckerService(){
        // The lookup key is the implementation class, because services are registered under their
        // concrete class name.
        return (IUDPCheckerService) mServiceManager.getService(UDPCheckerService.class);
    }

    /**
     * The callback runs at once if the application's manager is already live; otherwise it is
     * queued and runs when the binding connects.
     */
    public static void call(AbsCallback cb){
        ServiceManager mgr = SytarexApplication.getInstance().getServiceManager();
        mgr.callAfterReady(cb);
    }

    public IOrbitService getOrbitService() {
        return (IOrbitService) mServiceManager.getService(OrbitService.class);
    }
}
