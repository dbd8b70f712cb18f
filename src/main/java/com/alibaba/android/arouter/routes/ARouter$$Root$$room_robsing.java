/*
 * Maps the group name "rob_sing" to its group class in the root table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$room_robsing implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Put replaces any earlier entry under that key.
    routes.put("rob_sing", ARouter$$Group$$rob_sing.class);
  }
}
