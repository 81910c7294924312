/*
 * A centred popup whose content comes from main_pop_agent. Its one behaviour is that the close
 * button dismisses it, and that listener is wired once the popup is created.
 */
package com.draveno.main.spread.view.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.draveno.main.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Tells a newly registered user that no agent (promoter) is bound to the account.
 */
public class AgentPop extends CenterPopupView {

    public AgentPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.main_pop_agent;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // findViewById searches this popup's own layout, so main_pop_agent must contain btn_close;
        // otherwise this call dereferences null.
        findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
