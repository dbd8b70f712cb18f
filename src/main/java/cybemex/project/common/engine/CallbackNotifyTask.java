/*
 * Takes a server message to a React Native Callback or an Action on whichever thread runs this
 * task, then drops the pending request's context from the RoomSocketEngine. The fields are untyped
 * so that one class serves every case, and run() casts them back by type, so the objects given to
 * a constructor must match the type chosen. Types 0, 1 and the default case call a Callback, 2 and
 * 3 call an Action, and 4 may call both. Types 3 and 4 replace an empty message with the localized
 * action-failed text.
 */
package cybemex.project.common.engine;

import android.text.TextUtils;

import com.R;
import com.facebook.react.bridge.Callback;
import com.mirezo.action.Action;

import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.utils.MessageUtils;

/**
 * Delivers a result message to a room request callback, then removes that request's context. Type
 * 4 comes only from the ServerResponseEvent constructor, so the other constructor must pass 0 to
 * 3, or another value for the default case.
 */
public final class CallbackNotifyTask implements Runnable {
    /**
     * Chooses how run() casts the four object fields below; e.g. type 2 expects callback to hold
     * an Action, result the message and extra the token string.
     */
    public final int type;
    public final Object owner;
    public final Object result;
    public final Object extra;
    public final Object callback;

    /**
     * Builds a type 4 task: the event supplies the text, extra holds an Action and callback a
     * Callback, and either of them may be null.
     */
    public CallbackNotifyTask(RoomSocketEngine owner, ServerResponseEvent result, Action extra, Callback callback) {
        type = 4;
        this.owner = owner;
        this.result = result;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    RoomSocketEngine owner = (RoomSocketEngine) this.owner;
                    Callback callback = (Callback) this.callback;
                    String message = (String) this.result;
                    String token = (String) this.extra;
                    // A null receiver only skips delivery; the context for token is still removed.
                    if (callback != null) {
                        callback.invoke(message);
                    }
                    owner.removeContext(token);
                    return;
                }
            case 1:
                {
                    RoomSocketEngine owner = (RoomSocketEngine) this.owner;
                    Callback callback = (Callback) this.callback;
                    String message = (String) this.result;
                    String token = (String) this.extra;
                    if (callback != null) {
                        callback.invoke(message);
                    }
                    owner.removeContext(token);
                    return;
                }
            case 2:
                {
                    RoomSocketEngine owner = (RoomSocketEngine) this.owner;
                    Action action = (Action) this.callback;
                    String message = (String) this.result;
                    String token = (String) this.extra;
                    if (action != null) {
                        action.func(message);
                    }
                    owner.removeContext(token);
                    return;
                }
            case 3:
                {
                    RoomSocketEngine owner = (RoomSocketEngine) this.owner;
                    Action action = (Action) this.callback;
                    String message = (String) this.result;
                    String token = (String) this.extra;
                    if (action != null) {
                        // Type 3 differs from 2 only here: a null or empty message becomes the
                        // localized action-failed string, e.g. "" is replaced by
                        // R.string.string_action_failed.
                        action.func(TextUtils.isEmpty(message) ? MessageUtils.getString(R.string.string_action_failed) : message);
                    }
                    owner.removeContext(token);
                    return;
                }
            case 4:
                {
                    RoomSocketEngine owner = (RoomSocketEngine) this.owner;
                    ServerResponseEvent event = (ServerResponseEvent) this.result;
                    Action action = (Action) this.extra;
                    Callback callback = (Callback) this.callback;
                    String errorText;
                    // TextUtils.isEmpty treats null and "" alike, so a missing message also falls
                    // back to the action-failed text.
                    if (TextUtils.isEmpty(event.message)) {
                        errorText = MessageUtils.getString(R.string.string_action_failed);
                    } else {
                        errorText = event.message;
                    }
                    if (action != null) {
                        action.func(errorText);
                        RoomSocketEngine engine = owner;
                        // Unlike the other cases, this removes the engine's currentToken as read
                        // when the task runs, not a token stored in the task. The removal happens
                        // once for each non-null receiver and not at all when both are null.
                        engine.removeContext(engine.currentToken);
                    }
                    if (callback != null) {
                        callback.invoke(errorText);
                        RoomSocketEngine engine = owner;
                        engine.removeContext(engine.currentToken);
                    }
                    return;
                }
            default:
                {
                    RoomSocketEngine owner = (RoomSocketEngine) this.owner;
                    Callback callback = (Callback) this.callback;
                    String message = (String) this.result;
                    String token = (String) this.extra;
                    if (callback != null) {
                        callback.invoke(message);
                    }
                    owner.removeContext(token);
                    return;
                }
        }
    }

    /**
     * The callback object must be a Callback for types 0, 1 and the default case and an Action for
     * 2 and 3, or run() throws ClassCastException.
     */
    public CallbackNotifyTask(RoomSocketEngine listener, Object callback, String message, String token, int type) {
        this.type = type;
        owner = listener;
        this.callback = callback;
        result = message;
        extra = token;
    }
}
