/*
 * Adds the family group's only provider route to the map passed to loadInto, binding
 * "/family/service" to FamilyServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cybemex.family.service.FamilyServiceImpl;

import java.util.Map;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$family implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter$$Providers$$Family registers the same RouteMeta values under the IFamilyService
    // name, so lookup by path and lookup by type reach the same class.
    atlas.put("/family/service", RouteMeta.build(RouteType.PROVIDER, FamilyServiceImpl.class, "/family/service", "family", null, -1, -2147483648));
  }
}
