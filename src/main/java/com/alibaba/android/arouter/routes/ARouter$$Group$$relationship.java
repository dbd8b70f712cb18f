/*
 * Fills the route map with the relationship group's two provider routes,
 * "/relationship/react_native_init" and "/relationship/service", each keyed by its own path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import cybemex.relationship.service.RelationshipReactNativeInitServiceImpl;
import cybemex.relationship.service.RelationshipServiceImpl;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$relationship implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter$$Providers$$Relationship also exposes this class under IReactNativeInitService, a
    // name that the app, minigame and werewolf providers register as well.
    atlas.put("/relationship/react_native_init", RouteMeta.build(RouteType.PROVIDER, RelationshipReactNativeInitServiceImpl.class, "/relationship/react_native_init", "relationship", null, -1, -2147483648));
    // This entry is paired with the IRelationshipService interface entry.
    atlas.put("/relationship/service", RouteMeta.build(RouteType.PROVIDER, RelationshipServiceImpl.class, "/relationship/service", "relationship", null, -1, -2147483648));
  }
}
