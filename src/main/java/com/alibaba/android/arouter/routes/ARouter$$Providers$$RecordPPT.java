package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
* ROUTE PROVIDERS<br>
* <br>
* This module registers no providers. <br>
*/
public class ARouter$$Providers$$RecordPPT implements IProviderGroup {
  /**
   * Leaves the map unchanged; the record module contributes only activity routes.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
  }
}
