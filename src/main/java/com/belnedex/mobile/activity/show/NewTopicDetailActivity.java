/*
 * Renders one topic from the "showUpModel" extra as static views: nickname and text, then one
 * full-width image per URL and one text line per comment. Images and comments are added to
 * ll_images and ll_comments in list order. Nothing is fetched; everything comes from the model the
 * caller passed.
 */
package com.belnedex.mobile.activity.show;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.model.ShowCommentModel;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 话题详情: 内容、图片及评论
 */
@ContentView(R.layout.activity_topic_detail)
public class NewTopicDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_nickname)
    private TextView tv_nickname;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.ll_images)
    private LinearLayout ll_images;
    @ViewInject(R.id.ll_comments)
    private LinearLayout ll_comments;

    @Override
    protected void init(Bundle savedInstanceState) {
        ShowUpModel showUpModel = (ShowUpModel) getIntent().getSerializableExtra("showUpModel");
        tv_title.setText("话题详情");
        tv_nickname.setText(showUpModel.getNickName());
        tv_content.setText(showUpModel.getContent());
        // 200 dp is converted to pixels once; every image gets this fixed height, whatever its
        // aspect ratio.
        int height = CommonUtils.dipToPix(mContext, 200);
        for (String url : showUpModel.getImages()) {
            // Views are created in code, one per URL, so an empty image list leaves ll_images
            // empty.
            SimpleDraweeView image = new SimpleDraweeView(mContext);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            image.setImageURI(Uri.parse(url));
            ll_images.addView(image);
        }
        for (ShowCommentModel comment : showUpModel.getShowCommentModelArrayList()) {
            TextView textView = new TextView(mContext);
            // Each comment is shown as the nickname, a full-width colon, then the content.
            textView.setText(comment.getNick_name() + "：" + comment.getContent());
            ll_comments.addView(textView);
        }
    }

    @Event(R.id.tv_back)
    private void click(View view) {
        finish();
    }
}
