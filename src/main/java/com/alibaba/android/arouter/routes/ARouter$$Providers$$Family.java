/*
 * Registers FamilyServiceImpl under the IFamilyService interface name, reusing the path and group
 * of the family route so that type lookups and path lookups reach the same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cybemex.family.service.FamilyServiceImpl;

import java.util.Map;

/**
* ROUTE PROVIDERS<br>
* <br>
* Maps service interface names to their provider routes. <br>
*/
public class ARouter$$Providers$$Family implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is a string literal, so a rename of the interface is not caught at compile time.
    providers.put("cybemex.project.common.service.IFamilyService", RouteMeta.build(RouteType.PROVIDER, FamilyServiceImpl.class, "/family/service", "family", null, -1, -2147483648));
  }
}
