/*
 * Adds the captcha React Native package to the list it is given, so that list carries
 * CaptchaModule to React Native.
 */
package com.quavonor.service;

import com.quavonor.reactnative.bridge.CaptchaPackageManager;

import java.util.ArrayList;

import cybemex.project.common.service.IReactNativeInitService;

public class AppReactNativeInitServiceImpl implements IReactNativeInitService {
    @Override
    public final void initReactNative(ArrayList list) {
        // Appends to the caller's list; a null list would throw here.
        list.add(new CaptchaPackageManager());
    }
}
