package com.belnedex.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.List;

/**
 * Information rows: an entry (itemType 1) with its cover when it has one, or a category that opens
 * another list (shown with an arrow). Titles of read entries are grey.
 */
public class ListAdapter extends CommonAdapter<Information> {

    public ListAdapter(Context context, List<Information> datas) {
        super(context, R.layout.item_information, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Information information, int position) {
        holder.setText(R.id.tv_information_title, information.getTitle());
        // Every row is recoloured, so a recycled row does not keep the previous item's colour.
        CommonUtils.setTextColor((TextView) holder.getView(R.id.tv_information_title), information.getId());
        boolean hasCover = !TextUtils.isEmpty(information.getCover());
        holder.setVisible(R.id.sdv_cover, hasCover);
        if (hasCover) {
            ((SimpleDraweeView) holder.getView(R.id.sdv_cover)).setImageURI(Uri.parse(information.getCover()));
        }
        holder.setVisible(R.id.tv_arrow, information.getItemType() != 1);
    }
}
