/*
 * Shows the stored user's balance and a paged list of balance records through RxRefreshView, whose
 * DataListner asks getData for each page. Pages are cursor-based: each request sends the id of the
 * last record already in the adapter, or "0" for the first page. A "coin_change" event puts the
 * posted string in the balance text and reloads the list from the start, and the commit button
 * opens GetMoneyActivity.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.main.R;
import com.draveno.main.adapter.MyBalanceRecordAdapter;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.BalanceRecordBean;
import com.draveno.main.spread.view.activity.GetMoneyActivity;

import io.reactivex.Observable;

import java.util.List;

public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

    private TextView mAll;
    private Button mBtnCommit;
    private MyBalanceRecordAdapter mMyBalanceRecordAdapter;
    private RxRefreshView<BalanceRecordBean> mRxRefreshView;

    @Override
    public void init() {
        mAll = findViewById(R.id.all);
        mRxRefreshView = findViewById(R.id.refreshView);//刷新控件
        //设置余额
        String coin = CommonAppConfig.getUserBean().getCoin();
        // The starting balance is the cached user's coin value, formatted by UIFactory.appendUnit.
        mAll.setText(UIFactory.appendUnit(coin));
        // Starts with no data; rows arrive through RxRefreshView, which calls getData.
        mMyBalanceRecordAdapter = new MyBalanceRecordAdapter(null);
        mRxRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this, 0));
        mRxRefreshView.setAdapter(mMyBalanceRecordAdapter);
        mRxRefreshView.setNoDataTip("暂无余额明细");
        mRxRefreshView.setDataListner(new RxRefreshView.DataListner<BalanceRecordBean>() {
            @Override
            public Observable<List<BalanceRecordBean>> loadData(int page) {
                return getData(page);
            }

            @Override
            public void compelete(List<BalanceRecordBean> data) {

            }

            @Override
            public void error(Throwable e) {

            }
        });
        // Loads the first page.
        mRxRefreshView.initData();

        mBtnCommit = findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);

        LiveEventBus
                .get("coin_change", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        if (mAll != null) {
                            mAll.setText(s);
                        }
                        if (mRxRefreshView != null) {
                            mRxRefreshView.initData();
                        }
                    }
                });
    }

    /*
       如果是第一页的参数是0
       否则参数是上一页的最后一个的id
    */
    private Observable<List<BalanceRecordBean>> getData(int page) {
        // Example: page 1 always sends "0", even when the adapter still holds rows from an earlier
        // load; page 2 after a page whose last record has id "57" sends "57".
        BalanceRecordBean lastData = mMyBalanceRecordAdapter.getLastData();
        String flag = lastData != null ? lastData.getId() : "0";
        if (page <= 1) {
            flag = "0";
        }
        return MainAPI
                .getBalanceList(flag)
                .compose(bindToLifecycle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_balance;
    }

    @Override
    public void onClick(View v) {
        // Only the commit button registers this listener, so every click opens the withdrawal
        // screen.
        startActivity(GetMoneyActivity.class);
    }
}
