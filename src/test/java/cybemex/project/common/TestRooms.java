package cybemex.project.common;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.BridgeReactContext;
import com.garteria.logger.LogUtil;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.bridge.channel.NativeJSModule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rooms entered as the program enters them, by user u1 on a device with OpenGL ES 2, which the
 * room screens' image filters ask for; and searches of their views.
 */
public final class TestRooms {

    private TestRooms() {
    }

    public static void openGlEs2() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
    }

    /** User u1 (Bob) on seat 1, as the entry's users. */
    public static final String USER_ON_SEAT_1 = "{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}}";

    /**
     * The JSON of the room socket's entry answer (an EnterRoomResult): u1 on seat 1 among these
     * users (seat number to user), the room's media server (config.olive) and room_info.
     */
    public static String entry(String type, String roomId, String roomInfo, String users) {
        return "{\"position\":1,\"lucky_bags\":[],\"room\":{\"room_id\":\"" + roomId + "\",\"type\":\"" + type + "\",\"title\":\"Room " + roomId + "\","
                + "\"users\":" + users + ",\"observers\":{},\"locked_positions\":[],\"config\":{\"type\":\"" + type + "\","
                + "\"olive\":{\"server_type\":\"gme\",\"room_id\":\"m" + roomId + "\"},\"room_info\":" + roomInfo + "}},"
                + "\"media_server\":{\"room_id\":\"m" + roomId + "\"}}";
    }

    /**
     * Enters a room as the user does: the app's start-up, the script's rnEnterRoom on a screen,
     * RoomLaunchActivity, /server/get (the test's TestApiServer answers it, with
     * room.serverGet(type)), the room socket's enter (room answers it); returns the intent of the
     * screen that the entry starts, for open. The user is u1 with token "tok" and allows the
     * microphone.
     */
    public static Intent enter(String password, String gameType, String roomId) throws InterruptedException {
        return enter(script -> script.rnEnterRoom(password, gameType, roomId));
    }

    /** As enter(password, gameType, roomId), with this call of the script (rnStartMiniGame ...). */
    public static Intent enter(Consumer<NativeJSModule> call) throws InterruptedException {
        launch(call);
        return nextScreen();
    }

    /** The intent of the screen that the launch under way starts once its room is entered. */
    public static Intent nextScreen() throws InterruptedException {
        // No lobby answers server_get here, so the launch asks /server/get after 2 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Application app = RuntimeEnvironment.getApplication();
        TestApiServer.until(() -> {
            // The system's permission prompts that the rooms ask for are not the program's screens.
            while (shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() == null) {
                shadowOf(app).getNextStartedActivity();
            }
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The launcher, started as the program starts; frames come as time passes, as on a device
     * (React Native's UI queue asks for one in each frame).
     */
    public static ActivityController<MainActivity> launcher() {
        ShadowChoreographer.setPaused(true);
        leaveEarlierTestsLog();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** enter(password, gameType, roomId) from the launcher, which stops once the launch covers it. */
    public static Intent enter(ActivityController<MainActivity> launcher, String password, String gameType, String roomId) throws InterruptedException {
        launch(script -> script.rnEnterRoom(password, gameType, roomId));
        launcher.pause().stop();
        ShadowChoreographer.setPaused(false);
        return nextScreen();
    }

    /** script(call), then starts the RoomLaunchActivity that the call opens. */
    public static ActivityController<RoomLaunchActivity> launch(Consumer<NativeJSModule> call) {
        script(call).unRegisterBridgeFilter();
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * This call of the script (as u1 with token "tok", who allows the microphone) on the launcher
     * when it runs, else on a screen of its own after the app's start-up. Returns the script's
     * module, whose bridge filter (what sendMessageToNative registered) the test unregisters.
     */
    public static NativeJSModule script(Consumer<NativeJSModule> call) {
        openGlEs2();
        Application app = RuntimeEnvironment.getApplication();
        leaveEarlierTestsScreens(app);
        Activity home = MainActivity.current();
        if (home == null) {
            leaveEarlierTestsLog();
            MainActivity.runStartup(app);
            home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        }
        // The user allows the microphone when the room asks, as rooms with seats do.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GlobalUserState.getGlobalState().setUserId("u1");
        GlobalUserState.getGlobalState().setToken("tok");
        BridgeReactContext react = new BridgeReactContext(app);
        react.onHostResume(home);
        NativeJSModule script = new NativeJSModule(react);
        call.accept(script);
        // A frame's time, so what waits behind the launcher's frame runs too.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return script;
    }

    /**
     * Screens that earlier tests in this JVM left open (they belong to an earlier test's
     * application) stop hearing the events of this one, as a process has no screens but its own:
     * a voice room left open there would leave its room on this test's room switch.
     */
    @SuppressWarnings("unchecked")
    private static void leaveEarlierTestsScreens(Application app) {
        try {
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<Object, ?>) field.get(EventBus.getDefault())).keySet())) {
                if (subscriber instanceof Activity && ((Activity) subscriber).getApplication() != app) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The log writers that earlier tests' start-ups added leave before this test's start-up, as a
     * process starts once: every line went to each of them, so the one logger thread (it drops what
     * comes past 500 waiting lines) fell behind and dropped lines on a loaded machine (an FM room's
     * enter report).
     */
    private static void leaveEarlierTestsLog() {
        try {
            Field field = LogUtil.class.getDeclaredField("adapters");
            field.setAccessible(true);
            ((List<?>) field.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen that the intent names, with that intent, to resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The first view of this type in the view's tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view, or one in it, is a text view on screen that shows this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
