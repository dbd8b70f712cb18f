package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

import java.lang.reflect.Method;
import java.time.Duration;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.entereffect.EnterEffectView;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The store page's decor preview: each decor type opens its own dialog (entry effect, card, page effect). */
@RunWith(RobolectricTestRunner.class)
public class DecorPreviewDialogsTest {

    private ActivityController<WebViewActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        GlobalUserState.getGlobalState().setUserUid(null);
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** Opens the store page as its callers do and hands its bridge the page's decor preview command. */
    private WebView openPreview(String params) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startWithToken(caller, "https://pages.example/dress");
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        WebView webView = controller.get().findViewById(R.id.webview);
        Object page = shadowOf(webView).getJavascriptInterface("WereWolf");
        Method command = page.getClass().getMethod("sendJSCommend", String.class);
        command.setAccessible(true);
        command.invoke(page, "{\"action\":\"ACTION_DECOR_PREVIEW\",\"params\":" + params + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return webView;
    }

    @Test
    public void theStoresEntryEffectPreviewPutsTheEffectOnAndThePageRefreshesItsDressOnClose() throws Exception {
        GlobalUserState.getGlobalState().setUserUid("12");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WebView webView = openPreview("{\"decor\":\"enter_effect\",\"type\":\"dragon\"}");

            AdmissionEffectsDialog dialog = (AdmissionEffectsDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView use = dialog.findViewById(R.id.ltv_shut_use);
            assertEquals(MessageUtils.getString(R.string.str_dress_use), use.getText().toString());
            use.performClick();
            assertEquals("/all_decor/common/load_or_unload?type=dragon&decor_type=enter_effect&load_type=load", api.next().uri);
            assertTrue(TestApiServer.until(() -> MessageUtils.getString(R.string.str_dress_cancel).contentEquals(use.getText())));

            assertNull(shadowOf(webView).getLastEvaluatedJavascript());
            dialog.findViewById(R.id.ltv_shut_down).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(shadowOf(webView).getLastEvaluatedJavascript(),
                    shadowOf(webView).getLastEvaluatedJavascript().contains("refreshDress"));
        }
    }

    @Test
    public void theEntryEffectPreviewPlaysAnEffectWhoseTextHasAShadowButNoColour() throws Exception {
        GlobalUserState.getGlobalState().setUserUid("12");
        String[] base = new String[1];
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/enter_effect/")
                ? TestApiServer.ok(("{\"rev\":2,\"enter_effects\":[{\"enter_effect_type\":\"dragon\",\"animate\":{"
                        + "\"repeatFrames\":[{\"remote\":\"URL/res/dragon1.gif\"}],\"content_text\":{\"text\":\"is here\","
                        + "\"text_tw\":\"is here\",\"shadow\":{\"offset\":{\"width\":1,\"height\":1}}}}}]}").replace("URL", base[0]))
                : call.uri.startsWith("/res/") ? VoiceRoomViewsTest.PICTURE : TestApiServer.ok("{}"))) {
            base[0] = api.url();
            // The launcher asks for the effect lists, and the entry effects' frames are fetched.
            // Frames come as time passes, as on a device.
            ShadowChoreographer.setPaused(true);
            ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(TestApiServer.until(() ->
                    EffectsMainFestManager.aManager.mEnterEffectManifestHolder.hasCachedResource(base[0] + "/res/dragon1.gif")));

            openPreview("{\"decor\":\"enter_effect\",\"type\":\"dragon\"}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            EnterEffectView effect = ShadowDialog.getLatestDialog().findViewById(R.id.enter_effect);
            // The effect shows once its frames are read, after the next frame of the screen.
            assertTrue(TestApiServer.until(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                return effect.effectLayer.getVisibility() == View.VISIBLE;
            }));
            assertEquals("is here", effect.customEnterText.getText().toString());
            launcher.pause().stop().destroy();
        } finally {
            EffectsMainFestManager.aManager.removeEnterEffectManifest();
            EffectsMainFestManager.aManager.removeEnterEffectVersion();
            EffectsMainFestManager.aManager.mEnterEffectManifestHolder.clear();
            EffectsManager.INSTANCE.getEnterEffectsManager().manifest = null;
        }
    }

    @Test
    public void aPreviewThatMayNotBeWornHasNoUseButton() throws Exception {
        GlobalUserState.getGlobalState().setUserUid("12");
        openPreview("{\"decor\":\"enter_effect\",\"type\":\"dragon\",\"dress_up_disable\":true}");
        AdmissionEffectsDialog dialog = (AdmissionEffectsDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.ltv_shut_use).getVisibility());
    }

    @Test
    public void aCardEffectPreviewActivatesTheUsersDressCardAndThePageRefreshesItsDressOnClose() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WebView webView = openPreview("{\"decor\":\"card_effect\",\"type\":\"gold\",\"card_id\":\"c9\"}");

            UserProfileShowDialog dialog = (UserProfileShowDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView use = dialog.findViewById(R.id.ltv_shut_use);
            assertEquals(MessageUtils.getString(R.string.str_dress_activation), use.getText().toString());
            use.performClick();
            assertTrue(TestApiServer.until(() -> MessageUtils.getString(R.string.str_dress_use).contentEquals(use.getText())));
            assertTrue(api.calls.stream().anyMatch(call ->
                    call.uri.equals("/decoration/set_decor_from_card?decor_type=card_effect&child_type=gold&card_id=c9")));

            dialog.findViewById(R.id.ltv_shut_down).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("refreshDress"));
        }
    }

    @Test
    public void closingAnUnchangedPreviewLeavesThePageAlone() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        WebView webView = openPreview("{\"decor\":\"card_effect\",\"type\":\"gold\"}");
        UserProfileShowDialog dialog = (UserProfileShowDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ltv_shut_down).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void aWornPageEffectPreviewTakesTheEffectOffAndThePageRefreshesItsDressOnClose() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WebView webView = openPreview("{\"decor\":\"page_effect\",\"type\":\"stars\",\"isLoaded\":true}");

            PersonalInfoDialog dialog = (PersonalInfoDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView use = dialog.findViewById(R.id.ltv_shut_use);
            assertEquals(MessageUtils.getString(R.string.str_dress_cancel), use.getText().toString());
            use.performClick();
            assertTrue(TestApiServer.until(() -> MessageUtils.getString(R.string.str_dress_use).contentEquals(use.getText())));
            assertTrue(api.calls.stream().anyMatch(call ->
                    call.uri.equals("/all_decor/common/load_or_unload?type=stars&decor_type=page_effect&load_type=unload")));

            dialog.findViewById(R.id.ltv_shut_down).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("refreshDress"));
        }
    }
}
