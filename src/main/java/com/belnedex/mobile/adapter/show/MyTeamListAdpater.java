/*
 * Binds each TeamModel to a row with the team name, a cover image and a dismiss button. The type
 * given at construction decides for every row whether that button shows. An optional listener set
 * through setOnDismissClickListener is attached to the button along with the row's model.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TeamModel;

import java.util.List;

public class MyTeamListAdpater extends CommonAdapter<TeamModel> {

    private View.OnClickListener onDismissClickListener = null;
    /**
     * 0 shows the dismiss button on every row; any other value hides it.
     */
    private int type = 0;


    public MyTeamListAdpater(Context context, int layoutId, List<TeamModel> datas, int type) {
        super(context, layoutId, datas);
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder holder, TeamModel teamModel, int position) {
        holder.setText(R.id.tv_team_name, teamModel.getGroupName());
        ((SimpleDraweeView) holder.getView(R.id.sdv_cover)).setImageURI(Uri.parse(teamModel.getCover()));
        holder.setVisible(R.id.btn_team_dismiss, type == 0);

        // The button is tagged with this row's model so the one shared listener can tell which
        // team was clicked.
        if (onDismissClickListener != null) {
            holder.setOnClickListener(R.id.btn_team_dismiss, onDismissClickListener);
            holder.setTag(R.id.btn_team_dismiss, teamModel);
        }

    }

    public void setOnDismissClickListener(View.OnClickListener onDismissClickListener) {
        this.onDismissClickListener = onDismissClickListener;
    }
}
