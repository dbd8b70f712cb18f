/*
 * Registers the three werewolf services by interface name, each pointing at the same class, path
 * and group as its werewolf route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import cybemex.werewolf.service.WereWolfCardServiceImpl;
import cybemex.werewolf.service.WereWolfCommonServiceImpl;
import cybemex.werewolf.service.WereWolfReactNativeInitServiceImpl;

/**
* ROUTE PROVIDERS<br>
* <br>
* Maps service interface names to their provider routes. <br>
*/
public class ARouter$$Providers$$Werewolf implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // No other module shown here uses the card or common service keys.
    providers.put("cybemex.project.common.service.IWereWolfCardService", RouteMeta.build(RouteType.PROVIDER, WereWolfCardServiceImpl.class, "/werewolf/card_service", "werewolf", null, -1, -2147483648));
    providers.put("cybemex.project.common.service.IWereWolfCommonService", RouteMeta.build(RouteType.PROVIDER, WereWolfCommonServiceImpl.class, "/werewolf/common_service", "werewolf", null, -1, -2147483648));
    // IReactNativeInitService is also a key in the app, minigame and relationship providers, so
    // loading several of them into one map leaves only the last one's meta under this key.
    providers.put("cybemex.project.common.service.IReactNativeInitService", RouteMeta.build(RouteType.PROVIDER, WereWolfReactNativeInitServiceImpl.class, "/werewolf/react_native_init", "werewolf", null, -1, -2147483648));
  }
}
