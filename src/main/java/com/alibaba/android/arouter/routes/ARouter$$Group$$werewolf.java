/*
 * Loads the werewolf group's three provider routes into the supplied map: the card service, the
 * common service and the React Native init service, each keyed by a path under "/werewolf/".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import cybemex.werewolf.service.WereWolfCardServiceImpl;
import cybemex.werewolf.service.WereWolfCommonServiceImpl;
import cybemex.werewolf.service.WereWolfReactNativeInitServiceImpl;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$werewolf implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter$$Providers$$Werewolf mirrors each of these entries under an interface name.
    atlas.put("/werewolf/card_service", RouteMeta.build(RouteType.PROVIDER, WereWolfCardServiceImpl.class, "/werewolf/card_service", "werewolf", null, -1, -2147483648));
    atlas.put("/werewolf/common_service", RouteMeta.build(RouteType.PROVIDER, WereWolfCommonServiceImpl.class, "/werewolf/common_service", "werewolf", null, -1, -2147483648));
    // The interface name for this entry, IReactNativeInitService, is shared with the app, minigame
    // and relationship modules.
    atlas.put("/werewolf/react_native_init", RouteMeta.build(RouteType.PROVIDER, WereWolfReactNativeInitServiceImpl.class, "/werewolf/react_native_init", "werewolf", null, -1, -2147483648));
  }
}
