/*
 * Binds each TopicModel to a row showing the author's avatar, nickname, title, content, creation
 * time and comment count, plus a cover image that appears only for one show type. The avatar and
 * cover strings are parsed into Uris and passed to Fresco's SimpleDraweeView for loading.
 */
package com.belnedex.mobile.adapter.cky;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TopicModel;

import java.util.List;

public class JlzListAdpater extends CommonAdapter<TopicModel> {

    public JlzListAdpater(Context context, int layoutId, List<TopicModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TopicModel item, int position) {

        ((SimpleDraweeView)holder.getView(R.id.sdv_team_news_head)).setImageURI(Uri.parse(item.getAvatar()));


        // The cover view is reused across rows, so both branches set its visibility; GONE also
        // gives up the space the cover would take.
        SimpleDraweeView cover_iv = holder.getView(R.id.sdv_team_news_cover);
        // ShowType 1 means the topic has a cover image
        if(item.getShowType() == 1){
            cover_iv.setVisibility(View.VISIBLE);

            cover_iv.setImageURI(Uri.parse(item.getCover()));
        }else{
            cover_iv.setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_team_news_nickname, item.getNickName());
        holder.setText(R.id.tv_team_news_title, item.getTitle());
        holder.setText(R.id.tv_team_news_desc, item.getContent());
        holder.setText(R.id.tv_team_news_time, item.getCreateTime());
        // Appending an empty string turns the count into a String, so 12 becomes "12".
        holder.setText(R.id.tv_team_news_count, item.getCommentNum() + "");

    }


}
