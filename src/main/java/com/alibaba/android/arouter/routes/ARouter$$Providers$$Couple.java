/*
 * Maps the ICoupleService interface name to the same provider meta that the couple group registers
 * at "/couple/service", so the service can be found by type instead of by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import cybemex.couple.service.CoupleServiceImpl;

/**
* ROUTE PROVIDERS<br>
* <br>
* Maps service interface names to their provider routes. <br>
*/
public class ARouter$$Providers$$Couple implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is a plain string literal, so the compiler does not check it against the interface
    // or follow a rename.
    providers.put("cybemex.project.common.service.ICoupleService", RouteMeta.build(RouteType.PROVIDER, CoupleServiceImpl.class, "/couple/service", "couple", null, -1, -2147483648));
  }
}
