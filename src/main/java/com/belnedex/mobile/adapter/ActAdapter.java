/*
 * Binds each ActModel to a row of the caller-given layout, setting only its train name into
 * tv_act_name, so that layout must contain that view.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ActModel;

import java.util.List;

public class ActAdapter extends CommonAdapter<ActModel> {

    public ActAdapter(Context context, int layoutId, List<ActModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ActModel actModel, int position) {
        holder.setText(R.id.tv_act_name, actModel.getTrainName());
    }
}
