/*
 * Shows a comment input popup that is configured in steps: create, set the two listeners, apply,
 * then show it, using showSoftInput to raise the keyboard. The popup also carries the ShowUpModel
 * being commented on, so the send listener can find both the target and the trimmed text.
 */
package com.belnedex.mobile.view.easypopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belnedex.mobile.R;
import com.belnedex.mobile.model.ShowUpModel;

/**
 * 评论输入框: an EditText with 取消 and 发送 over the keyboard, for one post.
 */
public class CmmtPopup extends PopupWindow {
    private final View mView;
    private final EditText mContent;
    private final InputMethodManager mImm;
    private View.OnClickListener mCancelListener;
    private View.OnClickListener mOkListener;
    private ShowUpModel mShowUpModel;

    /**
     * Private, so instances come only from create.
     */
    private CmmtPopup(Activity activity) {
        super(activity);
        mView = LayoutInflater.from(activity).inflate(R.layout.popup_comment, null);
        mContent = mView.findViewById(R.id.cmmt_content);
        mImm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static CmmtPopup create(Activity activity) {
        return new CmmtPopup(activity);
    }

    public CmmtPopup setOnCancelClickListener(View.OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public CmmtPopup setOnOkClickListener(View.OnClickListener listener) {
        mOkListener = listener;
        return this;
    }

    /**
     * Listeners are bound here, so set them before calling apply; later setter calls rebind
     * nothing.
     */
    public CmmtPopup apply() {
        mView.findViewById(R.id.cmmt_cancel).setOnClickListener(mCancelListener);
        mView.findViewById(R.id.cmmt_send).setOnClickListener(mOkListener);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take key input; with INPUT_METHOD_NEEDED and ADJUST_RESIZE,
        // the keyboard opens alongside the popup and the window is resized instead of covered.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    /**
     * Focuses the input; the keyboard opens once the popup is shown.
     */
    public CmmtPopup showSoftInput() {
        mContent.requestFocus();
        // Posting defers the request until queued work such as attaching the shown popup has run,
        // so the input has a window when asked.
        mContent.post(() -> mImm.showSoftInput(mContent, InputMethodManager.SHOW_IMPLICIT));
        return this;
    }

    public CmmtPopup hideSoftInput() {
        // Uses the input's window token, which exists only while the popup is shown.
        mImm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
        return this;
    }

    public String getCommentContent() {
        // Trimmed, so whitespace-only input yields an empty string.
        return mContent.getText().toString().trim();
    }

    public void setCommentContent(String content) {
        mContent.setText(content);
    }

    public ShowUpModel getShowUpModel() {
        return mShowUpModel;
    }

    public void setShowUpModel(ShowUpModel showUpModel) {
        mShowUpModel = showUpModel;
    }
}
