/*
 * Registers the "app" group's one route by adding an entry to the caller's map, linking a path key
 * to activity metadata for WebViewActivity.
 */
package com.alibaba.android.arouter.routes;

import cc.alvavia.app.saas.main.ui.activity.WebViewActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its mixed case, while the path passed to RouteMeta.build is the lowercase
    // form.
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/app/mainactivity", "app", null, -1, -2147483648));
  }
}
