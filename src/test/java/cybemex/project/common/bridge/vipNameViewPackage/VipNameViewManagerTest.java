package cybemex.project.common.bridge.vipNameViewPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.view.VipNameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VipNameViewManagerTest {

    @Test
    public void theVipNameShowsItsTextInItsColourAndShimmersUntilTheEffectIsCleared() {
        ScriptSide script = new ScriptSide();
        VipNameViewManager manager = script.manager(VipNameViewPackage.class, "RNShimmerLabel");
        VipNameView view = script.shown(manager.createViewInstance(script.themed), 200, 40);

        manager.setText(view, "Ann");
        manager.setStyle(view, "{\"fontSize\":20,\"color\":\"ff0000\"}");
        manager.setNameEffect(view, "00ff00");
        ShadowLooper.idleMainLooper();
        assertEquals("Ann", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertNotNull(view.getPaint().getShader());

        manager.setNameEffect(view, "");
        ShadowLooper.idleMainLooper();
        assertNull(view.getPaint().getShader());
    }
}
