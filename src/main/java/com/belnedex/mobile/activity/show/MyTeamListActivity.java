/*
 * Shows a screen titled from the "title" extra that embeds MyTeamFragment, created with type 1, in
 * the fl_container of the shared team container layout. The fragment replaces whatever the
 * container held, and the back button finishes the activity.
 */
package com.belnedex.mobile.activity.show;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.my.MyTeamFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的小组
 */
@ContentView(R.layout.activity_team_container)
public class MyTeamListActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText(getIntent().getStringExtra("title"));
        // type 1: 请求searchType 2(我加入的小组)
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, MyTeamFragment.getInstance(1)).commit();
    }

    @Event(R.id.tv_back)
    private void click(View view) {
        finish();
    }
}
