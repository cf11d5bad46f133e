/*
 * Search screen with four tabs, each a SearchFragment whose page index is sent as searchType.
 * keyword holds the current search, and shown records, per tab, the keyword whose results that tab
 * displays. load skips a tab that already shows the current keyword. Requests start in three ways:
 * the fragment calls setUpData, a page is selected, or the search button is pressed. Responses
 * that arrive after the keyword has changed are dropped.
 */
package com.belnedex.mobile.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.MyIndicatorAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.fragment.SearchFragment;
import com.belnedex.mobile.model.SearchModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.KeyboardUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索结果: 每个标签页为一种searchType(页序号即searchType)
 */
@ContentView(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_keyword)
    private EditText et_keyword;
    @ViewInject(R.id.indicator)
    private ScrollIndicatorView indicator;
    @ViewInject(R.id.vp_search)
    private ViewPager vp_search;

    private List<Fragment> fragmentList = new ArrayList<>();
    private String keyword;
    // 每页已显示结果的关键字
    private String[] shown;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("搜索");
        // Tab order sets searchType: 0 全部, 1 资讯, 2 栏目, 3 活动.
        List<String> titles = Arrays.asList("全部", "资讯", "栏目", "活动");
        for (int i = 0; i < titles.size(); i++) {
            fragmentList.add(SearchFragment.getInstance(i));
        }
        shown = new String[titles.size()];
        keyword = getIntent().getStringExtra("keyword");
        et_keyword.setText(keyword);
        CommonUtils.setScrollIndicatorViewAttributeNew(mContext, indicator);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, vp_search);
        // The limit equals the tab count, so all four pages are kept alive.
        vp_search.setOffscreenPageLimit(fragmentList.size());
        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager(), mContext, titles, fragmentList));
        vp_search.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 尚未显示当前关键字结果的页才查询
                load(position);
            }
        });
    }

    /**
     * SearchFragment初始化后调用: 查询当前页
     */
    public void setUpData() {
        // Only the visible tab is queried. The other tabs load when they are selected.
        load(vp_search.getCurrentItem());
    }

    /**
     * If the tab changes, onPageSelected fires and loads that tab.
     */
    public void switchTab(int index) {
        vp_search.setCurrentItem(index);
    }

    private void load(final int index) {
        // The keyword is captured so the callback can compare it with the keyword that is current
        // when the response arrives.
        final String kw = keyword;
        // For example, after searching "a", tab 1 shows "a" and selecting it again sends nothing.
        // After a search for "b", shown[1] is still "a", so tab 1 loads again.
        if (TextUtils.isEmpty(kw) || kw.equals(shown[index])) {
            return;
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("search"));
        params.addQueryStringParameter("keyword", kw);
        params.addQueryStringParameter("searchType", index + "");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // 关键字已变的旧结果丢弃
                if (kw.equals(keyword)) {
                    // shown is set only after a successful response, so a failed request leaves
                    // the tab eligible for the next selection or search.
                    shown[index] = kw;
                    ((SearchFragment) fragmentList.get(index)).setListData(SearchModel.getSearchList(jsonObject.optJSONArray("data")));
                }
            }
        });
    }

    @Event({R.id.tv_back, R.id.tv_search})
    private void click(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
            return;
        }
        String kw = et_keyword.getText().toString().trim();
        if (TextUtils.isEmpty(kw)) {
            showToast("请输入搜索内容", false);
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        // The new keyword is stored before the current tab is reloaded. Searching again with
        // unchanged text sends nothing, because that tab already shows that keyword.
        keyword = kw;
        setUpData();
    }
}
