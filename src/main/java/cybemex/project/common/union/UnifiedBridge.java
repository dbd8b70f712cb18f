/*
 * Singleton message hub between native code and the JS and React Native sides. Incoming strings
 * enter through EmitReceive and are parsed into a UnifiedBridgeModel. Each registered filter is
 * then offered the message in order, and if none claims it, every handler registered for the
 * model's action is called. Handlers are indexed two ways, by observer key in mObserverMap and by
 * action in mActionMap, and register and unregister keep both in step. Outgoing commands are built
 * as a model tagged "JS_Native" or "RN_Native" and serialized to JSON. JS-bound messages are
 * posted through RxToolKit, and RN-bound ones go to the application's native JS module.
 */
package cybemex.project.common.union;

import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.mirezo.ToolKit;
import com.mirezo.action.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cybemex.project.MainApplication;
import cybemex.project.common.union.model.ReactNativeSocketFilter;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;

public class UnifiedBridge
        implements IUnifiedBridge {

    private static final String TAG = "UnifiedBridge";

    // observer key - observer object mapper
    private Map<String, RNNativeBridgeObserver> mObserverMap = new HashMap<>();

    // action - bridge holder mapper
    private Map<String, List<RNNativeBridgeHolder>> mActionMap = new HashMap<>();

    /**
     * volatile is required for the double-checked locking in Impl(), so other threads never see a
     * half-built instance.
     */
    private volatile static UnifiedBridge mInstance;

    /**
     * Stays null until setReactFilter is called. While it is null, filterByReactNative returns
     * false.
     */
    private ReactNativeSocketFilter mFilter = null;

    private UnifiedBridge() {
    }

    /**
     * Returns the same instance as Impl(), typed as the interface so callers see only the send
     * methods.
     */
    public static IUnifiedBridge Api() {
        return Impl();
    }

    /**
     * 接收消息并分发
     */
    public static void EmitReceive(String message) {
        // Null or empty messages are dropped before parsing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        UnifiedBridge.Impl().filterMsg(message);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static UnifiedBridge Impl() {
        if (mInstance == null) {
            synchronized (UnifiedBridge.class) {
                if (mInstance == null) {
                    mInstance = new UnifiedBridge();
                }
            }
        }
        return mInstance;
    }

    /**
     * 过滤消息
     *
     * @param action
     */
    public static void RegisterFilter(UnifiedBridgeFilter action) {
        UnifiedBridge.Impl().addFilter(action);
    }

    /**
     * RegisterHandler
     */
    public static void RegisterHandler(Object observer, String action, Action<? super UnifiedBridgeEvent> handler) {
        // The key is the observer's class name, so all instances of one class share a key. This
        // overload registers with autoDispose true, which means the handler fires once and is then
        // removed.
        if (observer == null) {
            return;
        }
        RegisterHandler(observer.getClass().getName(), action, handler);
    }

    /**
     * UnRegisterFilter
     */
    public static void UnRegisterFilter(UnifiedBridgeFilter action) {
        UnifiedBridge.Impl().removeFilter(action);
    }

    /**
     * unregister observer
     */
    public static void UnRegisterHandler(Object observer) {
        if (observer == null) {
            return;
        }
        // Removes every handler registered under this class name, including those added by other
        // instances of the same class.
        String observerKey = observer.getClass().getName();
        UnRegisterHandler(observerKey);
    }

    private void addFilter(UnifiedBridgeFilter action) {
        if (action == null) {
            return;
        }
        // Registering the same filter twice keeps a single entry, so it is asked only once per
        // message.
        if (!mBridgeFilters.contains(action)) {
            mBridgeFilters.add(action);
        }
    }

    private UnifiedBridgeModel createModel(String action, String type,
                                           JSONObject params, boolean sync,
                                           boolean needcallback, long timeout) {
        UnifiedBridgeModel model = new UnifiedBridgeModel();
        model.action = action;
        model.params = params;
        model.type = type;
        UnifiedBridgeModel.UnifiedBridgeModelOption option = new UnifiedBridgeModel.UnifiedBridgeModelOption();
        option.sync = sync;
        option.needcallback = needcallback;
        option.timeout = timeout;
        model.options = option;
        return model;
    }

    private void filterMsg(String message) {
        // A message that yields a null model or an empty action is ignored, with no filter or
        // handler called.
        UnifiedBridgeModel model = UnifiedBridgeModel.TurnToUnifiedBridgeModel(message);
        if (model != null && !TextUtils.isEmpty(model.action)) {
            PLog.a("UnifiedBridge", "filterMsg action=" + model.action + ", params=" + model.params);
            // Filters run in registration order. The first one that returns true consumes the
            // message, and later filters and all handlers never see it.
            for (UnifiedBridgeFilter filter : mBridgeFilters) {
                if (filter.filterAction(model.action, model.params, model.options, this)) {
                    return;
                }
            }
            sendMsg(model);
        }
    }

    /**
     * Declared after its first use in the source, but field initializers run at construction, so
     * it is never null when used.
     */
    private List<UnifiedBridgeFilter> mBridgeFilters = new ArrayList<>();

    /**
     * register observer
     *
     * @param observerKey
     * @param action
     * @param handler
     */
    private void register(String observerKey, String action, Action<? super UnifiedBridgeEvent> handler, boolean once) {
        // Reuses the observer entry for this key or creates one. Registering the same action twice
        // under one key adds a second holder, so the handler runs twice per message.
        RNNativeBridgeObserver observer = mObserverMap.get(observerKey);
        List<RNNativeBridgeHolder> observerActions = null;
        if (observer != null) {
            observerActions = observer.observerActions;
        } else {
            observer = new RNNativeBridgeObserver();
            observer.observerKey = observerKey;
            observerActions = new ArrayList<>(3);
            observer.observerActions = observerActions;
            mObserverMap.put(observer.observerKey, observer);
        }
        // add holder
        RNNativeBridgeHolder holder = new RNNativeBridgeHolder(observerKey, action, handler, once);
        observerActions.add(holder);
        // sync to the mActionMap
        List<RNNativeBridgeHolder> holders = mActionMap.get(holder.action);
        if (holders == null) {
            holders = new ArrayList<>();
            mActionMap.put(holder.action, holders);
        }
        holders.add(holder);
    }

    /**
     * Removes the holder from both lists but leaves empty lists and empty observer entries in the
     * maps.
     */
    private void removeBirdgeHolder(RNNativeBridgeHolder holder) {
        RNNativeBridgeObserver observer = mObserverMap.get(holder.observerkey);
        if (observer != null) {
            observer.observerActions.remove(holder);
        }
        List<RNNativeBridgeHolder> bridges = mActionMap.get(holder.action);
        if (bridges != null) {
            bridges.remove(holder);
        }
    }

    private void removeFilter(UnifiedBridgeFilter action) {
        if (action != null) {
            mBridgeFilters.remove(action);
        }
    }

    private void sendMsg(UnifiedBridgeModel model) {
        String type = model.action;
        List<RNNativeBridgeHolder> observers = mActionMap.get(type);
        // One event object is shared by every handler of this action.
        UnifiedBridgeEvent event = new UnifiedBridgeEvent(model, this);
        if (observers != null) {
            // One-shot holders are collected here and removed only after the loop. Removing them
            // from observers during the for-each would throw ConcurrentModificationException.
            List<RNNativeBridgeHolder> holders = new ArrayList<>();
            for (RNNativeBridgeHolder holder : observers) {
                holder.observerHandler.func(event);
                if (holder.autoDispose) {
                    holders.add(holder);
                }
            }
            for (RNNativeBridgeHolder holder : holders) {
                removeBirdgeHolder(holder);
            }
        }
    }

    private void unregister(String observerKey) {
        // Removes the observer, then takes each of its holders out of the matching action list,
        // dropping an action's entry once its list is empty.
        RNNativeBridgeObserver observer = mObserverMap.remove(observerKey);
        if (observer != null) {
            List<RNNativeBridgeHolder> holders = observer.observerActions;
            for (RNNativeBridgeHolder holder : holders) {
                List<RNNativeBridgeHolder> bridges = mActionMap.get(holder.action);
                bridges.remove(holder);
                if (bridges.isEmpty()) {
                    mActionMap.remove(holder.action);
                }
            }
        }
    }

    /**
     * RNNativeBridgeHolder
     * 一个action的监听
     */
    public static class RNNativeBridgeHolder {

        public String observerkey;
        public String action;
        public Action<? super UnifiedBridgeEvent> observerHandler;
        /**
         * When true, sendMsg removes the holder after its first dispatch.
         */
        public boolean autoDispose = false;

        public RNNativeBridgeHolder(String observerkey, String action, Action<? super UnifiedBridgeEvent> observerHandler, boolean autoDispose) {
            this.observerkey = observerkey;
            this.action = action;
            this.observerHandler = observerHandler;
            this.autoDispose = autoDispose;
        }

    }

    public static class RNNativeBridgeObserver {

        public String observerKey;
        public List<RNNativeBridgeHolder> observerActions = null;

        private RNNativeBridgeObserver() {
        }

    }

    @Override
    public void SendCommendIntoJS(String action) {
        // The null literal resolves to the JSONObject overload, since a boolean cannot be null. It
        // sends with sync true, no callback and timeout 0.
        SendCommendIntoJS(action, null);
    }

    @Override
    public void SendCommendIntoRN(String action) {
        SendCommendIntoRN(action, null);
    }

    @Override
    public void SendCommendIntoJS(String action, boolean needCallback) {
        SendCommendIntoJS(action, null, true, needCallback, 0);
    }

    @Override
    public void SendCommendIntoRN(String action, boolean needCallback) {
        SendCommendIntoRN(action, null, true, needCallback, 0);
    }

    @Override
    public void SendCommendIntoJS(String action, JSONObject params) {
        SendCommendIntoJS(action, params, true, false, 0);
    }

    @Override
    public void SendCommendIntoRN(String action, JSONObject params) {
        SendCommendIntoRN(action, params, true, false, 0);
    }

    @Override
    public void SendCommendIntoJS(String action, JSONObject params, boolean sync, boolean needCallback, long timeout) {
        UnifiedBridgeModel model = createModel(action, "JS_Native", params, sync, needCallback, timeout);
        PLog.a(TAG, "sendMessageToJS: " + model.toString());
        // The model is serialized to JSON and posted as a UnifiedBridgeJSEvent for whichever
        // subscriber delivers it to the JS side.
        RxToolKit.post(new UnifiedBridgeJSEvent(model.toJson()));
    }

    @Override
    public void SendCommendIntoRN(String action, JSONObject params, boolean sync, boolean needCallback, long timeout) {
        UnifiedBridgeModel model = createModel(action, "RN_Native", params, sync, needCallback, timeout);
        SendCommendIntoRNDirectly(model.toJson());
    }

    @Override
    public void SendCommendIntoRNDirectly(String message) {
        // The message is dropped silently when the application or its native JS module is not
        // ready yet.
        if (MainApplication.instance != null && MainApplication.instance.getNativeJSModule() != null) {
            LogHelper.r("sendMessageIntoRN:", message, TAG);
            MainApplication.instance.getNativeJSModule().sendMessageToReact(message);
        }
    }

    @Override
    public void SendJsCommend(String action, String ticket, boolean success, String message) {
        // Builds {"action":…, "params":{"ticket":…, "success":…, "message":…}}. putOpt omits a
        // null action, a null ticket becomes "", and org.json's put removes the "message" key when
        // message is null.
        JSONObject data = new JSONObject();
        try {
            data.putOpt("action", action);
            JSONObject jsonObject = new JSONObject();
            if (ticket == null) {
                jsonObject.put("ticket", "");
            } else {
                jsonObject.put("ticket", ticket);
            }
            jsonObject.put("success", success);
            jsonObject.put("message", message);
            data.put("params", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String js = data.toString();
        RxToolKit.post(new UnifiedBridgeJSEvent.SendJsCommend(js));
    }

    @Override
    public boolean filterByReactNative(String status, JSONObject params) {
        try {
            // With no filter data, nothing is filtered and the method returns false.
            if (mFilter == null || mFilter.data == null || ToolKit.isCollectionEmpty(mFilter.data)) {
                return false;
            }
            // stays true when no filter entry matches the status
            boolean flag = true;
            // The loop does not stop at a match, so the last entry whose type equals status
            // decides the result. Within an entry's child rules, any child whose key in params
            // equals its value gives false; otherwise the result is true. Example: entry type "a"
            // with child {key "k", value "v"}: status "a" with {"k":"v"} gives false, and with
            // {"k":"x"} gives true. A status matching no entry gives true.
            for (ReactNativeSocketFilter.ReactNativeSocketFilterData bean : mFilter.data) {
                if (TextUtils.equals(bean.type, status)) {
                    flag = false;
                    if (!ToolKit.isCollectionEmpty(bean.chlid)) {
                        for (ReactNativeSocketFilter.ReactNativeSocketFilterChildType type : bean.chlid) {
                            String value = params.optString(type.key);
                            if (TextUtils.equals(value, type.value)) {
                                flag = false;
                                break;
                            }
                            flag = true;
                        }
                    }
                }
            }
            return flag;
        } catch (Exception e) {
            // Any exception, including a NullPointerException from null params, makes the method
            // return false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces the rule set used by filterByReactNative. Passing null turns filtering off.
     */
    public void setReactFilter(ReactNativeSocketFilter filter) {
        mFilter = filter;
    }

    /**
     * RegisterHandler
     *
     * @param observerKey
     * @param action
     * @param handler
     */
    public static void RegisterHandler(String observerKey, String action, Action<? super UnifiedBridgeEvent> handler) {
        // Defaults to autoDispose true, so the handler is removed after its first call.
        RegisterHandler(observerKey, action, handler, true);
    }

    /**
     * unregister observer
     *
     * @param observerKey
     */
    public static void UnRegisterHandler(String observerKey) {
        PLog.a(TAG, "UnRegisterHandler " + observerKey);
        Impl().unregister(observerKey);
    }

    /**
     * RegisterHandler
     *
     * @param observer
     * @param action
     * @param handler
     */
    public static void RegisterHandler(Object observer, String action, Action<? super UnifiedBridgeEvent> handler, boolean autoDispose) {
        if (observer == null) {
            return;
        }
        String observerKey = observer.getClass().getName();
        RegisterHandler(observerKey, action, handler, autoDispose);
    }

    /**
     * register observer
     *
     * @param observerKey
     * @param action
     * @param handler
     * @param autoDispose 自动清除
     */
    public static void RegisterHandler(String observerKey, String action, Action<? super UnifiedBridgeEvent> handler, boolean autoDispose) {
        PLog.a(TAG, "RegisterHandler " + action);
        Impl().register(observerKey, action, handler, autoDispose);
    }
}
