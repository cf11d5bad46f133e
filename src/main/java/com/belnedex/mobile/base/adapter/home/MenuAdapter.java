/*
 * Binds home-screen menu entries to a single grid-cell layout through CommonAdapter.
 */
package com.belnedex.mobile.base.adapter.home;

import android.content.Context;
import android.widget.ImageView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CommonModel;

import java.util.List;

/**
 * 首页菜单: a grid cell with the entry's icon over its name.
 */
public class MenuAdapter extends CommonAdapter<CommonModel> {

    public MenuAdapter(Context context, int layoutId, List<CommonModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommonModel commonModel, int position) {
        ((ImageView) holder.getView(R.id.iv_menu_icon)).setImageResource(commonModel.getIcon());
        holder.setText(R.id.tv_menu_name, commonModel.getName());
    }
}
