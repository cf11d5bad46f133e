/*
 * Shows one matrix's news list under a title bar. getInstance stores the matrix id and title, and
 * init sets the title and embeds a ListFragment for that id in fl_container. The back button
 * closes the hosting activity.
 */
package com.belnedex.mobile.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 某个矩阵的资讯列表
 */
public class MatrixDetailFragment extends BaseFragment {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    // the list depends only on matrixId
    public static MatrixDetailFragment getInstance(int type, String matrixId, String title) {
        MatrixDetailFragment fragment = new MatrixDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("matrixId", matrixId);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        tv_title.setText(getArguments().getString("title"));
        // replace, not add: if init runs again, the old list fragment is swapped out and a second
        // one is not stacked on top.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, ListFragment.getInstance("", getArguments().getString("matrixId")))
                .commit();
    }

    @Event(R.id.tv_back)
    private void onBackClick(View view) {
        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
