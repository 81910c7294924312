/*
 * A full-screen dialog-style popup built only through its nested Builder. The private constructor
 * inflates the layout and binds the title, content, four buttons and container. Each Builder
 * setter then writes straight into those views, and create() hands back that same window. A button
 * is set to visible only when its setter is called. The landscape switch narrows the inner
 * container, not the window itself.
 */
package com.draveno.detail.live.whitebroad.baibiayun.widet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.baijiayun.brtm.util.DisplayUtils;
import com.draveno.detail.R;

public class CommonTitlePopupWindow extends PopupWindow{
    private TextView mTitle,mContent;
    private AppCompatButton mNegative,mNeutral,mPositive,mSingleBlue;
    private LinearLayout mWindowContainer;

    /**
     * Only the Builder calls this, and the window is sized to match its parent on both axes.
     * initView must follow setContentView because every Builder setter dereferences the fields it
     * fills.
     */
    private CommonTitlePopupWindow(Context context){
        super(context);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        View popupView = LayoutInflater.from(context).inflate(R.layout.base_popup_window_layout,null);
        setContentView(popupView);
        initView(popupView);
        setOutsideTouchable(true);
    }

    private void initView(View popupView){
        mTitle=popupView.findViewById(R.id.base_popup_title);
        mContent=popupView.findViewById(R.id.base_popup_content);
        mNegative=popupView.findViewById(R.id.base_popup_negative);
        mNeutral=popupView.findViewById(R.id.base_popup_neutral);
        mPositive=popupView.findViewById(R.id.base_popup_positive);
        mSingleBlue=popupView.findViewById(R.id.base_popup_single_blue);
        mWindowContainer=popupView.findViewById(R.id.base_popup_window_container);
    }

    /**
     * True gives the container a fixed width of 400 dp, converted to pixels for this display;
     * false lets it fill the full-screen window. The cast needs the container's parent in the
     * layout to be a RelativeLayout, or it throws ClassCastException.
     */
    private void setAsLandScape(boolean set){
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mWindowContainer.getLayoutParams();
        params.width=set?DisplayUtils.dip2px(getContentView().getContext(),400):RelativeLayout.LayoutParams.MATCH_PARENT;
        mWindowContainer.setLayoutParams(params);
    }

    public static class Builder{
        private final CommonTitlePopupWindow popupWindow;

        public Builder(Context context){
            popupWindow=new CommonTitlePopupWindow(context);
        }

        public Builder setTitle(String title){
            popupWindow.mTitle.setText(title);
            return this;
        }

        public Builder setContent(String content){
            popupWindow.mContent.setText(content);
            return this;
        }

        /**
         * Repeated calls replace the text and the listener. No button setter dismisses the window,
         * so a listener has to call dismiss itself when a click should close it.
         */
        public Builder setNegativeBtn(String text, View.OnClickListener listener){
            popupWindow.mNegative.setText(text);
            popupWindow.mNegative.setVisibility(View.VISIBLE);
            popupWindow.mNegative.setOnClickListener(listener);
            return this;
        }

        public Builder setNeutralBtn(String text,View.OnClickListener listener){
            popupWindow.mNeutral.setText(text);
            popupWindow.mNeutral.setVisibility(View.VISIBLE);
            popupWindow.mNeutral.setOnClickListener(listener);
            return this;
        }

        public Builder setPositiveBtn(String text,View.OnClickListener listener){
            popupWindow.mPositive.setText(text);
            popupWindow.mPositive.setVisibility(View.VISIBLE);
            popupWindow.mPositive.setOnClickListener(listener);
            return this;
        }

        public Builder setSingleBlueBtn(String text,View.OnClickListener listener){
            popupWindow.mSingleBlue.setText(text);
            popupWindow.mSingleBlue.setVisibility(View.VISIBLE);
            popupWindow.mSingleBlue.setOnClickListener(listener);
            return this;
        }

        public Builder setLandScape(boolean set){
            popupWindow.setAsLandScape(set);
            return this;
        }

        /**
         * Returns the single instance made in the Builder constructor, so a setter called on this
         * Builder after create still changes the window already returned.
         */
        public PopupWindow create(){
            return popupWindow;
        }
    }


}
