/*
 * Binds a course that has no cover image as a text-only row. Its match rule is the exact negation
 * of ListCourseDelegate1's, so an adapter that holds both gives every course exactly one of them,
 * whatever their order.
 */
package com.belnedex.mobile.delegate.exy;

import android.text.TextUtils;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CourseModel;
import com.belnedex.mobile.utils.CommonUtils;

/**
 * A course without a cover: its title alone, grey once read.
 */
public class ListCourseDelegate0 implements ItemViewDelegate<CourseModel> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_course_0;
    }

    @Override
    public boolean isForViewType(CourseModel item, int position) {
        // TextUtils.isEmpty treats both null and "" as having no cover.
        return TextUtils.isEmpty(item.getCover());
    }

    @Override
    public void convert(ViewHolder holder, CourseModel courseModel, int position) {
        holder.setText(R.id.tv_information_title, courseModel.getTitle());
        // Hands the course id, turned into a string, to CommonUtils.setTextColor together with the
        // title view.
        CommonUtils.setTextColor((TextView) holder.getView(R.id.tv_information_title), courseModel.getId() + "");
    }
}
