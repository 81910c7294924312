package com.draveno.inside.widet.linear;

import android.util.SparseArray;
import android.view.View;

import java.util.LinkedList;

/**
 * Row views that a PoolLinearListView took off the screen, kept by layout for reuse.
 */
public class ListPool {
    private final SparseArray<LinkedList<View>> mViews = new SparseArray<>();

    public void put(int layoutId, View view) {
        LinkedList<View> views = mViews.get(layoutId);
        if (views == null) {
            views = new LinkedList<>();
            mViews.put(layoutId, views);
        }
        views.add(view);
    }

    /**
     * A pooled view of this layout, or null when there is none.
     */
    public View get(int layoutId) {
        LinkedList<View> views = mViews.get(layoutId);
        return views == null ? null : views.poll();
    }
}
