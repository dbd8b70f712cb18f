/*
 * Maps two service interface names to minigame providers, giving lookup by type for the routes
 * that the minigame group registers by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import cybemex.minigame.service.MiniGameCommonServiceImpl;
import cybemex.minigame.service.MiniGameReactNativeInitServiceImpl;

/**
* ROUTE PROVIDERS<br>
* <br>
* Maps service interface names to their provider routes. <br>
*/
public class ARouter$$Providers$$Minigame implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cybemex.project.common.service.IMiniGameCommonService", RouteMeta.build(RouteType.PROVIDER, MiniGameCommonServiceImpl.class, "/minigame/common_service", "minigame", null, -1, -2147483648));
    // The app, relationship and werewolf provider classes also put IReactNativeInitService. When
    // they share one map, whichever loadInto runs last owns the key, because put replaces the
    // earlier value.
    providers.put("cybemex.project.common.service.IReactNativeInitService", RouteMeta.build(RouteType.PROVIDER, MiniGameReactNativeInitServiceImpl.class, "/minigame/react_native_init", "minigame", null, -1, -2147483648));
  }
}
