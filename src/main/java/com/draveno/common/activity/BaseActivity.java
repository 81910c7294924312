/*
 * Base class for the app's screens. onCreate sets the layout, binds views, creates the view proxy
 * manager and registers the activity before it hands over to the subclass's init. Activity results
 * and finish are passed on to the proxy manager. onDestroy emits on a subject that ends every Rx
 * stream bound through bindToLifecycle, then releases the proxies and bindings and unregisters the
 * activity.
 */
package com.draveno.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.R;
import com.draveno.common.business.acmannger.ActivityMannger;
import com.draveno.common.proxy.ViewProxyMannger;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.subjects.BehaviorSubject;

/**
 * onCreate 中依次：加载 getLayoutId()、ButterKnife 绑定、创建视图代理管理器、登记到 ActivityMannger、init()。
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected ViewProxyMannger mViewProxyMannger;
    private Unbinder mUnbinder;
    /**
     * Emits once, in onDestroy; RxLifecycle ends bound streams on the first value it sees.
     */
    private final BehaviorSubject<Boolean> mDestroySubject = BehaviorSubject.create();

    public abstract int getLayoutId();

    public abstract void init();

    protected boolean shouldBindButterKinfe() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up the annotated views
        // in it.
        setContentView(getLayoutId());
        mContext = this;
        if (shouldBindButterKinfe()) {
            mUnbinder = ButterKnife.bind(this);
        }
        // Created before init, so subclasses can already use it there.
        mViewProxyMannger = new ViewProxyMannger(this);
        ActivityMannger.getInstance().addActivity(this);
        init();
    }

    public ViewProxyMannger getViewProxyMannger() {
        return mViewProxyMannger;
    }

    /**
     * 订阅在 onDestroy 时结束
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(mDestroySubject);
    }

    public <T> LifecycleTransformer<T> bindUntilOnDestoryEvent() {
        return RxLifecycle.bind(mDestroySubject);
    }

    /**
     * 设置标题栏（common_tv_title）的文字，返回键（common_btn_back）关闭页面；布局中没有时什么也不做
     */
    public void setTabTitle(String title) {
        TextView tvTitle = findViewById(R.id.common_tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View btnBack = findViewById(R.id.common_btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> finish());
        }
    }

    public void setTabTitle(int resId) {
        setTabTitle(getString(resId));
    }

    /**
     * 页面顶部留出状态栏的高度
     */
    public void setDefaultStatusBarPadding() {
        // The first child of the content frame is the root inflated by setContentView; only its
        // top padding is replaced, and the other three sides are kept.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        root.setPadding(root.getPaddingLeft(), CommonAppConfig.statuBarHeight(), root.getPaddingRight(), root.getPaddingBottom());
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mViewProxyMannger.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // isFinishing makes a second call to finish skip onFinish; the null check covers a finish
        // that comes before onCreate has created the manager.
        if (!isFinishing() && mViewProxyMannger != null) {
            mViewProxyMannger.onFinish();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Emitted first, so bound subscriptions end before the proxies and view bindings they may
        // touch are torn down.
        mDestroySubject.onNext(true);
        if (mViewProxyMannger != null) {
            mViewProxyMannger.onDestroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        ActivityMannger.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
