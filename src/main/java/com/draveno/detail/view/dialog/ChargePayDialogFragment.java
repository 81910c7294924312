/*
 * Shows a bottom panel where the user picks a payment method and passes the choice back to the
 * host. The host sets the coin and money strings and a listener before the dialog is shown.
 * onActivityCreated writes those strings into the layout and requests the payment methods from
 * DetailApi, and it builds the list adapter only when a non-null list arrives. The charge button
 * hands the adapter's checked entry to the listener and closes the dialog, while the close button
 * only dismisses it.
 */
package com.draveno.detail.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draveno.common.bean.CoinPayBean;
import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.adapter.ChatChargePayAdapter;
import com.draveno.detail.api.DetailApi;

import java.util.List;

/**
 * 支付方式弹窗
 */

public class ChargePayDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private List<CoinPayBean> mPayList;
    private String mCoinString;
    private String mMoneyString;
    private ActionListener mActionListener;
    private RecyclerView mRecyclerView;
    private ChatChargePayAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_charge_pay;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        // Full width, content height and bottom gravity make the dialog sit as a panel along the
        // bottom edge of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_charge).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        TextView coin = findViewById(R.id.coin);
        TextView money = findViewById(R.id.money);
        coin.setText(mCoinString);
        // The formatted value overwrites the stored string, so mMoneyString holds the formatted
        // form from here on.
        mMoneyString = StringUtil.getFormatFloat(mMoneyString);
        money.setText(mMoneyString);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The list arrives asynchronously, so mAdapter stays null until the response comes and the
        // charge button does nothing before then.
        getPayList();
    }


    private void getPayList() {
        DetailApi.getPayList().compose(this.<List<CoinPayBean>>bindToLifecycle()).subscribe(new DefaultObserver<List<CoinPayBean>>() {
            @Override
            public void onNext(List<CoinPayBean> list) {
                // The server list replaces anything stored by setPayList, and a null response
                // leaves the RecyclerView without an adapter.
                mPayList = list;
                if (mPayList != null) {
                    mAdapter = new ChatChargePayAdapter(mContext, mPayList);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close) {
            dismiss();

        } else if (id == R.id.btn_charge) {
            charge();

        }
    }

    private void charge() {
        // Both are required: without an adapter there is nothing to choose from, and without a
        // listener the choice has nowhere to go.
        if (mAdapter == null || mActionListener == null) {
            return;
        }
        if (mAdapter.getCheckedPayBean() == null) {
            ToastUtil.show(R.string.wallet_tip_1);
            return;
        }
        // The listener is called before dismiss, so the host gets the chosen bean while the dialog
        // still exists.
        mActionListener.onChargeClick(mAdapter.getCheckedPayBean());
        dismiss();
    }



    /**
     * Marks only the first entry as checked, so a list of three becomes checked, unchecked,
     * unchecked. payList must not be null because size() is read directly, and an empty list is
     * stored unchanged.
     */
    public void setPayList(List<CoinPayBean> payList) {
        int size = payList.size();
        for (int i = 0; i < size; i++) {
            payList.get(i).setChecked(i == 0);
        }
        mPayList = payList;
    }

    public void setCoinString(String coinString) {
        mCoinString = coinString;
    }

    public void setMoneyString(String moneyString) {
        mMoneyString = moneyString;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener means no charge click after destruction reaches the host.
        mActionListener = null;
        super.onDestroy();
    }

    public interface ActionListener {
        void onChargeClick(CoinPayBean coinPayBean);
    }
}
