/*
 * Shows a list of image URL strings, one per row: each row's sdv_honour_image in the caller-given
 * layout gets the parsed URL, so that layout must contain that view.
 */
package com.belnedex.mobile.adapter.cky;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;

import java.util.List;

/**
 * One image per row, loaded from its URL.
 */
public class CkyHonourImageAdapter extends CommonAdapter<String> {

    public CkyHonourImageAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String url, int position) {
        ((SimpleDraweeView) holder.getView(R.id.sdv_honour_image)).setImageURI(Uri.parse(url));
    }
}
