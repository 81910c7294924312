/*
 * Runs the login screen, which offers password login and verification-code login as two pages in a
 * pager that can't be swiped, switched by indicator tabs, plus an optional row of third-party
 * login types. Both pages share one agreement checkbox state (mChecked) and mirror each other's
 * checkbox. Password, code and third-party logins all report to one DialogObserver, which stores
 * the user, token and grade, posts a "login" event and finishes the activity. The injected status
 * hides registration and third-party login when it is nonzero, and is passed to the pages and to
 * the stored login info. Parameters from the install trace become the invite code.
 */
package com.draveno.main.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.CommonAppContext;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.bean.UserBean;
import com.draveno.common.custom.CheckImageView;
import com.draveno.common.custom.MyViewPager;
import com.draveno.common.interfaces.OnItemClickListener;
import com.draveno.common.mob.LoginData;
import com.draveno.common.mob.MobBean;
import com.draveno.common.mob.MobCallback;
import com.draveno.common.mob.MobLoginUtil;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.RouteUtil;
import com.draveno.common.utils.SpUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.adapter.LoginTypeAdapter;
import com.draveno.main.adapter.MainNavigatorAdapter;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.StudyStageBean;
import com.draveno.main.view.proxy.login.BaseLoginProxy;
import com.draveno.main.view.proxy.login.PasswordLoginProxy;
import com.draveno.main.view.proxy.login.VerifiCodeLoginProxy;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@Route(path = "/main/LoginActivity")
public class LoginActivity extends BaseActivity implements OnItemClickListener<MobBean> {

    @BindView(R2.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R2.id.btn_register)
    TextView mBtnRegister;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.viewPager)
    MyViewPager mViewPager;
    @BindView(R2.id.rootView)
    ViewGroup mRootView;

    private MobLoginUtil mLoginUtil;
    private String mInstallData;
    /**
     * Filled from the "status" extra by ARouter.inject and stays 0 when the extra is absent; must
     * be injected before initLoginPager and initThirdData read it.
     */
    @Autowired
    int status;

    private DialogObserver<Data<JSONObject>> mLoginSuccObserver;
    private VerifiCodeLoginProxy mVerifiCodeLoginProxy;
    private PasswordLoginProxy mPasswordLoginProxy;
    /**
     * Shared agreement state from whichever page's checkbox was tapped last; it gates code login,
     * password login and third-party login.
     */
    private boolean mChecked;

    /**
     * Starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK empties
     * that task first, so login is left as its only screen.
     */
    public static void forward() {
        Intent intent = new Intent(CommonAppContext.sInstance, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        // Must run first, because the two init methods below read status.
        ARouter.getInstance().inject(this);
        // Top padding equals the status bar height, which keeps the content below it.
        int top = CommonAppConfig.statuBarHeight();
        int padding = DpUtil.dp2px(20);
        mRootView.setPadding(padding, top, padding, 0);
        // Pages change only through the indicator tabs.
        mViewPager.setCanScroll(false);
        initLoginPager();
        initThirdData();

        // Parameters carried by the install link are passed on as the invite code
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                // Also kept for loginByThird, which sends it as the invite code; until this
                // callback runs it is null.
                mInstallData = appData.paramsData;
                if (mVerifiCodeLoginProxy != null) {
                    mVerifiCodeLoginProxy.setInviteCode(mInstallData);
                }
                if (mPasswordLoginProxy != null) {
                    mPasswordLoginProxy.setInviteCode(mInstallData);
                }
            }

            // Errors are ignored, so the invite code stays unset.
            @Override
            public void onError(int i, String s) {

            }
        });


    }

    private void initThirdData() {
        // With a nonzero status the register button is hidden but keeps its space, no third-party
        // list is built, and mLoginUtil stays null, so onItemClick returns early.
        if (status!=0){
            mBtnRegister.setVisibility(View.INVISIBLE);
            return;
        }
        ConfigBean bean = CommonAppConfig.getConfig();
        if (bean != null) {
            String loginType = bean.getLoginType();
            // The list of types comes from the config's loginType string; an empty list leaves the
            // row without an adapter and mLoginUtil null.
            List<MobBean> list = MobBean.getLoginTypeList(loginType);
            if (ListUtil.haveData(list)) {
                mRecyclerView = findViewById(R.id.recyclerView);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                LoginTypeAdapter adapter = new LoginTypeAdapter(mContext, list);
                adapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(adapter);
                mLoginUtil = new MobLoginUtil();
            }

        }
    }


    private void initLoginPager() {
        // Title order must match proxyList below: page 0 is password, page 1 is code.
        String[] titles = new String[]{getString(R.string.pwd_login), getString(R.string.code_login)};
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new MainNavigatorAdapter(titles, this, mViewPager));
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // The code page's filter shows a toast when the agreement is unchecked; the password
        // page's filter only returns mChecked.
        mVerifiCodeLoginProxy = new VerifiCodeLoginProxy() {
            @Override
            public boolean isFilter() {
                return checkAllowTip();
            }
        };
        mVerifiCodeLoginProxy.setmStatus(status);
        // Checking on one page copies the state to the other page, so the two checkboxes always
        // agree.
        mVerifiCodeLoginProxy.setOnCheckClickListner(new CheckImageView.OnCheckClickListner() {
            @Override
            public void onCheckClick(CheckImageView view, boolean checked) {
                mChecked = checked;
                if (mPasswordLoginProxy != null) {
                    mPasswordLoginProxy.setChecked(checked);
                }
            }
        });
        mPasswordLoginProxy = new PasswordLoginProxy() {
            @Override
            public boolean isFilter() {
                return mChecked;
            }
        };
        mPasswordLoginProxy.setmStatus(status);
        mPasswordLoginProxy.setOnCheckClickListner(new CheckImageView.OnCheckClickListner() {
            @Override
            public void onCheckClick(CheckImageView view, boolean checked) {
                mChecked = checked;
                if (mVerifiCodeLoginProxy != null) {
                    mVerifiCodeLoginProxy.setChecked(checked);
                }
            }
        });
        // One observer serves all three login paths, and each success goes to loginingSucc.
        mLoginSuccObserver = new DialogObserver<Data<JSONObject>>(this) {
            @Override
            public void onNextTo(Data<JSONObject> jsonObjectData) {
                loginingSucc(jsonObjectData);
            }
        };
        mVerifiCodeLoginProxy.setDataDefaultObserver(mLoginSuccObserver);
        mPasswordLoginProxy.setDataDefaultObserver(mLoginSuccObserver);
        List<BaseLoginProxy> proxyList = ListUtil.asList(mPasswordLoginProxy, mVerifiCodeLoginProxy);
        ViewProxyPageAdapter adapter = new ViewProxyPageAdapter(getViewProxyMannger(), proxyList);
        mViewPager.setAdapter(adapter);
    }

    private boolean checkAllowTip() {
        if (!mChecked) {
            // Asks the user to accept the agreements.
            ToastUtil.show("请阅读并同意相关协议");
        }
        return mChecked;
    }

    private void loginingSucc(Data<JSONObject> data) {
        // The server message is shown for success and failure alike.
        ToastUtil.show(data.getMsg());
        // A refused login (wrong password or code) carries no user: only its message is shown.
        if (data.getCode() != 0) {
            return;
        }
        // The info object holds the user fields plus token, gradeid, gradename and isreg.
        JSONObject obj = data.getInfo_0();
        UserBean u = JSON.toJavaObject(obj, UserBean.class);
        String uid = u.getId();
        String token = obj.getString("token");
        CommonAppConfig.setUserBean(u);
        CommonAppConfig.setLoginInfo(uid, token, true, status);
        CommonAppConfig.setmStatus(String.valueOf(status));
        String gradeid = obj.getString("gradeid");
        String grade = obj.getString("gradename");
        // fastjson's getIntValue gives 0 when "isreg" is missing.
        SpUtil.getInstance().setIntegerValue("isreg",obj.getIntValue("isreg"));
        // Posts true for a normal login (status 0) and false otherwise.
        LiveEventBus.get("login").post(status==0);
        // A gradeid of "0" means no grade is set, so a default grade is fetched; otherwise the
        // returned grade is stored.
        if (StringUtil.equals(gradeid,"0")){
            getDefaultGrade();
        }else {
            CommonAppConfig.setGradeName(grade);
            CommonAppConfig.setGradeId(gradeid);
        }
        // Finishes in both grade branches, so the default grade may arrive after the activity has
        // closed.
        finish();
    }

    private void getDefaultGrade() {
        // finish() runs right after the call, so the request is not tied to this activity's
        // lifecycle: the grade is stored when the answer comes.
        MainAPI.getDefaultGrade().subscribe(new DefaultObserver<StudyStageBean>() {
            @Override
            public void onNext(StudyStageBean studyStageBean) {
                CommonAppConfig.setGradeName(studyStageBean.getName());
                CommonAppConfig.setGradeId(studyStageBean.getId(),true);

            }
        });
    }



    @OnClick(R2.id.btn_register)
    public void toRegister() {
        // The register screen gets the same status this screen was opened with.
        RouteUtil.forwardRegister(status);
    }

    @Override
    public void onItemClick(MobBean bean, int position) {
        // The agreement check comes first, so the toast shows even when third-party login isn't
        // set up.
        if (!checkAllowTip()) {
            return;
        }
        if (mLoginUtil == null) {
            return;
        }
        Dialog dialog = DialogUitl.loginAuthDialog(mContext);
        dialog.show();
        // onSuccess doesn't dismiss the dialog; only onError, onCancel and onFinish do.
        mLoginUtil.execute(bean.getType(), new MobCallback() {
            @Override
            public void onSuccess(Object o) {
                // A null result is dropped without a login request.
                if (o != null) {
                    LoginData data = (LoginData) o;
                    loginByThird(data);
                }
            }

            @Override
            public void onError() {
                DialogUitl.dismiss(dialog);
            }

            @Override
            public void onCancel() {
                DialogUitl.dismiss(dialog);
            }

            @Override
            public void onFinish() {
                DialogUitl.dismiss(dialog);
            }
        });
    }

    private void loginByThird(LoginData loginData) {
        if (mLoginSuccObserver != null) {
            // Points the shared observer at this activity before it is reused for the third-party
            // request.
            mLoginSuccObserver.setContext(this);
        }
        // The request is disposed when the activity is destroyed.
        MainAPI.loginByThird(loginData.getOpenID(), loginData.getNickName(), loginData.getAvatar(), mInstallData, loginData.getFlag())
                .compose(bindUntilOnDestoryEvent())
                .subscribe(mLoginSuccObserver);
    }



}
