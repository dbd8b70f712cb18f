package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
* ROUTE ROOT<br>
* <br>
* Organizes the route root relationship. <br>
*/
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Key "app" must equal the group argument used in the app RouteMeta.
    routes.put("app", ARouter$$Group$$app.class);
  }
}
