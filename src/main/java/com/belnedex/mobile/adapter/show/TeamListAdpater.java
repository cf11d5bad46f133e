/*
 * Binds each TeamModel to a row with name, member count, cover and a status label styled by join
 * type. The label is also the click target: when a join listener is set, the label gets the
 * listener and the row's model as its tag.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TeamModel;

import java.util.List;

public class TeamListAdpater extends CommonAdapter<TeamModel> {

    private View.OnClickListener onJoinClickListener = null;

    public TeamListAdpater(Context context, int layoutId, List<TeamModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TeamModel teamModel, int position) {
        holder.setText(R.id.tv_team_name, teamModel.getGroupName());
        holder.setText(R.id.tv_team_count, teamModel.getMemberNum() + "人");
        ((SimpleDraweeView)holder.getView(R.id.sdv_cover)).setImageURI(Uri.parse(teamModel.getCover()));
        TextView textView = holder.getView(R.id.tv_team_status);
        // Type 0 shows no text over the add-team icon background; 1 shows grey 已加入 (joined) with
        // no background; every other value falls to the else branch and shows white 已满员 (full) on
        // the full-team background.
        if (teamModel.getJoinType() == 0) {
            textView.setText("");
            textView.setBackgroundResource(R.mipmap.add_team_icon);
        } else if (teamModel.getJoinType() == 1) {
            textView.setText("已加入");
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setBackground(null);
        } else {
            textView.setText("已满员");
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.team_full_bg);
        }

        // The tag lets the shared listener tell which team's label was clicked.
        if (onJoinClickListener != null) {
            holder.setOnClickListener(R.id.tv_team_status, onJoinClickListener);
            holder.setTag(R.id.tv_team_status, teamModel);
        }

    }

    public void setOnJoinClickListener(View.OnClickListener onJoinClickListener) {
        this.onJoinClickListener = onJoinClickListener;
    }
}
