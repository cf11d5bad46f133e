/*
 * Binds a topic item into one row. It sets the author, time and text, fills a horizontal picture
 * list, sets up a video player and joins the comments into one block of text. The comment button
 * hands the topic to a callback that the host sets, and the host decides how to show it. Every
 * view is rebound on each call because holders are recycled between topics.
 */
package com.belnedex.mobile.delegate.show;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.cky.CkyHonourImageAdapter;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowCommentModel;
import com.belnedex.mobile.model.ShowUpModel;

/**
 * A topic row: author, text, pictures, a video when it has one, its comments and a comment button.
 */
public class TeamTopicModelFatherDelegate implements ItemViewDelegate<ShowUpModel> {

    public interface ShowCommentPopupWindow {
        void showComment(ShowUpModel showUpModel);
    }

    /**
     * Read when the button is clicked, not when the row is bound, so it may be set at any time.
     * While it is null, clicks do nothing.
     */
    private ShowCommentPopupWindow showCommentPopupWindow;

    public void setShowCommentPopupWindow(ShowCommentPopupWindow showCommentPopupWindow) {
        this.showCommentPopupWindow = showCommentPopupWindow;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_team_topic;
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        // Accepts every item, so in a multi-delegate adapter it must come after any more specific
        // delegate.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final ShowUpModel showUpModel, int position) {
        ((SimpleDraweeView) holder.getView(R.id.sdv_avatar)).setImageURI(Uri.parse(showUpModel.getAvatar()));
        holder.setText(R.id.tv_nick_name, showUpModel.getNickName());
        holder.setText(R.id.tv_time, showUpModel.getCreateTime());
        holder.setText(R.id.tv_content, showUpModel.getContent());

        RecyclerView rvPictures = holder.getView(R.id.rv_pictures);
        // getImages must be non-null. An empty list hides the picture strip but it is still reset
        // below.
        holder.setVisible(R.id.rv_pictures, !showUpModel.getImages().isEmpty());
        // A new LayoutManager and adapter on every bind, so a recycled row never keeps the
        // previous topic's pictures.
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.getmContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPictures.setLayoutManager(layoutManager);
        rvPictures.setAdapter(new CkyHonourImageAdapter(holder.getmContext(), R.layout.cky_honour_image_item, showUpModel.getImages()));

        // Set up even without a video: the fragment reads every detached row's data source.
        holder.setVisible(R.id.videoplayer, !TextUtils.isEmpty(showUpModel.getVideoUrl()));
        ((JzvdStd) holder.getView(R.id.videoplayer)).setUp(showUpModel.getVideoUrl(), "");

        // Example: comments (A, "hi") and (B, "ok") give "A：hi\nB：ok". A newline goes only between
        // entries, so there is none at the end.
        StringBuilder comments = new StringBuilder();
        for (ShowCommentModel comment : showUpModel.getShowCommentModelArrayList()) {
            if (comments.length() > 0) {
                comments.append("\n");
            }
            comments.append(comment.getNick_name()).append("：").append(comment.getContent());
        }
        // With no comments the builder stays empty and the view is hidden.
        holder.setVisible(R.id.tv_comments, comments.length() > 0);
        holder.setText(R.id.tv_comments, comments.toString());

        // Set again on each bind so the click captures this row's topic, not the one the holder
        // showed before.
        holder.setOnClickListener(R.id.tv_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showCommentPopupWindow != null) {
                    showCommentPopupWindow.showComment(showUpModel);
                }
            }
        });
    }
}
