/*
 * Fills the route map it is given with the single provider entry of the "app" group, so a lookup
 * of "/app/react_native_init" resolves to AppReactNativeInitServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quavonor.service.AppReactNativeInitServiceImpl;

import java.util.Map;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key and the path argument are the same string. The trailing null, -1 and
    // Integer.MIN_VALUE are identical in every entry of these route classes.
    atlas.put("/app/react_native_init", RouteMeta.build(RouteType.PROVIDER, AppReactNativeInitServiceImpl.class, "/app/react_native_init", "app", null, -1, -2147483648));
  }
}
