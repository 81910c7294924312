/*
 * Registers the shop group's two provider routes in the atlas map the router passes in. Each is
 * keyed by its path and mapped to a RouteMeta naming the provider class, a lowercased copy of the
 * path and the group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.draveno.shop.business.NavCouponProvider;
import com.draveno.shop.business.NavGroupWorkProvider;

import java.util.Map;

/**
 * Routes of the "shop" group: the views that a project's detail takes from the shop module.
 */
public class ARouter$$Group$$shop implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the path's mixed case; only the path given to RouteMeta is lowercased.
    atlas.put("/shop/Coupon", RouteMeta.build(RouteType.PROVIDER, NavCouponProvider.class, "/shop/coupon", "shop", null, -1, -2147483648));
    atlas.put("/shop/GroupWorkViewproxy", RouteMeta.build(RouteType.PROVIDER, NavGroupWorkProvider.class, "/shop/groupworkviewproxy", "shop", null, -1, -2147483648));
  }
}
