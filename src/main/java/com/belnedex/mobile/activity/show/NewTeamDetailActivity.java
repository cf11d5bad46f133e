/*
 * Shows one group from the TeamModel passed as the "teamModel" extra. The title bar carries the
 * group's name, and NewTeamTopicFragment, built from the group id, fills fl_container. setHeadView
 * inflates a header, fills it with the cover, name, member count and introduction, and hands it to
 * that fragment before the transaction commits. So the fragment already holds the header when it
 * sets up its list.
 */
package com.belnedex.mobile.activity.show;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.show.NewTeamTopicFragment;
import com.belnedex.mobile.model.TeamModel;
import com.facebook.drawee.view.SimpleDraweeView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 小组详情: 小组信息头部 + 小组话题列表
 */
@ContentView(R.layout.activity_team_container)
public class NewTeamDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private NewTeamTopicFragment newTeamTopicFragment;

    @Override
    protected void init(Bundle savedInstanceState) {
        TeamModel teamModel = (TeamModel) getIntent().getSerializableExtra("teamModel");
        tv_title.setText(teamModel.getGroupName());
        newTeamTopicFragment = NewTeamTopicFragment.getInstance(teamModel.getId());
        // 头部须在话题列表初始化前交给它
        setHeadView(teamModel);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, newTeamTopicFragment).commit();
    }

    private void setHeadView(TeamModel teamModel) {
        // Inflated without a parent, so no layout params come from the XML root; the next line
        // supplies full-width, wrap-height RecyclerView params for use as a list header.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_team_head, null);
        headView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((SimpleDraweeView) headView.findViewById(R.id.sdv_cover)).setImageURI(Uri.parse(teamModel.getCover()));
        ((TextView) headView.findViewById(R.id.tv_team_name)).setText(teamModel.getGroupName());
        ((TextView) headView.findViewById(R.id.tv_team_count)).setText(teamModel.getMemberNum() + "人");
        ((TextView) headView.findViewById(R.id.tv_team_introduce)).setText(teamModel.getIntroduce());
        newTeamTopicFragment.setHeadView(headView);
    }

    @Event(R.id.tv_back)
    private void click(View view) {
        finish();
    }
}
