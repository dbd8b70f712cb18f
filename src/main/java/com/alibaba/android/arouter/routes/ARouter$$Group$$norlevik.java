/*
 * Puts the norlevik group's single provider route into the route map, so "/norlevik/service"
 * resolves to NorleVikServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import cybemex.norlevik.service.NorleVikServiceImpl;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$norlevik implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group "norlevik" must match the key that ARouter$$Root$$NorleVik uses to find this
    // class.
    atlas.put("/norlevik/service", RouteMeta.build(RouteType.PROVIDER, NorleVikServiceImpl.class, "/norlevik/service", "norlevik", null, -1, -2147483648));
  }
}
