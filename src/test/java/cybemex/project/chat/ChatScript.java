package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReadableMap;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

import cybemex.project.MainApplication;
import cybemex.project.MainReactNativeHost;
import cybemex.project.common.bridge.channel.NativeJSModule;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat tests' start: the app's own start-up, user u1 (Al) signed in, and the script's React
 * module over a resumed screen; the screens that the script's actions open, started as the program
 * starts them.
 */
public class ChatScript implements AutoCloseable {
    public final AppCompatActivity host;
    public final NativeJSModule module;
    /** What the app sent the script, each message's JSON, in order. */
    public final List<JSONObject> heard = new CopyOnWriteArrayList<>();

    public ChatScript() {
        MainActivity.runStartup(RuntimeEnvironment.getApplication());
        GlobalUserState.getGlobalState().setUserId("u1");
        GlobalUserState.getGlobalState().setUserName("Al");
        GlobalUserState.getGlobalState().setUserIcon("http://img/al.png");
        GlobalUserState.getGlobalState().setToken("tok-1");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication()) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                    if (method.getName().equals("emit") && args[1] instanceof ReadableMap) {
                        heard.add(new JSONObject(((ReadableMap) args[1]).getString("Data")));
                    }
                    return null;
                }));
            }
        };
        context.onHostResume(host);
        module = (NativeJSModule) ((MainReactNativeHost) MainApplication.getInstance().getReactNativeHost())
                .packages.get(1).createNativeModules(context).get(0);
    }

    /** The params of the last message of this action that the app sent the script, or null. */
    public JSONObject heard(String action) {
        JSONObject found = null;
        for (JSONObject message : heard) {
            found = action.equals(message.optString("action")) ? message.optJSONObject("params") : found;
        }
        return found;
    }

    /** Sends the action with its params as the script does. */
    public void send(String action, JSONObject params) throws Exception {
        module.sendMessageToNative(new JSONObject().put("action", action).put("params", params).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the script's action opens, created and shown. */
    public <T extends Activity> ActivityController<T> open(Class<T> screen, String action, JSONObject params) throws Exception {
        send(action, params);
        return next(host, screen);
    }

    /** The screen that the given one started, created and shown. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The settings of a group chat, opened from the chat as the script opens it. */
    public ActivityController<ConversationSettingActivity> openGroupSettings(String crowdId, String name) throws Exception {
        ConversationActivity chat = open(ConversationActivity.class, "ACTION_START_CHAT", new JSONObject()
                .put("msg_type", "CROWD").put("conversation_id", crowdId).put("name", name)).get();
        chat.settingButton.performClick();
        return next(chat, ConversationSettingActivity.class);
    }

    @Override
    public void close() {
        module.unRegisterBridgeFilter();
        GlobalUserState.getGlobalState().setUserId(null);
        GlobalUserState.getGlobalState().setToken(null);
    }
}
