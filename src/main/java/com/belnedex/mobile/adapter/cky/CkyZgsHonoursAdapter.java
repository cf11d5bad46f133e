/*
 * Binds each StudioModel row to a name, a content text and a horizontal nested list of the model's
 * banner images. Every convert call builds a fresh horizontal layout manager and a fresh image
 * adapter for the row's RecyclerView, so a recycled row's nested list shows the model bound last.
 */
package com.belnedex.mobile.adapter.cky;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.StudioModel;

import java.util.List;

public class CkyZgsHonoursAdapter extends CommonAdapter<StudioModel> {

    /**
     * Holds the image adapter from the most recent convert call; each bind replaces it.
     */
    private CkyHonourImageAdapter ckyHonourImageAdapter;

    public CkyZgsHonoursAdapter(Context context, int layoutId, List<StudioModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, StudioModel studioModel, int position) {

        RecyclerView recyclerView = holder.getView(R.id.rv_honours);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.getmContext());
        // Horizontal orientation makes the row's banner images scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ckyHonourImageAdapter = new CkyHonourImageAdapter(holder.getmContext(), R.layout.cky_honour_image_item, studioModel.getBannerUrls());
        recyclerView.setAdapter(ckyHonourImageAdapter);

        holder.setText(R.id.tv_honour_name, studioModel.getName());
        holder.setText(R.id.tv_honour_content, studioModel.getContent());
    }


}
