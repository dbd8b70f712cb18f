/*
 * Maps one route group name to its group class in the root table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$fireFox implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Put replaces any earlier entry under "firefox".
    routes.put("firefox", ARouter$$Group$$firefox.class);
  }
}
