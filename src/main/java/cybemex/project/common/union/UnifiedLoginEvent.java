/*
 * Login events that carry a React Native Callback, with one subclass for each login provider and
 * no further state. GoogleLogOutEvent extends nothing and holds no callback.
 */
package cybemex.project.common.union;

import com.facebook.react.bridge.Callback;

public class UnifiedLoginEvent {

    /**
     * Set once from the constructor, so every subclass gets it through super.
     */
    public Callback callback;

    public UnifiedLoginEvent(Callback cb) {
        callback = cb;
    }


    /**
     * google 登录事件
     */
    public static class GoogleLoginEvent extends UnifiedLoginEvent {
        public GoogleLoginEvent(Callback callback) {
            super(callback);
        }
    }

    /**
     * 华为登录事件
     */
    public static class huaweiLoginEvent extends UnifiedLoginEvent {
        public huaweiLoginEvent(Callback cb) {
            super(cb);
        }
    }

    /**
     * 登出事件
     */
    public static class GoogleLogOutEvent {
    }


    /**
     * line 登录事件
     */
    public static class LineLoginEvent extends UnifiedLoginEvent {

        public LineLoginEvent(Callback cb) {
            super(cb);
        }
    }
}
