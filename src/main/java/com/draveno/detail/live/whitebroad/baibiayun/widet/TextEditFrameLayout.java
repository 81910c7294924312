/*
 * An inflated text entry bar, not itself a view subclass, that reports edits to one listener as a
 * map of "beforeText" and "afterText". The send button reports the same map plus "end" = "true",
 * then clears the field. Each attach restores the last recorded text, focuses the field and opens
 * the keyboard, and each detach hides the keyboard. Text put in by setEditText or by the attach
 * restore goes in with the watcher removed, so it never reaches the listener.
 */
package com.draveno.detail.live.whitebroad.baibiayun.widet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baijiayun.brtm.util.DisplayUtils;
import com.draveno.detail.R;

import java.util.HashMap;

public class TextEditFrameLayout {

    public interface IOnTextChangeListener{
        void OnTextChange(HashMap<String, String> textChange);
    }

    /**
     * During an edit the text before it, after the edit the text typed so far; restored into the
     * field each time the view is attached.
     */
    private String beforeText="";
    private final View view;
    private final TextWatcher textWatcher;
    private final EditText editText;
    @SuppressLint("InflateParams")
    public TextEditFrameLayout (Context context,IOnTextChangeListener onTextChangeListener){
        view= LayoutInflater.from(context).inflate(R.layout.bjy_group_window_text_edit,null);
        editText=view.findViewById(R.id.base_message_send_et);
        LinearLayout sendBtn=view.findViewById(R.id.base_message_send_btn);
        // Runs each time the view is attached. textWatcher is read at attach time, and by then the
        // constructor below has assigned it.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.removeTextChangedListener(textWatcher);
                editText.setText(beforeText);
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(textWatcher);
                editText.setSelection(editText.getText().length());
                DisplayUtils.showInputMethod(context);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (context == null) {
                    return;
                }
                DisplayUtils.hideKeyboard(v);
            }
        });
        textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText=s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with "ab" in the field and "c" typed, the listener gets beforeText
                // "ab" and afterText "abc". beforeText then becomes "abc", both for the next edit
                // and for the next attach.
                HashMap<String,String> hashMap=new HashMap<>();
                hashMap.put("beforeText",beforeText);
                hashMap.put("afterText",editText.getEditableText().toString());
                if (onTextChangeListener!=null){
                    onTextChangeListener.OnTextChange(hashMap);
                }
                beforeText=s.toString();
            }
        };
        editText.addTextChangedListener(textWatcher);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is built from the live field text, so it still holds what was typed
                // before the clear below.
                HashMap<String,String> hashMap=new HashMap<>();
                hashMap.put("beforeText",beforeText);
                hashMap.put("afterText",editText.getEditableText().toString());
                hashMap.put("end","true");
                if (onTextChangeListener!=null){
                    onTextChangeListener.OnTextChange(hashMap);
                }
                // Clearing also resets beforeText to empty, so the next attach restores an empty
                // field.
                setEditText("");
                DisplayUtils.hideKeyboard(v);
            }
        });
    }

    public void setEditText(String text){
        // When the view is detached, only beforeText is updated, and the field picks up that value
        // on its next attach.
        if (editText.isAttachedToWindow()){
            editText.removeTextChangedListener(textWatcher);
            editText.setText(text);
            editText.setSelection(editText.getText().length());
            editText.addTextChangedListener(textWatcher);
        }
        beforeText=text;
    }

    public View getView(){
        return view;
    }
}
