/*
 * The caller sets the image size and the advert before the popup is shown, because onCreate reads
 * all three. onCreate sizes the ImageView, loads the thumb with Glide and wires the image and the
 * close button. Both taps dismiss the popup; a tap on the image first opens href.
 */
package com.draveno.main.spread.view.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.main.R;
import com.draveno.main.spread.bean.AdvertBean;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The start-up advert: its image at most 80% of the screen wide, kept in proportion. A tap on the
 * image opens the advert's page.
 */
public class AdvertPop extends CenterPopupView {
    private int mImgWidth;
    private int mImgHeight;
    private AdvertBean mAdvert;

    public AdvertPop(@NonNull Context context) {
        super(context);
    }

    public void setImgWidth(int imgWidth) {
        mImgWidth = imgWidth;
    }

    public void setImgHeight(int imgHeight) {
        mImgHeight = imgHeight;
    }

    public void setAdvert(AdvertBean advert) {
        mAdvert = advert;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.main_pop_advert;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView imageView = findViewById(R.id.img_advert);
        // The width is the smaller of the image's own width and four fifths of the window; for
        // example, a 1000 px image on a 1080 px window gets 864.
        int width = Math.min(mImgWidth, CommonAppConfig.getWindowWidth() * 4 / 5);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        // The height keeps the image's ratio: a 1000 by 1500 image at width 864 gets 864 * 1500 /
        // 1000 = 1296. A zero image width takes the height from the width instead, so no division
        // by zero happens.
        params.height = mImgWidth == 0 ? width : width * mImgHeight / mImgWidth;
        imageView.setLayoutParams(params);
        Glide.with(imageView).load(mAdvert.getThumb()).into(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.forward(getContext(), mAdvert.getHref());
                dismiss();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
