/*
 * Keeps one view per uid string in a map, creating views through the subclass's createSurfaceView
 * and reusing them on later lookups. getSurfaceView is the only path that creates and stores
 * views. Other methods attach views to containers, remove them, or swap in a fresh view at the
 * same child index, and the optional listener hears adds and removals. When the alias flag and a
 * live uid are both set, a fixed uid string is stored under the live uid instead.
 */
package com.draveno.detail.live.business.live.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.draveno.common.utils.StringUtil;

/**
 * 按用户Uid管理视频视图
 */
public abstract class BaseSufaceViewProvider<T extends View> {

    /**
     * Keyed by uid. clear() sets it to null, and getSurfaceView undoes that by building a new map;
     * until then the other lookups find nothing.
     */
    private ArrayMap<String, T> map = new ArrayMap<>();
    private SurfaceChangeListner mSurfaceChangeListner;
    /**
     * Together with mLiveUid, controls the uid alias applied only in getSurfaceView.
     */
    private boolean mNeedScreenAndLiveUid;
    private String mLiveUid;

    public T getSurfaceView(Context mContext, String uid) {
        if (map == null) {
            map = new ArrayMap<>();
        }
        String liveUidOrScreenUid = uid;
        // For example, with the flag set and live uid "88", a request for "999999999" reads and
        // stores the view under "88", and isAdd receives "88".
        if (mNeedScreenAndLiveUid && !TextUtils.isEmpty(mLiveUid) && StringUtil.equals(uid, "999999999")) {
            liveUidOrScreenUid = mLiveUid;
        }
        T surfaceView = map.get(liveUidOrScreenUid);
        if (surfaceView == null) {
            surfaceView = createSurfaceView(mContext);
            map.put(liveUidOrScreenUid, surfaceView);
        }
        // isAdd fires on every call, including when an already stored view is returned.
        if (mSurfaceChangeListner != null) {
            mSurfaceChangeListner.isAdd(liveUidOrScreenUid);
        }
        return surfaceView;
    }


    public View addSufaceViewToParent(@Nullable ViewGroup suContainer, @Nullable String uid, int index) {
        T suface = getSurfaceView(suContainer.getContext(), uid);
        // A view can have only one parent, so it is detached first. Nothing moves if it is already
        // in this container, and an index of -1 appends it at the end.
        if (suface != null && suContainer != suface.getParent()) {
            clearToParent(suface);
            if (index == -1) {
                suContainer.addView(suface);
            } else {
                suContainer.addView(suface, index);
            }
        }
        return suface;
    }

    /**
     * 把视图从原父布局中移除
     */
    public static void clearToParent(View suface) {
        ViewParent parent = suface.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(suface);
        }
    }

    public abstract T createSurfaceView(Context mContext);


    public void setSurfaceChangeListner(SurfaceChangeListner surfaceChangeListner) {
        mSurfaceChangeListner = surfaceChangeListner;
    }

    public void removeSurfaceView(String uid) {
        // The key is used exactly as given, without the alias, and the listener is told only when
        // a view was actually removed.
        T remove = map == null ? null : map.remove(uid);
        if (remove == null) {
            return;
        }
        if (mSurfaceChangeListner != null) {
            mSurfaceChangeListner.isRemove(uid);
        }
        clearToParent(remove);
    }

    /**
     * 获取已存储的视图
     */
    public T getNotInitSurfaceView(String uid) {
        return map == null ? null : map.get(uid);
    }

    /**
     * 用新建的视图替换该uid原有的视图，保留其在父布局中的位置；
     * 原视图没有父布局时只移除存储
     */
    public void updateNewSurface(Context mContext, String uid) {
        T notInitSurfaceView = getNotInitSurfaceView(uid);
        if (notInitSurfaceView == null) {
            //没有存储视图,退出方法
            return;
        } else {
            ViewParent vParent = notInitSurfaceView.getParent();
            if (vParent == null) {
                // A stored view with no parent is just dropped from the map, and no replacement is
                // made.
                map.remove(uid);
                return;
            } else {
                ViewGroup vg = (ViewGroup) vParent;
                T newSuface = createSurfaceView(mContext);
                int count = vg.getChildCount();
                // Finds the old view's position so the new one takes its place; for example, an
                // old view at index 2 is removed and the new view is added at index 2.
                for (int i = 0; i < count; i++) {
                    View child = vg.getChildAt(i);
                    if (child == notInitSurfaceView) {
                        clearToParent(notInitSurfaceView);
                        vg.addView(newSuface, i);
                        map.put(uid, newSuface);
                        break;
                    }
                }
            }
        }
    }

    public void clear() {
        // Views are neither detached from their parents nor reported to the listener here.
        if (map != null) {
            map.clear();
            map = null;
        }
    }

    public boolean isNeedScreenAndLiveUid() {
        return mNeedScreenAndLiveUid;
    }

    public void setNeedScreenAndLiveUid(boolean needScreenAndLiveUid) {
        mNeedScreenAndLiveUid = needScreenAndLiveUid;
    }

    public void setLiveUid(String liveUid) {
        mLiveUid = liveUid;
    }

    public interface SurfaceChangeListner {

        void isAdd(String uid);

        void isRemove(String uid);
    }
}
