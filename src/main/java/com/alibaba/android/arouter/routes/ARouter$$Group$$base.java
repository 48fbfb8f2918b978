/*
 * Registers the "base" group's single route by adding one entry to the map passed to loadInto,
 * pointing at LoginByCardActivity.
 */
package com.alibaba.android.arouter.routes;

import cc.alvavia.app.saas.main.ui.activity.LoginByCardActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // If the map already holds this key, Map.put replaces that earlier entry with this one.
    atlas.put("/base/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginByCardActivity.class, "/base/loginactivity", "base", null, -1, -2147483648));
  }
}
