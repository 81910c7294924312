/*
 * Wraps a search field and button in a view proxy. The owner sets the hint, the auto-focus flag
 * and the listener as plain fields. initView applies the hint and focus, then sends both the
 * keyboard's search action and the button click to one search method, which trims the text and
 * passes it on. Hint and auto-focus must be set before initView to take effect; the listener is
 * read at each search, so it may be set later.
 */
package com.draveno.main.view.proxy.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.main.R;

/**
 * 搜索框: the keyboard's search action or the search button hands the text to the listener.
 */
public class SearchViewProxy extends RxViewProxy {
    private EditText mEtSearch;
    private String mHint;
    private boolean mAutoFocus;
    private SeacherListner mSeacherListner;

    @Override
    public int getLayoutId() {
        return R.layout.tabs_view_search;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        mEtSearch = findViewById(R.id.tabs_et_search);
        mEtSearch.setHint(mHint);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the search action as consumed; any other action returns
                // false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tabs_btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        if (mAutoFocus) {
            mEtSearch.requestFocus();
        }
    }

    private void search() {
        // With no listener the text is dropped; an all-blank entry is passed as an empty string,
        // for example "  " becomes "".
        if (mSeacherListner != null) {
            mSeacherListner.search(mEtSearch.getText().toString().trim());
        }
    }

    public void setHint(String hint) {
        mHint = hint;
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
    }

    public void setSeacherListner(SeacherListner seacherListner) {
        mSeacherListner = seacherListner;
    }

    public interface SeacherListner {
        void search(String key);
    }
}
