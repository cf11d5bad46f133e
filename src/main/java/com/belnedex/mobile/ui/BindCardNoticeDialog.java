/*
 * Notice dialog with an icon, a title, a cancel button and a confirm button, whose look is chosen
 * by a type code and an optional title. onCreate applies the type, then the title, then the
 * confirm listener and a full-width window. Because Dialog runs onCreate on first show, the
 * setters only take effect when called before the dialog is first shown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.R;

public class BindCardNoticeDialog extends Dialog {

    /**
     * Type code: 2 swaps the icon, 3 hides the cancel button, 4 replaces the title text; 1 and any
     * other value leave the layout as inflated.
     */
    private int type = 1;
    private View.OnClickListener onConfirmListener;
    private String title;

    public BindCardNoticeDialog(@NonNull Context context) {
        super(context);
    }


    public BindCardNoticeDialog(@NonNull Context context, int themeResId, int type) {
        super(context, themeResId);
        this.type = type;

    }

    protected BindCardNoticeDialog(@NonNull Context context, boolean cancelable, @Nullable
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private ImageView iv_dialog_icon;
    private Button cancel_button;
    private Button btn_comfirm;
    private TextView tv_dialog_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_card_notice);
        iv_dialog_icon = findViewById(R.id.iv_dialog_icon);
        cancel_button = findViewById(R.id.cancel_button);
        btn_comfirm = findViewById(R.id.btn_comfirm);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        if (type == 2) {
            iv_dialog_icon.setImageResource(R.mipmap.dismis_team_icon);
        } else if (type == 3) {
            cancel_button.setVisibility(View.GONE);
        } else if (type == 4) {
            tv_dialog_title.setText("请先进行身份认证");
        }

        // With no listener set, the confirm button keeps the layout's default behaviour.
        if (onConfirmListener != null) {
            btn_comfirm.setOnClickListener(onConfirmListener);
        }
        // Runs after the type switch, so a title from setTitle overrides the type-4 text.
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        }

        Window dialogWindow = this.getWindow();
        // Zero decor padding plus MATCH_PARENT width lets the dialog span the full screen width
        // while its height follows the content.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;//高度可设置为内容包裹
        dialogWindow.setAttributes(lp);


        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no callback is fired.
                dismiss();
            }
        });
    }


    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Stores the title for onCreate rather than setting the window title; a String argument
     * resolves to this overload instead of Dialog's CharSequence one.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
