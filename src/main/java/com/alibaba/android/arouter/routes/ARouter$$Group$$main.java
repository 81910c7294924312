/*
 * Registers the "main" route group for ARouter by filling a caller-supplied map from path string
 * to RouteMeta. It adds thirteen entries: twelve activity screens and one provider, all tagged
 * with group "main". The class keeps no state of its own, so the passed-in map is the only thing
 * it changes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.draveno.main.members.business.NavShopMemberProvider;
import com.draveno.main.members.view.activity.MyMembersActivity;
import com.draveno.main.spread.view.activity.FissionSpillActivity;
import com.draveno.main.spread.view.activity.MyAccoutActivity;
import com.draveno.main.spread.view.activity.SpreadPillActivity;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.PrepareLiveActivity;
import com.draveno.main.view.activity.RegisterActivity;
import com.draveno.main.view.activity.SelectStatusActivity;
import com.draveno.main.view.activity.TeacherHomeActivity;
import com.draveno.main.view.activity.TeacherMainActivity;
import com.draveno.main.view.activity.TeacherMeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * There are no fields, so calling loadInto again writes the same entries, and each put replaces
 * the value already stored under its key.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  /**
   * Finds the available routes and puts them into the specified {@link Map<String, RouteMeta>}.
   *
   * @param atlas The map to save the mapping data.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key is the path as written, while the third argument is the same path in lower case.
    // The last two arguments are a priority of -1 and an extra value equal to Integer.MIN_VALUE.
    // This key names a cash screen but resolves to MyAccoutActivity.
    atlas.put("/main/CashActivity", RouteMeta.build(RouteType.ACTIVITY, MyAccoutActivity.class, "/main/cashactivity", "main", null, -1, -2147483648));
    atlas.put("/main/FissionSpillActivity", RouteMeta.build(RouteType.ACTIVITY, FissionSpillActivity.class, "/main/fissionspillactivity", "main", null, -1, -2147483648));
    // The anonymous map lists injectable parameters by name with an integer type code. Here
    // "status" has code 3; a null map declares no parameters.
    atlas.put("/main/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/main/loginactivity", "main", new HashMap<String, Integer>() {{put("status", 3); }}, -1, -2147483648));
    atlas.put("/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MyVip", RouteMeta.build(RouteType.ACTIVITY, MyMembersActivity.class, "/main/myvip", "main", null, -1, -2147483648));
    // "bean" carries type code 10, which differs from the code used for "status".
    atlas.put("/main/PrepareLiveActivity", RouteMeta.build(RouteType.ACTIVITY, PrepareLiveActivity.class, "/main/prepareliveactivity", "main", new HashMap<String, Integer>() {{put("bean", 10); }}, -1, -2147483648));
    // This is the only PROVIDER entry, so the destination is a service object rather than a screen
    // to start.
    atlas.put("/main/ProjectVipViewViewProxy", RouteMeta.build(RouteType.PROVIDER, NavShopMemberProvider.class, "/main/projectvipviewviewproxy", "main", null, -1, -2147483648));
    atlas.put("/main/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/main/registeractivity", "main", new HashMap<String, Integer>() {{put("status", 3); }}, -1, -2147483648));
    // Lookups must use the key's exact spelling, "Activty".
    atlas.put("/main/SelectStatusActivty", RouteMeta.build(RouteType.ACTIVITY, SelectStatusActivity.class, "/main/selectstatusactivty", "main", null, -1, -2147483648));
    atlas.put("/main/SpreadPillActivity", RouteMeta.build(RouteType.ACTIVITY, SpreadPillActivity.class, "/main/spreadpillactivity", "main", null, -1, -2147483648));
    atlas.put("/main/TeacherHomeActivity", RouteMeta.build(RouteType.ACTIVITY, TeacherHomeActivity.class, "/main/teacherhomeactivity", "main", null, -1, -2147483648));
    atlas.put("/main/TeacherMainActivity", RouteMeta.build(RouteType.ACTIVITY, TeacherMainActivity.class, "/main/teachermainactivity", "main", null, -1, -2147483648));
    atlas.put("/main/TeacherMeActivity", RouteMeta.build(RouteType.ACTIVITY, TeacherMeActivity.class, "/main/teachermeactivity", "main", null, -1, -2147483648));
  }
}
