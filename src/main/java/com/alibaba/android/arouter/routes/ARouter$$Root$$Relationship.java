package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
* ROUTE ROOT<br>
* <br>
* Organizes the route root relationship. <br>
*/
public class ARouter$$Root$$Relationship implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Loading this group registers both relationship paths: the service and react_native_init.
    routes.put("relationship", ARouter$$Group$$relationship.class);
  }
}
