/*
 * Supplies the tab titles and underline indicator for a MagicIndicator CommonNavigator bound to a
 * ViewPager. The navigator asks getCount for the number of tabs, then calls getTitleView for each
 * index and getIndicator once. Each call builds views from the colour, size and width fields as
 * they are at that moment, so setTextStyle or the single setters must run before the navigator
 * builds its views. Tapping a title switches the pager page, and BoldPagerTitleView bolds
 * whichever title is selected.
 */
package com.draveno.inside.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.utils.DpUtil;
import com.draveno.inside.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class GreenNavigatorAdapter extends CommonNavigatorAdapter {
    private String[] mTitle;
    private ViewPager mViewPager;
    private Context mContext;
    private int padding;
    /**
     * Width in pixels given to each title when isNeedScreen is true; for example, a 1080 px window
     * with 3 titles gives 360 px each.
     */
    private int itemWidth;
    private boolean isNeedScreen;
    /**
     * These are colour resource IDs, not colour values; they are resolved through mContext when
     * each title view is built.
     */
    private int textNormalColor = R.color.gray1;
    private int textSelectColor = R.color.global;
    private int textSize = 14;

    /**
     * Needs a non-empty title array, because its length is the divisor for itemWidth; screen
     * fitting is always on with this constructor.
     */
    public GreenNavigatorAdapter(@Nullable String[] mTitle, Context mContext, ViewPager mViewPager) {
        this.mTitle = mTitle;
        this.mContext = mContext;
        this.mViewPager = mViewPager;
        this.itemWidth = CommonAppConfig.getWindowWidth() / mTitle.length;
        this.isNeedScreen = true;
    }

    public GreenNavigatorAdapter(@Nullable String[] mTitle, Context mContext, ViewPager mViewPager, boolean isNeedScreen) {
        this.mTitle = mTitle;
        this.mContext = mContext;
        this.mViewPager = mViewPager;
        this.isNeedScreen = isNeedScreen;
        // With isNeedScreen false, itemWidth stays 0 and is never applied, so each title takes the
        // width of its own text.
        if (isNeedScreen) {
            this.itemWidth = CommonAppConfig.getWindowWidth() / mTitle.length;
        }

    }


    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * Only has an effect when isNeedScreen is true, and only on title views built after this call.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        BoldPagerTitleView pagerTitleView = new BoldPagerTitleView(context);
        if (isNeedScreen) {
            pagerTitleView.setWidth(itemWidth);
        }
        pagerTitleView.setNormalColor(ContextCompat.getColor(mContext, textNormalColor));
        pagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, textSelectColor));
        pagerTitleView.setText(mTitle[index]);
        // The size is in dp, not sp, so it does not scale with the system font size setting.
        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        pagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the adapter run without a pager; false jumps straight to the
                // page, so going from tab 0 to tab 3 does not visibly pass pages 1 and 2.
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index, false);
                }
            }
        });
        return pagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 15 dp width set below rather than matching the
        // title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setXOffset(DpUtil.dp2px(10));
        indicator.setLineWidth(DpUtil.dp2px(15));
        indicator.setRoundRadius(DpUtil.dp2px(2));
        // Unlike the other lengths, this value is passed as raw pixels rather than through dp2px.
        indicator.setYOffset(15.0F);
        // The line colour is fixed and does not follow textSelectColor.
        indicator.setColors(ContextCompat.getColor(mContext, R.color.global));
        return indicator;
    }

    /**
     * Sets all three text properties at once; both colours are resource IDs and the size is in dp.
     */
    public void setTextStyle(
            @ColorRes int textNormalColor,
            @ColorRes int textSelectColor,
            int textSize) {
        this.textNormalColor = textNormalColor;
        this.textSelectColor = textSelectColor;
        this.textSize = textSize;
    }

    /**
     * Title view that switches between bold and normal typeface as the selection changes; super
     * runs first so the base class still applies its normal and selected colours.
     */
    public static class BoldPagerTitleView extends SimplePagerTitleView {
        public BoldPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void setTextNormalColor(@ColorRes int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public void setTextSelectColor(@ColorRes int textSelectColor) {
        this.textSelectColor = textSelectColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
