/*
 * Loads the two provider routes of the minigame group, "/minigame/common_service" and
 * "/minigame/react_native_init", into the supplied route map. Each entry is keyed by its own path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import cybemex.minigame.service.MiniGameCommonServiceImpl;
import cybemex.minigame.service.MiniGameReactNativeInitServiceImpl;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$minigame implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter$$Providers$$Minigame registers this same entry under IMiniGameCommonService.
    atlas.put("/minigame/common_service", RouteMeta.build(RouteType.PROVIDER, MiniGameCommonServiceImpl.class, "/minigame/common_service", "minigame", null, -1, -2147483648));
    // This class is also registered by type under IReactNativeInitService, a name that other
    // modules' provider classes register too.
    atlas.put("/minigame/react_native_init", RouteMeta.build(RouteType.PROVIDER, MiniGameReactNativeInitServiceImpl.class, "/minigame/react_native_init", "minigame", null, -1, -2147483648));
  }
}
