/*
 * Contributes the werewolf React Native view packages, plus the VIP-name and special-ID packages,
 * to a shared package list during React Native setup. initReactNative only appends six packages,
 * so entries already in the list stay, and calling it twice adds each package again.
 */
package cybemex.werewolf.service;

import java.util.ArrayList;

import cybemex.project.common.bridge.specialid.SpecialIdViewPackage;
import cybemex.project.common.bridge.vipNameViewPackage.VipNameViewPackage;
import cybemex.project.common.service.IReactNativeInitService;
import cybemex.werewolf.reactnative.bridge.RNMedalsViewPackage;
import cybemex.werewolf.reactnative.bridge.RNWereWolfAchievementMedalViewPackage;
import cybemex.werewolf.reactnative.bridge.RNWereWolfBackGroundViewPackage;
import cybemex.werewolf.reactnative.bridge.RNWereWolfRoleViewPackage;

public class WereWolfReactNativeInitServiceImpl implements IReactNativeInitService {

    @Override
    public void initReactNative(ArrayList reactPackages) {
	    reactPackages.add(new RNWereWolfBackGroundViewPackage());
	    reactPackages.add(new RNWereWolfRoleViewPackage());
	    reactPackages.add(new RNWereWolfAchievementMedalViewPackage());
	    reactPackages.add(new RNMedalsViewPackage());
        reactPackages.add(new VipNameViewPackage());
        reactPackages.add(new SpecialIdViewPackage());
    }
}
