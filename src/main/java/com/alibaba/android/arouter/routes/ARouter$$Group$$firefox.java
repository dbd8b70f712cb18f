/*
 * Registers the firefox group's only route, "/firefox/service", as a provider backed by
 * FireFoxServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.android.firefox.service.FireFoxServiceImpl;

import java.util.Map;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$firefox implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path and group here match the entry that ARouter$$Providers$$fireFox adds for
    // IFireFoxService, so a change to one needs the same change in the other.
    atlas.put("/firefox/service", RouteMeta.build(RouteType.PROVIDER, FireFoxServiceImpl.class, "/firefox/service", "firefox", null, -1, -2147483648));
  }
}
