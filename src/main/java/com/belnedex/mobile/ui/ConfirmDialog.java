/*
 * Two-button confirmation dialog that reuses the bind-card notice layout. It shows an optional
 * title, runs a caller-supplied listener on confirm, and simply dismisses on cancel. Title and
 * listener are read only in onCreate, so they must be set before the first show. The data field
 * holds an object a caller can fetch back later, for example in its confirm handler.
 */
package com.belnedex.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.R;

public class ConfirmDialog extends Dialog {

    private View.OnClickListener onConfirmListener;
    private String title;

    public ConfirmDialog(@NonNull Context context) {
        // The single-argument form applies the MyDialog style, unlike BindCardNoticeDialog's
        // single-argument form, which keeps the default theme.
        super(context,R.style.MyDialog);
    }


    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    protected ConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private Button cancel_button;
    private Button btn_comfirm;
    private TextView tv_dialog_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_card_notice);
        cancel_button = findViewById(R.id.cancel_button);
        btn_comfirm = findViewById(R.id.btn_comfirm);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);


        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        }

        Window dialogWindow = this.getWindow();

        // Zero decor padding plus MATCH_PARENT width makes the dialog fill the screen width, with
        // height following its content.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;//高度可设置为内容包裹
        dialogWindow.setAttributes(lp);

        // Attached without a null check, so whatever listener is stored at creation time,
        // including none, is what confirm uses.
        btn_comfirm.setOnClickListener(onConfirmListener);

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Payload the dialog itself never reads.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
