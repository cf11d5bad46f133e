/*
 * One page of the onboarding pager. getInstance stores the page index, and init picks that page's
 * image and caption and shows the start button only on the last page. Clicking the button records
 * through the activity that onboarding is done, opens MainActivity and closes the guide. The
 * fragment must be hosted by a GuideActivity.
 */
package com.belnedex.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedex.mobile.GuideActivity;
import com.belnedex.mobile.MainActivity;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 引导页第i页，最后一页有"立即体验"按钮
 */
public class GuideFragment extends BaseFragment {

    /**
     * IMAGES and TEXTS are parallel. Valid positions are 0 to 2, and any other position throws in
     * init.
     */
    private static final int[] IMAGES = {R.mipmap.guide_0, R.mipmap.guide_1, R.mipmap.guide_2};
    private static final String[] TEXTS = {"资讯天地，实时掌握", "服务大厅，一站办理", "互动交流，共建共享"};

    @ViewInject(R.id.iv_guide)
    private ImageView iv_guide;
    @ViewInject(R.id.tv_guide)
    private TextView tv_guide;
    @ViewInject(R.id.tv_start)
    private TextView tv_start;

    public static GuideFragment getInstance(int position) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void init() {
        int position = getArguments().getInt("position");
        iv_guide.setImageResource(IMAGES[position]);
        tv_guide.setText(TEXTS[position]);
        // Example: with getFragmentSize() returning 3, only position 2 shows the start button.
        boolean last = position == ((GuideActivity) getActivity()).getFragmentSize() - 1;
        tv_start.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    @Event(R.id.tv_start)
    private void onStartClick(View view) {
        GuideActivity activity = (GuideActivity) getActivity();
        // setFirst runs before leaving. finish() then removes the guide from the back stack, so
        // Back does not return to it.
        activity.setFirst();
        startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
