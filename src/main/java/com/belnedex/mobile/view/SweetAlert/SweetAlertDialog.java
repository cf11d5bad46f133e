/*
 * Builds a dialog from dialog_sweet_alert whose type picks between a progress form and a confirm
 * form, with chained setters for its texts and listeners. Confirm and cancel behave differently: a
 * confirm listener replaces the default dismissal, while cancel always dismisses after its
 * listener runs.
 */
package com.belnedex.mobile.view.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnedex.mobile.R;

/**
 * 提示对话框: title, content, confirm and cancel; PROGRESS_TYPE is the loading form (progress + title).
 */
public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int PROGRESS_TYPE = 5;

    /**
     * Found once in the constructor; the setters write straight into these views, so they work
     * before or after show.
     */
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mConfirm;
    private final TextView mCancel;
    private OnSweetClickListener mConfirmListener;
    private OnSweetClickListener mCancelListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int type) {
        super(context);
        // Must come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sweet_alert);
        mTitle = findViewById(R.id.sweet_title);
        mContent = findViewById(R.id.sweet_content);
        mConfirm = findViewById(R.id.sweet_confirm);
        mCancel = findViewById(R.id.sweet_cancel);
        // Any type other than PROGRESS_TYPE gets the confirm form.
        boolean progress = type == PROGRESS_TYPE;
        findViewById(R.id.sweet_progress).setVisibility(progress ? View.VISIBLE : View.GONE);
        mConfirm.setVisibility(progress ? View.GONE : View.VISIBLE);
        // With a listener set the dialog stays open, so that listener must dismiss it itself.
        mConfirm.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(this);
            } else {
                dismiss();
            }
        });
        mCancel.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onClick(this);
            }
            dismiss();
        });
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContent.setText(text);
        // Null or empty text hides the content row, so a title-only dialog has no blank gap.
        mContent.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    /**
     * The cancel button shows only with a text.
     */
    public SweetAlertDialog setCancelText(String text) {
        mCancel.setText(text);
        // Both null and "" hide the button; any other text shows it.
        return showCancelButton(!TextUtils.isEmpty(text));
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
