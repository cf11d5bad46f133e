/*
 * Shows a share popup built from popup_share. Any of its four buttons dismisses the popup and then
 * acts on the current InformationOperate's title and link. Copy puts the link on the clipboard,
 * cancel does nothing more, and the other two buttons open the system share chooser.
 */
package com.belnedex.mobile.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedex.mobile.R;
import com.belnedex.mobile.model.InformationOperate;

/**
 * 分享弹窗: the page's title and link to WeChat (the system share sheet) or the clipboard. It holds
 * its PopupWindow, so showAtLocation(findViewById(..), ..) has one overload to pick.
 */
public class SharePopupwindow implements View.OnClickListener {
    private final Activity mActivity;
    private final PopupWindow mPopup;
    /**
     * Replaceable through setInformationOperate; onClick reads it at click time, so it must be
     * non-null by then.
     */
    private InformationOperate mInformationOperate;

    public SharePopupwindow(Activity activity, InformationOperate informationOperate) {
        mActivity = activity;
        mInformationOperate = informationOperate;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
        // The last argument makes the popup focusable, so it takes the back key and outside
        // touches.
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is what lets a PopupWindow close on outside touches; a transparent
        // one keeps the layout's own look.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        for (int id : new int[]{R.id.share_wx, R.id.share_pyq, R.id.share_copy, R.id.share_cancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public void setInformationOperate(InformationOperate informationOperate) {
        mInformationOperate = informationOperate;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopup.showAtLocation(parent, gravity, x, y);
    }

    public void update() {
        mPopup.update();
    }

    @Override
    public void onClick(View v) {
        mPopup.dismiss();
        String title = mInformationOperate.getShareTitle();
        String link = mInformationOperate.getShareLink();
        if (v.getId() == R.id.share_copy) {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The title becomes the clip's label; only the link is copied as text.
            cm.setPrimaryClip(ClipData.newPlainText(title, link));
            Toast.makeText(mActivity, "链接已复制", Toast.LENGTH_SHORT).show();
        } else if (v.getId() != R.id.share_cancel) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
            // share_wx and share_pyq both reach the same chooser and differ only in its title,
            // which is the clicked button's label, so those buttons must be TextViews.
            mActivity.startActivity(Intent.createChooser(intent, "分享到" + ((TextView) v).getText()));
        }
    }
}
