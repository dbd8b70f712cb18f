/*
 * Maps the relationship module's two service interfaces to their provider metas, matching the
 * paths that the relationship group registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import cybemex.relationship.service.RelationshipReactNativeInitServiceImpl;
import cybemex.relationship.service.RelationshipServiceImpl;

/**
* ROUTE PROVIDERS<br>
* <br>
* Maps service interface names to their provider routes. <br>
*/
public class ARouter$$Providers$$Relationship implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // This key is shared with the app, minigame and werewolf providers. If they load into one map,
    // put keeps only the last value written.
    providers.put("cybemex.project.common.service.IReactNativeInitService", RouteMeta.build(RouteType.PROVIDER, RelationshipReactNativeInitServiceImpl.class, "/relationship/react_native_init", "relationship", null, -1, -2147483648));
    // This interface lives in a relationship subpackage, and its full name is the key.
    providers.put("cybemex.project.common.service.relationship.IRelationshipService", RouteMeta.build(RouteType.PROVIDER, RelationshipServiceImpl.class, "/relationship/service", "relationship", null, -1, -2147483648));
  }
}
