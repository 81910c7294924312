/*
 * Starts the application: it keeps the instance in a static field and sets up ARouter. Each route
 * index class found on the classpath is registered through LogisticsCenter's private register
 * method, and ARouter.init runs only after that.
 */
package com.draveno.common;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

public class CommonAppContext extends Application {
    /**
     * 路由表的索引类。ARouter 通过扫描 APK 的 dex 查找它们，这里找不到，所以按名字交给 ARouter
     * 自己的插件注册入口（LogisticsCenter.register），不存在的跳过。
     */
    private static final String[] ROUTE_INDEXES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$main",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$shop",
    };

    /**
     * Null until onCreate runs, and the Application object after that.
     */
    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        initRouter();
    }

    private void initRouter() {
        try {
            // register is private and static, so it is looked up by reflection, made accessible,
            // and invoked with a null receiver.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // 在 init 之前注册，init 结束时就能找到拦截器服务
            for (String name : ROUTE_INDEXES) {
                try {
                    // Probing with Class.forName lets a build that lacks a module skip its index
                    // instead of failing.
                    Class.forName(name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                register.invoke(null, name);
            }
        } catch (ReflectiveOperationException e) {
            // A missing register method stops startup here, so routing is never left half set up.
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }
}
