/*
 * Registers the rob_sing group's single route, a provider backed by RobSingServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cybemex.room_robsing.RobSingServiceImpl;

import java.util.Map;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$rob_sing implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path names a room activity, but the entry is a PROVIDER for RobSingServiceImpl. The
    // group stays "rob_sing" even though the matching providers class is named room_robsing.
    atlas.put("/rob_sing/activity_rob_sing_room", RouteMeta.build(RouteType.PROVIDER, RobSingServiceImpl.class, "/rob_sing/activity_rob_sing_room", "rob_sing", null, -1, -2147483648));
  }
}
