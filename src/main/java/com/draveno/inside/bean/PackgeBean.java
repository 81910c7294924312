/*
 * Describes a course package: a ProjectBean that carries its teachers, a course count, a package
 * price and a raw array of contained courses, with the JSON keys "teacher" and "price" mapped onto
 * fields. The lesson label, the project list and the display price are each computed once and then
 * cached in a field. The setters do not clear these caches, so later changes to nums, courses or
 * the price state do not show in a value already computed. It passes between components as a
 * Parcelable, writing its own fields after the base fields.
 */
package com.draveno.inside.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.draveno.common.bean.SimpleUserBean;
import com.draveno.common.utils.WordUtil;
import com.draveno.inside.R;
import com.draveno.inside.busniess.data.ProjectDataHelper;
import com.draveno.inside.busniess.ui.UIFactory;

import java.util.List;

public class PackgeBean extends ProjectBean {

    @JSONField(name = "teacher")
    @SerializedName(value = "teacher")
    private List<SimpleUserBean> lectureList;
    private List<ProjectBean> mProjectBeanList;
    private String nums;//课程节数
    private String lesson;//格式后的课程节数
    @JSONField(name = "price")
    @SerializedName(value = "price")
    private String packgePrice;
    /**
     * Raw course array, converted to ProjectBean objects on the first getProjectBeanList call. It
     * is not written to the parcel, so an unparceled copy holds null here and falls back on the
     * parceled list.
     */
    private JSONArray courses;


    /**
     * Starts every package with project type 1005 and pay type 1, which getHandlePrice checks.
     */
    public PackgeBean() {
        setProjectType(1005);
        setPaytype(1);
    }

    public String getPackgePrice() {
        return packgePrice;
    }

    public void setPackgePrice(String packgePrice) {
        this.packgePrice = packgePrice;
    }


    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public List<SimpleUserBean> getLectureList() {
        return lectureList;
    }

    public void setLectureList(List<SimpleUserBean> lectureList) {
        this.lectureList = lectureList;
    }

    public String getLesson() {
        // Formats the label from nums once and keeps it, so a later setNums leaves it unchanged.
        if (TextUtils.isEmpty(lesson)) {
            lesson = WordUtil.getString(R.string.course_num, nums);
        }
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public List<ProjectBean> getProjectBeanList() {
        if (courses == null) {
            return mProjectBeanList;
        } else {
            // Conversion only happens while the list is still null, so a list set directly or
            // built earlier wins over a newer courses array.
            if (mProjectBeanList == null) {
                mProjectBeanList = ProjectDataHelper.formatProject(courses);
            }
            return mProjectBeanList;
        }
    }

    public void setProjectBeanList(List<ProjectBean> projectBeanList) {
        mProjectBeanList = projectBeanList;
    }

    public JSONArray getCourses() {
        return courses;
    }

    public void setCourses(JSONArray courses) {
        this.courses = courses;
    }

    /**
     * The base price accessors are redirected to packgePrice, so the JSON "price" value and every
     * caller of setPrice share one field.
     */
    @Override
    public String getPrice() {
        return packgePrice;
    }

    @Override
    public void setPrice(String price) {
        packgePrice = price;
    }

    @Override
    public CharSequence getHandlePrice() {
        // The first non-empty result is cached and returned unchanged on later calls, even if the
        // purchase state changes.
        if (!TextUtils.isEmpty(handlePrice)) {
            return handlePrice;
        }
        if (paytype == 1 && ifBuy()) {
            //已经购买了
            handlePrice = WordUtil.getString(R.string.buyed);
        } else {
            if (showActualPrice) {
                //实际价格
                handlePrice = UIFactory.createPrice(payMoney);
            } else {
                // By this point, paytype 1 already implies not bought. Trace: paytype 1, not
                // bought, showActualPrice false gives createPrice(packgePrice); any other pay type
                // returns packgePrice unformatted.
                if (paytype == 1 && !ifBuy()) {
                    //课程价格
                    handlePrice = UIFactory.createPrice(packgePrice);
                } else {
                    handlePrice = packgePrice;
                }
            }
        }
        return handlePrice;
    }

    @Override
    public double getNumberPrice() {
        // Reads payMoney, not packgePrice. For example, "99.5" gives 99.5, while null or
        // non-numeric text is caught and gives 0.
        double money = 0;
        try {
            money = Double.parseDouble(payMoney);
        } catch (Exception e) {
            e.printStackTrace();
            money = 0d;
        }
        return money;
    }


    /**
     * Reads in exactly the order writeToParcel writes: base fields, teachers, projects, nums,
     * lesson, then price.
     */
    protected PackgeBean(Parcel in) {
        super(in);
        lectureList = in.createTypedArrayList(SimpleUserBean.CREATOR);
        mProjectBeanList = in.createTypedArrayList(ProjectBean.CREATOR);
        nums = in.readString();
        lesson = in.readString();
        packgePrice = in.readString();

    }

    public static final Parcelable.Creator<PackgeBean> CREATOR = new Parcelable.Creator<PackgeBean>() {
        @Override
        public PackgeBean createFromParcel(Parcel in) {
            return new PackgeBean(in);
        }

        @Override
        public PackgeBean[] newArray(int size) {
            return new PackgeBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(lectureList);
        dest.writeTypedList(mProjectBeanList);
        dest.writeString(nums);
        dest.writeString(lesson);
        dest.writeString(packgePrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
