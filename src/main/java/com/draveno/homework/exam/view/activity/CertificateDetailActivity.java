/*
 * Shows a certificate image loaded from the "data" extra and lets the user save it to the album or
 * share it. The image is saved at most once: `save` stores the resulting path in `mSavePath`, and
 * later saves only show a toast. Sharing opens a `SharePop` whose listener trims the last option
 * from its list; choosing an option saves first, then shares the local file at `mSavePath`.
 */
package com.draveno.homework.exam.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.mob.MobBean;
import com.draveno.common.mob.MobCallback;
import com.draveno.common.mob.MobShareUtil;
import com.draveno.common.mob.ShareData;
import com.draveno.common.utils.ClickUtil;
import com.draveno.common.utils.ImageUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.homework.R;
import com.draveno.homework.R2;
import com.draveno.inside.pop.SharePop;

import java.util.List;

public class CertificateDetailActivity extends BaseActivity {

    @BindView(R2.id.img_thumb)
    ImageView mImgThumb;

    /**
     * Created on first share and reused for every later share.
     */
    private MobShareUtil mMobShareUtil;
    /**
     * Null until the first save; afterwards it acts as the "already saved" flag for both save and
     * share.
     */
    private String mSavePath;
    private SharePop mSharePop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_certificate_detail;
    }

    @Override
    public void init() {
        setTabTitle("考试证书");
        ImgLoader.display(this,getIntent().getStringExtra("data"),mImgThumb);


    }


    @OnClick({R2.id.btn_share})
    public void share(View view) {
        // A new popup is built only when none exists or the previous one is no longer showing,
        // which prevents stacked popups.
        if (mSharePop == null || !mSharePop.isShow()) {
            mSharePop = new SharePop(CertificateDetailActivity.this);
            mSharePop.setActionListener(new SharePop.ActionListener() {
                @Override
                public void onItemClick(String type) {
                    share(type);
                }

                @Override
                public void modify(List<MobBean> list) {
                    list.remove(list.size() - 1);
                }
            });
            mSharePop.setTitleTip("分享证书");
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asCustom(mSharePop)
                    .show();
        }
    }

    private void share(String type) {
        // Saving first guarantees the share uses the album copy, whether or not the user pressed
        // save before.
        save();
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        ShareData data = new ShareData();
        data.setLocalPath(mSavePath);
        mMobShareUtil.execute(type, data, new MobCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    @OnClick({R2.id.btn_save})
    public void saveCertificate() {
        // `ClickUtil.canClick` throttles repeated taps before any saving work starts.
        if (!ClickUtil.canClick()) {
            return;
        }
        if (mSavePath != null) {
            ToastUtil.show("已保存至相册");
            return;
        }
        save();
    }

    private void save() {
        if (mSavePath == null) {
            // Renders the image view to a bitmap, so it saves what is displayed; the millisecond
            // timestamp gives each file a distinct name.
            mSavePath = ImageUtil.saveAlbum(CertificateDetailActivity.this, ImageUtil.convertViewToBitmap2(mImgThumb), System.currentTimeMillis() + "_certicate.jpg");
        }
    }

    /**
     * The "data" value is passed to `ImgLoader.display` as the image source.
     */
    public static void forward(Context context, String data) {
        Intent intent = new Intent(context, CertificateDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

}
