package cybemex.project.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.MainReactNativeHost;
import cybemex.project.common.bridge.channel.GameReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonServicesHelperTest {

    @Test
    public void theReactNativeHostCarriesThePackagesOfEveryFeatureModuleInOrder() {
        MainReactNativeHost host = MainApplication.instance.getReactNativeHost();
        List<String> names = new ArrayList<>();
        for (ReactPackage reactPackage : host.packages) {
            names.add(reactPackage.getClass().getSimpleName());
        }
        assertEquals(GameReactPackage.class, host.packages.get(1).getClass());
        int werewolf = names.indexOf("RNWereWolfRoleViewPackage");
        int minigame = names.indexOf("MiniGameDownloadViewPackage");
        int app = names.indexOf("CaptchaPackageManager");
        int relationship = names.indexOf("RelationshipListViewPackage");
        assertTrue(names.toString(), werewolf > 1 && werewolf < minigame && minigame < app && app < relationship);
    }
}
