/*
 * Binds a course that has a cover. It reuses the parent's title binding and adds the cover image.
 */
package com.belnedex.mobile.delegate.exy;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CourseModel;

/**
 * A course with a cover: the cover beside its title, grey once read.
 */
public class ListCourseDelegate1 extends ListCourseDelegate0 {

    @Override
    public int getItemViewLayoutId() {
        // This layout must also contain tv_information_title, because super.convert writes to it.
        return R.layout.item_course_1;
    }

    @Override
    public boolean isForViewType(CourseModel item, int position) {
        // Only non-empty covers reach convert, so the Uri.parse below always gets a string.
        return !TextUtils.isEmpty(item.getCover());
    }

    @Override
    public void convert(ViewHolder holder, CourseModel courseModel, int position) {
        super.convert(holder, courseModel, position);
        ((SimpleDraweeView) holder.getView(R.id.sdv_cover)).setImageURI(Uri.parse(courseModel.getCover()));
    }
}
