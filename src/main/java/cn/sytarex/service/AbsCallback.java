/*
 * Adapts the manager's ready notification into a no-argument hook, first storing the manager and a
 * caller built from its context's config, so subclasses can use both there.
 */
package cn.sytarex.service;

import cn.sytarex.service.config.ConfigFactory;

public abstract class AbsCallback implements ServiceManager.Callback{
    protected ServiceManager mServiceManager;
    protected ServiceCaller mCaller;

    /**
     * ServiceManager准备完毕
     */
    public abstract void onServiceReady();

    @Override
    public void onServiceReady(ServiceManager serviceManager) {
        mServiceManager = serviceManager;
        mCaller = ConfigFactory.getConfig(serviceManager.getContext()).getServiceCaller(serviceManager);
        onServiceReady();
    }
}
