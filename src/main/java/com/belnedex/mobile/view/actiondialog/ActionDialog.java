/*
 * Shows a bottom sheet built in code: a white vertical list with one centred row per action item
 * and a final 取消 row. Each click dismisses the dialog and then reports to the listener. The dialog
 * is passed along so the listener can read back, through getData, the object given at
 * construction.
 */
package com.belnedex.mobile.view.actiondialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 底部操作对话框: one row per action item and a 取消, for the data it was opened for.
 */
public class ActionDialog extends Dialog {
    /**
     * Any object; the dialog itself never reads it.
     */
    private final Object mData;

    public ActionDialog(Context context, Object data, List<ActionItem> items, OnEventListener listener) {
        super(context);
        mData = data;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the index for the lambda; it serves both as the list lookup and as
            // the reported position.
            final int position = i;
            addRow(layout, items.get(i).title).setOnClickListener(v -> {
                dismiss();
                listener.onActionItemClick(this, items.get(position), position);
            });
        }
        addRow(layout, "取消").setOnClickListener(v -> {
            dismiss();
            listener.onCancelItemClick(this);
        });
        setContentView(layout);
        // Set after setContentView; full width at the bottom is what makes it a sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView addRow(LinearLayout layout, String text) {
        TextView tv = new TextView(layout.getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // 14dp in pixels; at density 3 that is 42px above and below the text.
        int pad = (int) (14 * layout.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        layout.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return tv;
    }

    public Object getData() {
        return mData;
    }

    public static class ActionItem {
        public final String title;

        public ActionItem(String title) {
            this.title = title;
        }
    }

    public interface OnEventListener {
        void onActionItemClick(ActionDialog dialog, ActionItem item, int position);

        void onCancelItemClick(ActionDialog dialog);
    }
}
