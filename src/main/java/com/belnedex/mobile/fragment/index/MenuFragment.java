/*
 * Shows a five-column grid of menu entries for a home navigation slot. Every tapped entry opens
 * the login screen.
 */
package com.belnedex.mobile.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.home.MenuAdapter;
import com.belnedex.mobile.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MenuFragment extends BaseFragment {

    @ViewInject(R.id.rv_menu)
    private RecyclerView rv_menu;

    private MenuAdapter menuAdapter;
    private List<CommonModel> commonModelList;

    /**
     * Read from the arguments in init. Only slot 0 gets menu entries.
     */
    private int position = 0; // 首页导航位置，用于区分首页各个导航 0

    /**
     * The only way to supply the "position" argument that init reads. Without it, getArguments()
     * in init returns null.
     */
    public static MenuFragment getInstance(int position){
        MenuFragment menuFragment = new MenuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        menuFragment.setArguments(bundle);
        return menuFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void init() {
        position = getArguments().getInt("position");
        // Five columns fit the five entries built for slot 0 on one row.
        rv_menu.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        commonModelList = new ArrayList<>();
        // 首页Menu
        if(position == 0){
            // Each entry pairs a label with an icon resource. For any position other than 0 the
            // list stays empty and the grid shows nothing.
            commonModelList.add(new CommonModel("巾帼汇", R.mipmap.main_menu_jgh));
            commonModelList.add(new CommonModel("民主厅", R.mipmap.main_menu_mzt));
            commonModelList.add(new CommonModel("e学院", R.mipmap.main_menu_exy));
            commonModelList.add(new CommonModel("福利社", R.mipmap.main_menu_fls));
            commonModelList.add(new CommonModel("更多", R.mipmap.main_menu_more));
        }
        // The adapter is given the same list instance, so it must be filled before this line.
        menuAdapter = new MenuAdapter(getActivity(), R.layout.main_menu_item, commonModelList);
        menuAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens LoginActivity whatever entry was tapped. The position parameter shadows
                // the field and is not used. mIntent is a field from the base class.
                mIntent = new Intent(mContext, LoginActivity.class);
                startActivity(mIntent);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_menu.setAdapter(menuAdapter);
    }
}
