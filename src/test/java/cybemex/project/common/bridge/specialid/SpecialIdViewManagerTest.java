package cybemex.project.common.bridge.specialid;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.uimanager.ThemedReactContext;

import cybemex.project.common.view.SpecialIdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpecialIdViewManagerTest {

    @Test
    public void theLabelShowsTheNameInTheStyleThatReactNativeGives() {
        Application app = RuntimeEnvironment.getApplication();
        SpecialIdViewManager manager = new SpecialIdViewManager();
        SpecialIdView view = manager.createViewInstance(new ThemedReactContext(new BridgeReactContext(app), app));

        manager.setText(view, "Ann");
        manager.setStyle(view, "{\"fontSize\":20,\"color\":\"ff0000\"}");
        assertEquals("Ann", view.getTextView().getText().toString());
        assertEquals(Color.RED, view.getTextView().getCurrentTextColor());
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(20 * density, view.getTextView().getTextSize(), 0.01);

        manager.setStyle(view, "{\"fontSize\":0,\"color\":\"not-a-colour\"}");
        manager.setSpecial(view, "not json");
        assertEquals(Color.RED, view.getTextView().getCurrentTextColor());
        assertEquals(20 * density, view.getTextView().getTextSize(), 0.01);
    }
}
