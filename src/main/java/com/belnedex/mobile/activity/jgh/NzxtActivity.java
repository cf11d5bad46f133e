/*
 * Hosts a CourseListFragment for the COURSE_GIRL course list in the shared activity_list layout,
 * with its title from the "title" extra.
 */
package com.belnedex.mobile.activity.jgh;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.exy.CourseListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 女子学堂：女子课程列表
 */
@ContentView(R.layout.activity_list)
public class NzxtActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText(getIntent().getStringExtra("title"));
        // replace leaves just this one fragment in fl_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                CourseListFragment.getInstance(CourseListFragment.COURSE_GIRL)).commit();
    }

    @Event(R.id.tv_back)
    private void onBackClick(View view) {
        finish();
    }
}
