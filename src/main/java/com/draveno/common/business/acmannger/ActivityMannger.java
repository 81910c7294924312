/*
 * Process-wide registry of live activities, plus a separately recorded main screen.
 * clearStackActivityFilter finishes every activity in a given set except those of one class.
 */
package com.draveno.common.business.acmannger;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 记录打开着的 Activity，BaseActivity 创建时加入、销毁时移除
 */
public class ActivityMannger {
    private static final ActivityMannger sInstance = new ActivityMannger();
    /**
     * Keeps insertion order, and adding the same activity again has no effect.
     */
    private final LinkedHashSet<Activity> mActivityLinkedHashSet = new LinkedHashSet<>();
    private Activity mBaseActivity;

    public static ActivityMannger getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityLinkedHashSet.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityLinkedHashSet.remove(activity);
    }

    /**
     * 记录主界面
     */
    public void setBaseActivity(Activity activity) {
        mBaseActivity = activity;
    }

    public void releaseBaseActivity(Activity activity) {
        // Only the recorded activity clears the slot, so an older screen's release cannot clear a
        // newer main screen.
        if (mBaseActivity == activity) {
            mBaseActivity = null;
        }
    }

    public LinkedHashSet<Activity> getActivityLinkedHashSet() {
        return mActivityLinkedHashSet;
    }

    /**
     * 关闭集合中除 filter 类以外的所有 Activity
     */
    public void clearStackActivityFilter(LinkedHashSet<Activity> activities, Class<?> filter) {
        // Loops over a copy, so the set may shrink as finished activities are destroyed and
        // removed. The class test is exact, so subclasses of filter are finished too.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != filter) {
                activity.finish();
            }
        }
    }
}
