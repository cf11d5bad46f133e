/*
 * Tabbed news screen with one ListFragment per tag id and tab titles taken from the parallel
 * "tags" list. jump packs the title and both lists into the intent, and init rebuilds them into an
 * IndicatorViewPager through MyIndicatorAdapter.
 */
package com.belnedex.mobile.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.MyIndicatorAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.ListFragment;
import com.belnedex.mobile.utils.CommonUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签分类资讯: 每个标签一个资讯列表
 */
@ContentView(R.layout.activity_xjl_sub)
public class XjlSubActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.indicator)
    private ScrollIndicatorView indicator;
    @ViewInject(R.id.vp_tags)
    private ViewPager vp_tags;

    /**
     * tags and tagsId must be index-aligned and of equal length: tags.get(i) labels the page built
     * from tagsId.get(i).
     */
    public static void jump(Context context, String title, ArrayList<String> tags, ArrayList<String> tagsId) {
        Intent intent = new Intent(context, XjlSubActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("tags", tags);
        intent.putStringArrayListExtra("tagsId", tagsId);
        context.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText(getIntent().getStringExtra("title"));
        List<String> tags = getIntent().getStringArrayListExtra("tags");
        List<Fragment> fragmentList = new ArrayList<>();
        // A missing tagsId extra throws NullPointerException here.
        for (String tagId : getIntent().getStringArrayListExtra("tagsId")) {
            fragmentList.add(ListFragment.getInstance(tagId));
        }
        CommonUtils.setScrollIndicatorViewAttributeNew(mContext, indicator);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, vp_tags);
        // The offscreen limit equals the page count, so every tag page stays alive once created
        // and is not rebuilt on swipe.
        vp_tags.setOffscreenPageLimit(fragmentList.size());
        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager(), mContext, tags, fragmentList));
    }

    @Event(R.id.tv_back)
    private void click(View view) {
        finish();
    }
}
