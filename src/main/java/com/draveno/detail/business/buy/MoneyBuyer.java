/*
 * Drives a paid or free purchase of a list of project beans. Callers first set address, method,
 * points, coupon and group-buy data through the setters, and optionally a total price, and then
 * call buy. A positive total opens a payment-choice dialog. Any other total sends a zero-payment
 * request instead. Both paths call getPayMessage, which posts the stored fields with a JSON goods
 * list built from the beans. For third-party payments the server reply configures the shared
 * PayPresenter. clear releases the activity and the presenter.
 */
package com.draveno.detail.business.buy;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.CoinPayBean;
import com.draveno.common.pay.PayCallback;
import com.draveno.common.pay.PayPresenter;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.R;
import com.draveno.detail.api.DetailApi;
import com.draveno.detail.view.dialog.ChargePayDialogFragment;
import com.draveno.inside.bean.ProjectBean;

import io.reactivex.Observable;

import java.util.List;

public class MoneyBuyer implements IBuyer {
    protected FragmentActivity mContext;
    private int mIsPink;
    protected String mAddressId;
    private String mCouponId;
    protected String mIntegral;
    protected int mMethod;
    private String mPinkId;
    private String mPinkNum;
    /**
     * Set by buy and read later by getGoodsData and getGoodsPrice, so those must run after buy.
     */
    private List<? extends ProjectBean> mProjectBeanList;

    private String mMsg;
    /**
     * A value of -1 means no total was set. getGoodsPrice then sums the bean prices, while buy
     * treats it like any non-positive total and takes the free path.
     */
    protected double mTotalPrice = -1;

    protected PayPresenter mPayPresenter;

    /**
     * The presenter is built with the same activity, so a null activity is passed through to it as
     * well.
     */
    public MoneyBuyer(@Nullable FragmentActivity context) {
        this.mContext = context;
        mPayPresenter = new PayPresenter(context);
    }

    @Override
    public void buy(List<? extends ProjectBean> beanList, final IBuyer.Listner listner) {
        if (beanList != null && mContext != null) {
            mProjectBeanList = beanList;
            // A total of 12.5 opens the dialog with the string "12.5". A total of 0 or the default
            // -1 goes straight to the free request with no dialog.
            if (mTotalPrice > 0) {
                openChargePayDialog(String.valueOf(mTotalPrice), listner);
            } else {
                onChargeClickByFree(listner);
            }
        }
    }

    public void openChargePayDialog(String moneyStr, final IBuyer.Listner listner) {
        ChargePayDialogFragment fragment = new ChargePayDialogFragment();
        fragment.setMoneyString(moneyStr);
        fragment.setActionListener(new ChargePayDialogFragment.ActionListener() {

            @Override
            public void onChargeClick(CoinPayBean bean) {
                MoneyBuyer.this.onChargeClick(bean, listner);
            }
        });
        // Requires a non-null activity; buy checks this, but a direct call after clear does not.
        fragment.show(mContext.getSupportFragmentManager());
    }

    private void onChargeClickByFree(final IBuyer.Listner listner) {
        // The free path sends pay id "0" and never touches the PayPresenter.
        getPayMessage("0").subscribe(new DialogObserver<Data<JSONObject>>(mContext) {
            @Override
            public void onNextTo(Data<JSONObject> data) {
                // The server message is shown on both success and failure. A non-zero code is
                // passed to the listener unchanged.
                ToastUtil.show(data.getMsg());
                int code = data.getCode();
                if (code != 0) {
                    if (listner != null) {
                        listner.onError(code);
                    }
                    return;
                }
                if (listner != null) {
                    listner.onSuccess();
                }
            }
        });
    }

    @Override
    public void clear() {
        // After clear, buy does nothing and onChargeClick reports error 0, because both check the
        // fields nulled here.
        mContext = null;
        if (mPayPresenter != null) {
            mPayPresenter.release();
            mPayPresenter = null;
        }
        // Cancels pending requests registered under the "ExamQuestionBean" tag in the shared
        // request manager.
        RequestFactory.getRequestManager().cancle("ExamQuestionBean");
    }

    public void onChargeClick(final CoinPayBean coinPayBean, final IBuyer.Listner listner) {
        // A released presenter or a dialog that returned no choice is reported as error code 0.
        if (mPayPresenter == null || coinPayBean == null) {
            if (listner != null) {
                listner.onError(0);
            }
            return;
        }
        getPayMessage(coinPayBean.getId())
                .subscribe(new DefaultObserver<Data<JSONObject>>() {

                    @Override
                    public void onNext(Data<JSONObject> data) {
                        int code = data.getCode();
                        if (code != 0) {
                            ToastUtil.show(data.getMsg());
                        }

                        // With code 0, pay id "5" finishes immediately without any third-party SDK
                        // step.
                        if (code == 0 && StringUtil.equals("5", coinPayBean.getId())) {
                            if (listner != null) {
                                listner.onSuccess();
                            }
                            return;
                        }

                        // Code 970 ends the flow with an error. Other codes continue to the
                        // payment setup below.
                        if (code == 970) {
                            if (listner != null) {
                                listner.onError(code);
                            }
                            return;
                        }

                        // The info object must hold "orderid" plus "ali" and "wx" objects. Each
                        // SDK's credentials are read from its own sub-object.
                        JSONObject obj = data.getInfo_0();
                        String orderId = obj.getString("orderid");
                        JSONObject aliPayData = obj.getJSONObject("ali");
                        JSONObject wxPayData = obj.getJSONObject("wx");
                        mPayPresenter.setAliPartner(aliPayData.getString("partner"));
                        mPayPresenter.setAliSellerId(aliPayData.getString("seller_id"));
                        mPayPresenter.setAliPrivateKey(aliPayData.getString("key"));
                        mPayPresenter.setWxAppID(wxPayData.getString("appid"));

                        // The callback is set before pay2, so the result of this payment goes to
                        // this listener. A failed payment is reported as -2.
                        mPayPresenter.setPayCallback(new PayCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.show(R.string.pay_success);
                                if (listner != null) {
                                    listner.onSuccess();
                                }
                            }

                            @Override
                            public void onFailed() {
                                if (listner != null) {
                                    listner.onError(-2);
                                }
                            }
                        });
                        // The amount comes from getGoodsPrice, which is the set total when there
                        // is one and otherwise the summed bean prices.
                        mPayPresenter.pay2(coinPayBean.getId(), getGoodsPrice(), WordUtil.getString(R.string.goods), wxPayData, orderId);
                    }
                });
    }

    public Observable<Data<JSONObject>> getPayMessage(String payId) {
        // Every stored field set through the setters travels with each request, whichever pay id
        // is used.
        String goodsInfo = getGoodsData();
        return DetailApi.getPayMessage(payId, mAddressId, mMethod, goodsInfo, mIntegral, mCouponId,
                mIsPink, mPinkId, mPinkNum);
    }

    private String getGoodsData() {
        JSONArray jsonArray = new JSONArray();
        if (mProjectBeanList != null) {
            for (ProjectBean bean : mProjectBeanList) {
                JSONObject shopJson = new JSONObject();
                // Project type 1005 is sent as goods type 1, and every other type as 0.
                if (bean.getProjectType() == 1005) {
                    shopJson.put("type", 1);
                } else {
                    shopJson.put("type", 0);
                }
                //2及以上记为1，1记为0
                int isseckill = bean.getIsseckill();
                // Values below 1 pass through unchanged, so 3 becomes 1, 1 becomes 0, and 0 stays
                // 0.
                if(isseckill >= 2) {
                    isseckill = 1;
                } else if(isseckill == 1) {
                    isseckill = 0;
                }
                shopJson.put("typeid", bean.getId());
                shopJson.put("isseckill", isseckill);
                jsonArray.add(shopJson);
            }
        }
        return jsonArray.toJSONString();
    }

    public String getGoodsPrice() {
        // Any set total, even 0, is returned as is. Only the -1 default falls through to summing.
        if (mTotalPrice != -1) {
            return Double.toString(mTotalPrice);
        }

        double res = 0;
        for (ProjectBean bean : mProjectBeanList) {
            res += bean.getNumberPrice();
        }
        // A sum of -4.0 is clamped to 0 and returned as "0.0".
        if (res < 0) {
            res = 0;
        }

        return Double.toString(res);
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * These three values are sent unchanged on every pay request until they are set again.
     */
    public void setPinkData(String pinkId, int isPink, String pinkNum) {
        this.mPinkId = pinkId;
        this.mIsPink = isPink;
        this.mPinkNum = pinkNum;
    }

    public void setCouponId(String couponId) {
        this.mCouponId = couponId;
    }

    public void setIntegral(String integral) {
        this.mIntegral = integral;
    }

    public void setAddressId(String addressId) {
        this.mAddressId = addressId;
    }

    public void setMethod(int method) {
        this.mMethod = method;
    }

    /**
     * Must be called before buy to select the dialog path; without it buy always takes the free
     * path.
     */
    public void setTotalPrice(double totalPrice) {
        this.mTotalPrice = totalPrice;
    }
}
