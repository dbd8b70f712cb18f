package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
* ROUTE ROOT<br>
* <br>
* Organizes the route root relationship. <br>
*/
public class ARouter$$Root$$Redpacket implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Key "redpacket" must equal the first segment of every path in that group.
    routes.put("redpacket", ARouter$$Group$$redpacket.class);
  }
}
