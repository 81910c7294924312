/*
 * Opens a content page from a ContentBean passed as the "data" extra. It titles the page from the
 * bean and shows a trial note formatted with the "trialval" extra.
 */
package com.draveno.detail.content.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.draveno.common.activity.BaseActivity;
import com.draveno.detail.R;
import com.draveno.inside.bean.ContentBean;

/**
 * 知识付费内容页；试看时只能看 trialval 给出的部分
 */
public class ContentDetailActivity extends BaseActivity {

    /**
     * Packs both extras that init reads. The bean goes in as a Parcelable because init reads it
     * back with getParcelableExtra.
     */
    public static void forwardByTrip(Context context, ContentBean bean, String trialval) {
        Intent intent = new Intent(context, ContentDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("trialval", trialval);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_detail;
    }

    @Override
    public void init() {
        ContentBean bean = getIntent().getParcelableExtra("data");
        setTabTitle(bean.getTitle());
        ((TextView) findViewById(R.id.tv_trial)).setText(getString(R.string.content_trial, getIntent().getStringExtra("trialval")));
    }
}
