/*
 * Registers the mini-game download view package by appending it to the caller's React Native
 * package list, once per call.
 */
package cybemex.minigame.service;

import java.util.ArrayList;

import cybemex.minigame.reactnative.bridge.MiniGameDownloadViewPackage;
import cybemex.project.common.service.IReactNativeInitService;

public class MiniGameReactNativeInitServiceImpl implements IReactNativeInitService {

    @Override
    public final void initReactNative(ArrayList packages) {
        packages.add(new MiniGameDownloadViewPackage());
    }

}
