/*
 * Hands the React Native host's package list to the init provider of each module found in the
 * router. Four paths are tried in a fixed order: werewolf, minigame, app and relationship. A
 * missing provider is skipped, and a null router skips them all.
 */
package cybemex.project.common.service;

import com.norvenex.router.MyRouter;

import java.util.ArrayList;

import cybemex.project.MainReactNativeHost;

public class CommonServicesHelper {

    public static void initReactNativeServices(MainReactNativeHost host) {
        // Every provider receives this same list object, so anything one provider adds is seen by
        // the providers after it.
        ArrayList packages = host.packages;
        MyRouter router = MyRouter.Companion.getInstance();
        if (router != null) {
            IReactNativeInitService werewolf = (IReactNativeInitService) router.getProvider("/werewolf/react_native_init");
            if (werewolf != null) {
                werewolf.initReactNative(packages);
            }
            IReactNativeInitService minigame = (IReactNativeInitService) router.getProvider("/minigame/react_native_init");
            if (minigame != null) {
                minigame.initReactNative(packages);
            }
            IReactNativeInitService app = (IReactNativeInitService) router.getProvider("/app/react_native_init");
            if (app != null) {
                app.initReactNative(packages);
            }
            IReactNativeInitService relationship = (IReactNativeInitService) router.getProvider("/relationship/react_native_init");
            if (relationship != null) {
                relationship.initReactNative(packages);
            }
        }
    }
}
