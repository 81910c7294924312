/*
 * The chat input bar of the live room. initView wires up the text field, the question check box, a
 * face panel filled from FACES, and a hold-to-record voice button that is hidden for mobile live.
 * Each action is reported to the ActionListner, and the text and voice callbacks get the check box
 * state as their boolean. Focusing the field closes the face panel and calls readyAction. The
 * public helpers hide, clear, set a hint on or lock the field, and each does nothing before
 * initView.
 */
package com.draveno.detail.live.view.proxy.chat;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;

import java.io.File;

/**
 * 直播间的输入框：文字、表情、按住录音（移动端直播没有录音）；勾选“提问”时消息作为提问发出
 */
public class ChatInputBoxViewProxy extends RxViewProxy {
    /**
     * The faces offered in the panel, one tappable item each, in this order.
     */
    private static final String[] FACES = {"😀", "😂", "😍", "👍", "👏", "🙏", "🌹", "❓"};
    private final boolean isMobleLive;
    private ActionListner mActionListner;
    private EditText mEtInput;
    private CheckBox mCbQuestion;
    private ViewGroup mVpFace;
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    private long mRecordStart;

    public ChatInputBoxViewProxy(boolean isMobleLive) {
        this.isMobleLive = isMobleLive;
    }

    public interface ActionListner {
        void sendText(String text, boolean isSuccess);

        void sendVoice(File file, long time, boolean isSuccess);

        void readyAction();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_chat_input_box;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        mEtInput = findViewById(R.id.et_input);
        mCbQuestion = findViewById(R.id.cb_question);
        mVpFace = findViewById(R.id.vp_face);
        // mActionListner is not null-checked here or in the send handlers, so setActionListner
        // must be called before the user touches the bar.
        mEtInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideFace();
                mActionListner.readyAction();
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = mEtInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                // The text is trimmed first, so whitespace alone sends nothing. The field is not
                // emptied here; that is left to clear().
                mActionListner.sendText(text, mCbQuestion.isChecked());
            }
        });
        findViewById(R.id.btn_face).setOnClickListener(v -> mVpFace.setVisibility(isFaceShowing() ? View.GONE : View.VISIBLE));
        for (String face : FACES) {
            TextView item = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_chat_face, mVpFace, false);
            item.setText(face);
            // Inserts the face at the cursor instead of appending it.
            item.setOnClickListener(v -> mEtInput.getText().insert(mEtInput.getSelectionStart(), face));
            mVpFace.addView(item);
        }
        View voice = findViewById(R.id.btn_voice);
        // Mobile live only hides the button; the touch listener below is still attached.
        voice.setVisibility(isMobleLive ? View.GONE : View.VISIBLE);
        voice.setOnTouchListener(this::onVoiceTouch);
    }

    /**
     * 按下开始录音，松开发出；没有录到声音时不发
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean onVoiceTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                // Every recording goes to the same cache file and overwrites the one before it.
                mVoiceFile = new File(getActivity().getCacheDir(), "live_voice.m4a");
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
                mRecorder.prepare();
                mRecorder.start();
                mRecordStart = SystemClock.elapsedRealtime();
            } catch (Exception e) {
                // Any setup failure leaves mRecorder null, so the next ACTION_UP is ignored and
                // nothing is sent.
                mRecorder = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            // An empty file means nothing was recorded. The duration sent is the milliseconds
            // elapsed since recording started.
            if (mVoiceFile.length() > 0) {
                mActionListner.sendVoice(mVoiceFile, SystemClock.elapsedRealtime() - mRecordStart, mCbQuestion.isChecked());
            } else {
                ToastUtil.show(R.string.live_chat_voice_empty);
            }
        }
        // Returning true claims the whole gesture, so ACTION_UP also reaches this listener.
        return true;
    }

    public void setActionListner(ActionListner actionListner) {
        mActionListner = actionListner;
    }

    public boolean isFaceShowing() {
        return mVpFace != null && mVpFace.getVisibility() == View.VISIBLE;
    }

    public void hideFace() {
        if (mVpFace != null) {
            mVpFace.setVisibility(View.GONE);
        }
    }

    /**
     * 收起表情和键盘
     */
    public void hindAll() {
        hideFace();
        if (mEtInput != null) {
            mEtInput.clearFocus();
        }
    }

    public void clear() {
        if (mEtInput != null) {
            mEtInput.setText("");
            // Also unchecks the question box, so the next message goes out as a normal one.
            mCbQuestion.setChecked(false);
        }
    }

    public void setHint(String hint) {
        if (mEtInput != null) {
            mEtInput.setHint(hint);
        }
    }

    public void setEditable(boolean editable) {
        if (mEtInput != null) {
            mEtInput.setEnabled(editable);
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
