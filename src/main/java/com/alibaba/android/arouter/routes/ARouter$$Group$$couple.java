/*
 * Adds the couple group's only provider route to the supplied map, binding "/couple/service" to
 * CoupleServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import cybemex.couple.service.CoupleServiceImpl;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$couple implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path and the group name "couple" must agree with ARouter$$Root$$Couple, which maps
    // "couple" to this class.
    atlas.put("/couple/service", RouteMeta.build(RouteType.PROVIDER, CoupleServiceImpl.class, "/couple/service", "couple", null, -1, -2147483648));
  }
}
