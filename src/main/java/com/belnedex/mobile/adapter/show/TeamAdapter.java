/*
 * Binds each TeamModel to a row with cover, name, member count and a join control whose text and
 * enabled state follow the team's join type. When a join listener is set, it is attached to that
 * control along with the row's model, so one listener can act on whichever team was chosen.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TeamModel;

import java.util.List;

public class TeamAdapter extends CommonAdapter<TeamModel> {

    private View.OnClickListener onJoinClickListener = null;

    public TeamAdapter(Context context, int layoutId, List<TeamModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TeamModel teamModel, int position) {
        ((SimpleDraweeView)holder.getView(R.id.sdv_cover)).setImageURI(Uri.parse(teamModel.getCover()));
        holder.setText(R.id.tv_team_name, teamModel.getGroupName());

        // The 人 suffix follows the count, so 8 members show as "8人".
        holder.setText(R.id.tv_team_count, teamModel.getMemberNum() + "人");

        TextView textView = holder.getView(R.id.tv_my_team_join);
        // Type 0 enables the control as 加入 (join); 1 and 2 disable it as 已加入 (joined) and 满员
        // (full), so a disabled control delivers no clicks; other values leave the control
        // unchanged.
        if (teamModel.getJoinType() == 0) {
            textView.setEnabled(true);
            textView.setText("加入");
        } else if (teamModel.getJoinType() == 1) {
            textView.setEnabled(false);
            textView.setText("已加入");
        } else if (teamModel.getJoinType() == 2) {
            textView.setEnabled(false);
            textView.setText("满员");
        }

        if (onJoinClickListener != null) {
            holder.setOnClickListener(R.id.tv_my_team_join, onJoinClickListener);
            holder.setTag(R.id.tv_my_team_join, teamModel);
        }

    }

    public View.OnClickListener getOnJoinClickListener() {
        return onJoinClickListener;
    }

    public void setOnJoinClickListener(View.OnClickListener onJoinClickListener) {
        this.onJoinClickListener = onJoinClickListener;
    }
}
