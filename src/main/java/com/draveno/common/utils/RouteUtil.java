package com.draveno.common.utils;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 通过 ARouter 的路径打开页面
 */
public class RouteUtil {
    private static final String PATH_LOGIN = "/main/LoginActivity";
    private static final String PATH_REGISTER = "/main/RegisterActivity";
    private static final String PATH_MAIN = "/main/MainActivity";
    private static final String PATH_TEACHER_ME = "/main/TeacherMeActivity";
    private static final String PATH_PREPARE_LIVE = "/main/PrepareLiveActivity";

    public static void forwardLogin() {
        ARouter.getInstance().build(PATH_LOGIN).navigation();
    }

    /**
     * @param status 注册的身份，0 学生，1 老师
     */
    public static void forwardRegister(int status) {
        ARouter.getInstance().build(PATH_REGISTER).withInt("status", status).navigation();
    }

    public static void forwardMainByNewTask() {
        ARouter.getInstance().build(PATH_MAIN).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public static void forwardTeacherMe() {
        ARouter.getInstance().build(PATH_TEACHER_ME).navigation();
    }

    /**
     * 整个 Bundle 作为 "bean" 传入，PrepareLiveActivity 从中取出课程
     */
    public static void forwardPreLive(Bundle bean) {
        ARouter.getInstance().build(PATH_PREPARE_LIVE).withParcelable("bean", bean).navigation();
    }
}
