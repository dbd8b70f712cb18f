/*
 * Gives clients the registered services through an IServiceManager, which is either obtained by
 * binding SytarexService or a ServiceManagerNative created directly. Callbacks passed to
 * callAfterReady() run at once when a live manager exists; otherwise they are queued and drained
 * in order inside onServiceConnected. A dead binder or a disconnection nulls the manager and sets
 * mDisconnected, so the next callAfterReady() binds again. Service lookups are cached by class
 * name, and the cache is cleared on every connect and disconnect, while waitReady() polls until
 * the manager reference is set.
 */
package cn.sytarex.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The public constructor binds SytarexService and gets the manager on connection. The
 * package-private one uses ServiceManagerNative directly, with no binding.
 */
public class ServiceManager {
    private static final String LOG_TAG = "ServiceManager";

    public interface Callback {
        /**
         * 服务就绪通知
         *
         * @param serviceManager
         */
        void onServiceReady(ServiceManager serviceManager);
    }

    public interface ServiceCallback{
        void onServiceConnected();

        void onServiceDisconnected();
    }

    public static final String ACTION_BIND_SERVICE = "bindServiceManager";

    private ServiceCallback mCallback;
    private boolean mDisconnected;
    private boolean mBound;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {


        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(LOG_TAG, "ServiceManager disconnected");
            // Nulling the manager under the lock means later calls to callAfterReady() find no
            // manager and, with mDisconnected set, bind again.
            synchronized (ServiceManager.this) {
                mDisconnected = true;
                mIServiceManager = null;
            }
            // Cached service objects came from the lost manager, so lookups after a reconnect must
            // go back to the new one.
            mCache.clear();

            if (mCallback != null) {
                mCallback.onServiceDisconnected();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(LOG_TAG, "ServiceManager connected");
            // The lock is held while draining, so callAfterReady(), which is synchronized, cannot
            // add to the queue partway; queued callbacks run in the order they were added, on the
            // thread that delivers the connection.
            synchronized (ServiceManager.this) {
                mCache.clear();
                // The cast only succeeds when the binder that SytarexService returns is itself a
                // ServiceManagerNative object, as with a same-process binding.
                mIServiceManager = (ServiceManagerNative) service;

                if (mCallback != null) {
                    mCallback.onServiceConnected();
                }

                while (!mFunCallbacks.isEmpty()) {
                    Callback callback = mFunCallbacks.removeFirst();
                    callback.onServiceReady(ServiceManager.this);
                }
            }
            try {
                synchronized (ServiceManager.this) {
                    // Wakes threads blocked in waitReady() at once instead of after their 50 ms
                    // timeout.
                    ServiceManager.this.notifyAll();
                }
            } catch (Exception ignore) {
            }
        }
    };

    private final Context mContext;
    /**
     * Volatile so waitReady() can read it in its loop without holding the lock.
     */
    private volatile ServiceManagerNative mIServiceManager;
    private final HashMap<String, ISytarexService> mCache = new HashMap<String, ISytarexService>();
    private final LinkedList<Callback> mFunCallbacks = new LinkedList<Callback>();

    /**
     * 通过ServiceManager对应的调用接口
     *
     * @param context
     */
    ServiceManager(Context context) {
        mContext = context;
        this.mCallback = null;
        // The manager is set right away, so no binding takes place; mBound stays false, so
        // release() does nothing for this instance.
        mIServiceManager = new ServiceManagerNative(context);
    }

    /**
     * 通过ServiceManager管理类来调用服务中需要的函数接口
     *
     * @param context
     */
    public ServiceManager(Context context, ServiceCallback callback) {
        mContext = context;
        this.mCallback = callback;
        Intent intent = new Intent(context, SytarexService.class).setAction(ACTION_BIND_SERVICE);
        // Binding is asynchronous: mIServiceManager stays null until onServiceConnected, and
        // getService() throws IllegalStateException until then, so callers should go through
        // callAfterReady() or waitReady().
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mBound = true;
        mDisconnected = false;
    }

    public Context getContext() {
        return mContext;
    }

    private IServiceManager getIServiceManager() {
        IServiceManager serv = mIServiceManager;
        checkBindState(serv);
        return serv;
    }

    /**
     * Throws IllegalStateException both when no manager is set and when its binder is no longer
     * alive.
     */
    private void checkBindState(IServiceManager serv) {
        if (serv == null) {
            throw new IllegalStateException("ServiceManagerService not conneceted.");
        } else if (!serv.isBinderAlive()) {
            throw new IllegalStateException("ServiceManager has dead. binder is "
                    + (serv == null ? "null" : "not alive"));
        }
    }

    IServiceManager getNative() {
        return getIServiceManager();
    }

    /**
     * Checks every 50 ms and also wakes early on the notifyAll from onServiceConnected; there is
     * no overall timeout, so it blocks until a manager is set or the thread is interrupted.
     */
    public void waitReady() throws InterruptedException {
        try {
            while (mIServiceManager == null) {
                synchronized (this) {
                    wait(50);
                }
            }
        } catch (InterruptedException e) {
            Log.w(LOG_TAG, "Meet exception in waitReady.", e);
            throw e;
        }
    }

    /**
     * A manager whose binder has died is dropped here and marked disconnected, which is what lets
     * callAfterReady() trigger a new binding.
     */
    private synchronized IServiceManager getValidServiceManager() {
        IServiceManager serv = this.mIServiceManager;
        if (serv != null) {
            if (!serv.isBinderAlive()) {
                this.mDisconnected = true;
                serv = null;
                mIServiceManager = null;
            }
        }

        return serv;
    }

    /**
     * Example: with the first bind still pending, the manager is null and mDisconnected is false,
     * so the callback is only queued; after a disconnect, the same call binds again and then
     * queues.
     */
    public synchronized void callAfterReady(Callback callback) {
        if (callback != null) {
            IServiceManager serv = this.getValidServiceManager();
            if (serv == null) {
                if (mDisconnected) {
                    Intent intent = new Intent(mContext, SytarexService.class).setAction(ACTION_BIND_SERVICE);
                    mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                    mBound = true;
                    mDisconnected = false;
                }
                // Queued callbacks run inside onServiceConnected, or are dropped by
                // cancalCallback() if removed before that.
                mFunCallbacks.add(callback);
            } else {
                callback.onServiceReady(this);
            }
        }
    }

    public synchronized void cancalCallback(Callback callback) {
        // Removing a callback that is not queued leaves the queue unchanged.
        this.mFunCallbacks.remove(callback);
    }


    void addService(ISytarexService service) {
        // Registered under the concrete class's full name, the same key that getService(Class)
        // builds, so lookups must pass the implementation class rather than an interface.
        getIServiceManager().addService(service.getClass().getName(), service);
    }

    @SuppressWarnings("unused")
    void cleanAll() {
        IServiceManager servMgr = getIServiceManager();
        if (!(servMgr instanceof ServiceManagerNative)) {
            throw new UnsupportedOperationException("Only call this method in Service Porcess");
        }
        ((ServiceManagerNative) servMgr).clearAll();
    }

    /**
     * A null class gives null. Example: the first getService(OrbitService.class) asks the manager
     * and caches the result under the class's full name; later calls return the cached object
     * until the next connect or disconnect.
     */
    @SuppressWarnings("rawtypes")
    public ISytarexService getService(Class clasz) {
        ISytarexService service;
        if (clasz == null) {
            service = null;
        } else {
            String name = clasz.getName();
            service = mCache.get(name);
            if (service == null) {
                service = getIServiceManager().getService(name);
                mCache.put(name, service);
            }
        }

        return service;
    }

    /**
     * Unbinds only if this instance bound itself; the directly-built manager never sets mBound.
     */
    public void release() {
        if (mBound) {
            mContext.unbindService(mServiceConnection);
        }
    }
}
