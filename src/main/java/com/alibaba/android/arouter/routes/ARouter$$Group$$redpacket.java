/*
 * Registers "/redpacket/service" as the redpacket group's only route, a provider implemented by
 * RedpacketServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import cybemex.redpacket.service.RedpacketServiceImpl;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$redpacket implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This entry matches the IRedPacketService entry in ARouter$$Providers$$Redpacket. Change both
    // together, or lookup by path and lookup by interface will point at different destinations.
    atlas.put("/redpacket/service", RouteMeta.build(RouteType.PROVIDER, RedpacketServiceImpl.class, "/redpacket/service", "redpacket", null, -1, -2147483648));
  }
}
