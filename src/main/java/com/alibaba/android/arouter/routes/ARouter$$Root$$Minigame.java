package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
* ROUTE ROOT<br>
* <br>
* Organizes the route root relationship. <br>
*/
public class ARouter$$Root$$Minigame implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // One key per group; a second root putting "minigame" would replace this class.
    routes.put("minigame", ARouter$$Group$$minigame.class);
  }
}
