package cybemex.project.common.bridge;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.view.ReactViewGroup;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for React Native's UI manager and the script: hands out a view manager as the host's
 * registered package does, creates its views over the resumed activity that hosts them and keeps
 * the events that the views send back ("name" of each RCTEventEmitter.receiveEvent or device event).
 */
public class ScriptSide extends BridgeReactContext {
    public final List<String> events = new ArrayList<>();
    public final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    public final ThemedReactContext themed = new ThemedReactContext(this, activity);

    public ScriptSide() {
        super(RuntimeEnvironment.getApplication());
        onHostResume(activity);
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("receiveEvent")) {
                events.add((String) args[1]);
            } else if (method.getName().equals("emit")) {
                events.add((String) args[0]);
            }
            return null;
        }));
    }

    /** The manager of that name, as the package of that class in the host's list creates it. */
    @SuppressWarnings("unchecked")
    public <M extends ViewManager> M manager(Class<? extends ReactPackage> packageClass, String name) {
        for (ReactPackage reactPackage : MainApplication.instance.getReactNativeHost().packages) {
            if (packageClass.isInstance(reactPackage)) {
                for (ViewManager manager : reactPackage.createViewManagers(this)) {
                    if (manager.getName().equals(name)) {
                        return (M) manager;
                    }
                }
            }
        }
        throw new AssertionError(name + " is not handed out by a registered " + packageClass.getSimpleName());
    }

    /**
     * Puts the view on the activity's screen inside a React Native view group and gives it that
     * size, as React Native's layout would.
     */
    public <V extends View> V shown(V view, int width, int height) {
        ReactViewGroup parent = new ReactViewGroup(themed);
        activity.setContentView(parent);
        parent.addView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }
}
