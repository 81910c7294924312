/*
 * Opens the app's screens from the application context. Direct activity launches all pass through
 * start, while the prepare-live screen is reached by its ARouter path with the caller's Bundle as
 * a parcelable extra.
 */
package com.draveno.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draveno.common.CommonAppContext;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.main.view.activity.RegisterActivity;
import com.draveno.main.view.activity.SelectStatusActivity;
import com.draveno.main.view.activity.TeacherMeActivity;

/**
 * 打开各模块的页面。从应用的 Context 打开，所以都带 FLAG_ACTIVITY_NEW_TASK
 */
public class RouteUtil {
    private static final String PATH_PREPARE_LIVE = "/main/PrepareLiveActivity";

    /**
     * 登录从选择身份开始，登录页带着选中的身份打开
     */
    public static void forwardLogin() {
        start(new Intent(context(), SelectStatusActivity.class));
    }

    /**
     * @param status 注册的身份，0 学生，1 老师
     */
    public static void forwardRegister(int status) {
        // The value is passed on unchecked under the extra key "status".
        start(new Intent(context(), RegisterActivity.class).putExtra("status", status));
    }

    public static void forwardMainByNewTask() {
        start(new Intent(context(), MainActivity.class));
    }

    public static void forwardTeacherMe() {
        start(new Intent(context(), TeacherMeActivity.class));
    }

    /**
     * 整个 Bundle 作为 "bean" 传入，PrepareLiveActivity 从中取出课程
     */
    public static void forwardPreLive(Bundle bean) {
        // navigation receives the application context, not an activity.
        ARouter.getInstance().build(PATH_PREPARE_LIVE).withParcelable("bean", bean).navigation(context());
    }

    private static Context context() {
        return CommonAppContext.sInstance;
    }

    private static void start(Intent intent) {
        // Required because the application context has no task of its own to start an activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }
}
