package cybemex.project.optimize;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cybemex.project.common.view.VipNameView;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleDataStoreTest {

    @After
    public void tearDown() {
        AppLifecycleDataStore.nameOverrides.clear();
    }

    @Test
    public void aNicknameOverridesTheUsersNameUntilItIsReset() {
        List<String> seen = new ArrayList<>();
        Function0<Object> listener = () -> seen.add(AppLifecycleDataStore.resolveName("u1", "Ann"));
        AppLifecycleDataStore.addListener(listener);
        VipNameView voice = new VipNameView(RuntimeEnvironment.getApplication());
        VipNameView sharing = new VipNameView(RuntimeEnvironment.getApplication());
        TextView other = new TextView(RuntimeEnvironment.getApplication());
        try {
            AppLifecycleDataStore.setNickname(voice, sharing, "u1", "Bunny", "Ann", true);
            AppLifecycleDataStore.bindDisplayName(other, "u1", "Ann");
            assertEquals("Bunny", voice.getText().toString());
            assertEquals(View.VISIBLE, sharing.getVisibility());
            assertEquals("Bunny", other.getText().toString());

            AppLifecycleDataStore.setNickname(voice, sharing, "u1", null, "Ann", false);
            AppLifecycleDataStore.bindDisplayName(other, "u1", "Ann");
            assertEquals("Ann", voice.getText().toString());
            assertEquals(View.GONE, sharing.getVisibility());
            assertEquals("Ann", other.getText().toString());
            assertEquals(List.of("Bunny", "Ann"), seen);

            AppLifecycleDataStore.setNickname(voice, sharing, "u1", null, "Ann", true);
            assertEquals(2, seen.size());
            assertEquals("", AppLifecycleDataStore.resolveName("u2", null));
        } finally {
            AppLifecycleDataStore.removeListener(listener);
        }
    }
}
