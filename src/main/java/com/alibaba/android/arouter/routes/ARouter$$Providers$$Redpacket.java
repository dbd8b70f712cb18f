/*
 * Makes RedpacketServiceImpl reachable by its interface name IRedPacketService, reusing the
 * "/redpacket/service" path and the "redpacket" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import cybemex.redpacket.service.RedpacketServiceImpl;

/**
* ROUTE PROVIDERS<br>
* <br>
* Maps service interface names to their provider routes. <br>
*/
public class ARouter$$Providers$$Redpacket implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key spells IRedPacketService with a capital P while the group and class use redpacket.
    // The key string must match the interface name exactly, including case.
    providers.put("cybemex.project.common.service.IRedPacketService", RouteMeta.build(RouteType.PROVIDER, RedpacketServiceImpl.class, "/redpacket/service", "redpacket", null, -1, -2147483648));
  }
}
