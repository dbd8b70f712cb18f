/*
 * Registers RobSingServiceImpl under the IRobSingService interface name, so it can be looked up by
 * type.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cybemex.room_robsing.RobSingServiceImpl;

import java.util.Map;

/**
* ROUTE PROVIDERS<br>
* <br>
* Maps service interface names to their provider routes. <br>
*/
public class ARouter$$Providers$$room_robsing implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path and group follow the rob_sing route, not the room_robsing name of this class, so
    // any edit to that route must be copied here.
    providers.put("cybemex.project.common.service.robsing.IRobSingService", RouteMeta.build(RouteType.PROVIDER, RobSingServiceImpl.class, "/rob_sing/activity_rob_sing_room", "rob_sing", null, -1, -2147483648));
  }
}
