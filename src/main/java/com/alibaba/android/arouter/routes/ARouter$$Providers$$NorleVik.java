/*
 * Registers NorleVikServiceImpl under the INorleVikService interface name, with the same path and
 * group as the norlevik route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import cybemex.norlevik.service.NorleVikServiceImpl;

/**
* ROUTE PROVIDERS<br>
* <br>
* Maps service interface names to their provider routes. <br>
*/
public class ARouter$$Providers$$NorleVik implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Only one provider is registered here, so each call adds one key. A repeat call replaces it
    // with an equal meta.
    providers.put("cybemex.project.common.service.INorleVikService", RouteMeta.build(RouteType.PROVIDER, NorleVikServiceImpl.class, "/norlevik/service", "norlevik", null, -1, -2147483648));
  }
}
