/*
 * Registers AppReactNativeInitServiceImpl as the provider for IReactNativeInitService, using the
 * "/app/react_native_init" route of the app group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.quavonor.service.AppReactNativeInitServiceImpl;

import java.util.Map;

/**
* ROUTE PROVIDERS<br>
* <br>
* Maps service interface names to their provider routes. <br>
*/
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Three other provider classes write this same key. Because put replaces rather than adds,
    // each map holds only one implementation for it.
    providers.put("cybemex.project.common.service.IReactNativeInitService", RouteMeta.build(RouteType.PROVIDER, AppReactNativeInitServiceImpl.class, "/app/react_native_init", "app", null, -1, -2147483648));
  }
}
