package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cybemex.recordppt.PlayActivityCommonServiceImpl;
import com.cybemex.recordppt.RecordActivityCommonServiceImpl;

import java.util.Map;

/**
* ROUTE GROUP<br>
* <br>
* Organizes the route paths under the group. <br>
*/
public class ARouter$$Group$$record implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The provider is a StartActivityServiceImpl: RecordServiceHelper starts PlayActivity through it.
    atlas.put("/record/play_activity", RouteMeta.build(RouteType.PROVIDER, PlayActivityCommonServiceImpl.class, "/record/play_activity", "record", null, -1, -2147483648));
    // Group "record" is the key the RecordPPT root table uses, although that table's class name
    // differs.
    atlas.put("/record/record_activity", RouteMeta.build(RouteType.PROVIDER, RecordActivityCommonServiceImpl.class, "/record/record_activity", "record", null, -1, -2147483648));
  }
}
