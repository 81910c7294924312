/*
 * Holds the fields every project shares, filled from server JSON by fastjson through @JSONField
 * names, and read by lists as a multi-type row keyed on the project type. Prices come out two
 * ways: getHandlePrice builds the display text once and caches it, and getNumberPrice parses the
 * amount to pay. Subclasses write their own fields into a Parcel after the fields here. The nested
 * lecturer data crosses the Parcel as JSON text.
 */
package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draveno.common.utils.WordUtil;
import com.draveno.inside.R;
import com.draveno.inside.busniess.ui.UIFactory;

import java.util.List;

/**
 * A project (content, course, live, package) as the server lists and details it. The project type
 * (JSON "type": 0 content, 1 course, 2..5 live, 1005 package) is also the row type of the lists;
 * paytype 1 is a paid project.
 */
public class ProjectBean implements Parcelable, MultiItemEntity {
    private String id;
    private String title;
    private String thumb;
    @JSONField(name = "type")
    private int projectType;
    /**
     * paytype and payMoney are protected so subclasses can read them directly; payMoney, when set,
     * takes precedence over price in getNumberPrice.
     */
    protected int paytype;
    private String price;
    protected String payMoney;
    /**
     * Cache for getHandlePrice. It is neither parcelled nor copied, so a restored or copied bean
     * builds it anew.
     */
    protected CharSequence handlePrice;
    protected boolean showActualPrice;
    private int isbuy;
    private int isseckill;
    @JSONField(name = "studys")
    private String studyCount;
    @JSONField(name = "des")
    private String introduce;
    @JSONField(name = "lecturer")
    private LecturerBean lecturerBean;
    private List<LecturerBean> tutor;
    @JSONField(name = "coupon")
    private List<String> couponTitle;
    @JSONField(name = "pinknum")
    private int pinkNum;
    @JSONField(name = "isvip")
    private int isShowVip;

    public ProjectBean() {
    }

    /**
     * Copies what a list row holds, for opening the detail of the project's own type.
     */
    public ProjectBean copyBaseInfo(ProjectBean from) {
        // Copies only the list-row fields; payMoney, the description, lecturers, coupons, pinkNum,
        // isShowVip and the cached price text stay as they were on this bean.
        id = from.id;
        title = from.title;
        thumb = from.thumb;
        projectType = from.projectType;
        paytype = from.paytype;
        price = from.price;
        isbuy = from.isbuy;
        isseckill = from.isseckill;
        studyCount = from.studyCount;
        // Returning this lets a caller write, for example, new CourseBean().copyBaseInfo(row); the
        // new bean then takes the row's own type.
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    @Override
    public int getItemType() {
        // Returns projectType unchanged, so row layouts are chosen by the JSON "type" value.
        return projectType;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * "已购买" once bought, the price of a paid project, else "免费".
     */
    public CharSequence getHandlePrice() {
        // Built on the first call and then kept, so the text reflects isbuy, paytype and price as
        // they were at that moment. Bought wins over paid: isbuy 1 with paytype 1 gives the bought
        // text, not the price.
        if (handlePrice == null) {
            if (ifBuy()) {
                handlePrice = WordUtil.getString(R.string.buyed);
            } else if (paytype == 1) {
                // createPrice prefixes ¥ and writes 0 for an empty price, so "19.9" becomes
                // "¥19.9".
                handlePrice = UIFactory.createPrice(getPrice());
            } else {
                handlePrice = WordUtil.getString(R.string.free);
            }
        }
        return handlePrice;
    }

    /**
     * The price to pay; 0 for a free project or one without a price.
     */
    public double getNumberPrice() {
        try {
            // Parses payMoney when set, else price, and only for paytype 1. With paytype 1,
            // payMoney null and price "29" the result is 29.0. Price "abc" throws
            // NumberFormatException and a null price throws NullPointerException; both are caught
            // below and give 0. Paytype 0 gives 0 without parsing.
            return paytype == 1 ? Double.parseDouble(payMoney != null ? payMoney : price) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean ifBuy() {
        // Only 1 counts as bought; 0 or any other value does not.
        return isbuy == 1;
    }

    public int getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(int isbuy) {
        this.isbuy = isbuy;
    }

    public int getIsseckill() {
        return isseckill;
    }

    public void setIsseckill(int isseckill) {
        this.isseckill = isseckill;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public LecturerBean getLecturerBean() {
        return lecturerBean;
    }

    public void setLecturerBean(LecturerBean lecturerBean) {
        this.lecturerBean = lecturerBean;
    }

    public List<LecturerBean> getTutor() {
        return tutor;
    }

    public void setTutor(List<LecturerBean> tutor) {
        this.tutor = tutor;
    }

    public List<String> getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(List<String> couponTitle) {
        this.couponTitle = couponTitle;
    }

    public int getPinkNum() {
        return pinkNum;
    }

    public void setPinkNum(int pinkNum) {
        this.pinkNum = pinkNum;
    }

    public int getIsShowVip() {
        return isShowVip;
    }

    public void setIsShowVip(int isShowVip) {
        this.isShowVip = isShowVip;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; subclasses read their own
     * after this constructor returns.
     */
    protected ProjectBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumb = in.readString();
        projectType = in.readInt();
        paytype = in.readInt();
        price = in.readString();
        payMoney = in.readString();
        isbuy = in.readInt();
        isseckill = in.readInt();
        studyCount = in.readString();
        introduce = in.readString();
        // The lecturer, tutors and coupon titles come back from JSON text, since they are written
        // as strings rather than as parcelables.
        lecturerBean = JSON.parseObject(in.readString(), LecturerBean.class);
        tutor = JSON.parseArray(in.readString(), LecturerBean.class);
        couponTitle = JSON.parseArray(in.readString(), String.class);
        pinkNum = in.readInt();
        isShowVip = in.readInt();
    }

    public static final Parcelable.Creator<ProjectBean> CREATOR = new Parcelable.Creator<ProjectBean>() {
        @Override
        public ProjectBean createFromParcel(Parcel in) {
            return new ProjectBean(in);
        }

        @Override
        public ProjectBean[] newArray(int size) {
            return new ProjectBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeInt(projectType);
        dest.writeInt(paytype);
        dest.writeString(price);
        dest.writeString(payMoney);
        dest.writeInt(isbuy);
        dest.writeInt(isseckill);
        dest.writeString(studyCount);
        dest.writeString(introduce);
        // The nested objects go in as JSON text, which LecturerBean needs because it is not
        // Parcelable.
        dest.writeString(JSON.toJSONString(lecturerBean));
        dest.writeString(JSON.toJSONString(tutor));
        dest.writeString(JSON.toJSONString(couponTitle));
        dest.writeInt(pinkNum);
        dest.writeInt(isShowVip);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
