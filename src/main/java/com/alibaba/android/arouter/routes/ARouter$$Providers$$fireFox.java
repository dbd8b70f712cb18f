/*
 * Maps the IFireFoxService interface name to FireFoxServiceImpl, with the "/firefox/service" path
 * and "firefox" group of the firefox route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.android.firefox.service.FireFoxServiceImpl;

import java.util.Map;

/**
* ROUTE PROVIDERS<br>
* <br>
* Maps service interface names to their provider routes. <br>
*/
public class ARouter$$Providers$$fireFox implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The class name spells fireFox while the group string is all lower case. Only the path and
    // group strings must match the route, not the class name.
    providers.put("cybemex.project.common.service.IFireFoxService", RouteMeta.build(RouteType.PROVIDER, FireFoxServiceImpl.class, "/firefox/service", "firefox", null, -1, -2147483648));
  }
}
