/*
 * Shows ShowUpModel topics through a single TeamTopicModelFatherDelegate registered at
 * construction; a comment-button callback passed to this adapter is forwarded to that delegate.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.show.TeamTopicModelFatherDelegate;
import com.belnedex.mobile.model.ShowUpModel;

import java.util.List;

/**
 * A group's topics; the comment button of a row reaches the listener set here.
 */
public class TeamTopicListAdapter extends MultiItemTypeAdapter<ShowUpModel> {

    /**
     * Kept as a field because setShowCommentPopupWindow must pass its callback to the exact
     * instance registered in the constructor.
     */
    private TeamTopicModelFatherDelegate teamTopicDelegate = new TeamTopicModelFatherDelegate();

    public TeamTopicListAdapter(Context context, List<ShowUpModel> datas) {
        super(context, datas);
        addItemViewDelegate(teamTopicDelegate);
    }

    public void setShowCommentPopupWindow(TeamTopicModelFatherDelegate.ShowCommentPopupWindow showCommentPopupWindow) {
        teamTopicDelegate.setShowCommentPopupWindow(showCommentPopupWindow);
    }
}
