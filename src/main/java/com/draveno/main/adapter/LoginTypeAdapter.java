/*
 * Binds each MobBean to the item_login_type layout, styling one TextView as the wx or the qq
 * button. setOnItemClickListener wraps the caller's listener in the base adapter's own listener,
 * turning the tapped position into its MobBean.
 */
package com.draveno.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.mob.MobBean;
import com.draveno.main.R;

import java.util.List;

/**
 * The third-party sign-in choices on the login screen, one round button per type; a tap hands the
 * type to the listener.
 */
public class LoginTypeAdapter extends BaseRecyclerAdapter<MobBean, BaseReclyViewHolder> {

    public LoginTypeAdapter(Context context, List<MobBean> list) {
        super(list);
    }

    /**
     * This overloads the base click setter; the wrapper looks up the item by position at tap time,
     * so it reports the item shown then.
     */
    public void setOnItemClickListener(final com.draveno.common.interfaces.OnItemClickListener<MobBean> listener) {
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onItemClick(getItem(position), position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_login_type;
    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder helper, MobBean item) {
        // Only the exact type "wx" gets the wx drawable and text; every other type, a null one
        // included, is drawn as qq.
        boolean wx = "wx".equals(item.getType());
        TextView tvType = helper.getView(R.id.tv_type);
        tvType.setBackgroundResource(wx ? R.drawable.main_login_type_wx : R.drawable.main_login_type_qq);
        tvType.setText(wx ? R.string.login_type_wx : R.string.login_type_qq);
    }
}
