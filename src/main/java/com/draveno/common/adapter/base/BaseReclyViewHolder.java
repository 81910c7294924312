package com.draveno.common.adapter.base;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.draveno.common.glide.ImgLoader;

/**
 * Row holder of the app's adapters: adds image loading, child click listeners and a position set
 * by adapters that are not RecyclerView adapters.
 */
public class BaseReclyViewHolder extends BaseViewHolder {
    private int mObjectPosition;

    public BaseReclyViewHolder(View view) {
        super(view);
    }

    public BaseReclyViewHolder setImageUrl(String url, int viewId) {
        setImageUrl(getView(viewId), url);
        return this;
    }

    public void setImageUrl(ImageView imageView, String url) {
        ImgLoader.display(itemView.getContext(), url, imageView);
    }

    public void setOnChildClickListner(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public int getObjectPosition() {
        return mObjectPosition;
    }

    public void setObjectPosition(int objectPosition) {
        mObjectPosition = objectPosition;
    }
}
