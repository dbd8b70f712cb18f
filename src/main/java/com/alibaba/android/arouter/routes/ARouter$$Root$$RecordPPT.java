package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
* ROUTE ROOT<br>
* <br>
* Organizes the route root relationship. <br>
*/
public class ARouter$$Root$$RecordPPT implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key is "record", not the module name, matching the record group's paths.
    routes.put("record", ARouter$$Group$$record.class);
  }
}
