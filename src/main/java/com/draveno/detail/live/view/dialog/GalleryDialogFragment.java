package com.draveno.detail.live.view.dialog;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.detail.R;
import com.draveno.detail.view.proxy.DialogViewProxy;
import com.draveno.inside.bean.GalleryBean;

import java.util.List;

/**
 * Pictures full screen, starting at the given one; a tap on a picture shows the next and closes
 * the dialog after the last.
 */
public class GalleryDialogFragment extends ContainerFullDialogFragment {

    public void setGalleryViewProxy(List<GalleryBean> list, int position, BaseProxyMannger mannger) {
        setViewProxy(new GalleryViewProxy(list, position), mannger);
    }

    static class GalleryViewProxy extends DialogViewProxy {
        private final List<GalleryBean> mList;
        private int mPosition;

        GalleryViewProxy(List<GalleryBean> list, int position) {
            mList = list;
            mPosition = position;
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_gallery;
        }

        @Override
        protected boolean shouldBindButterKinfe() {
            return false;
        }

        @Override
        protected void initView(ViewGroup parent) {
            super.initView(parent);
            ImageView image = findViewById(R.id.img_thumb);
            ImgLoader.display(getActivity(), mList.get(mPosition).getThumb(), image);
            image.setOnClickListener(v -> {
                if (++mPosition < mList.size()) {
                    ImgLoader.display(getActivity(), mList.get(mPosition).getThumb(), image);
                } else {
                    dismiss();
                }
            });
        }
    }
}
