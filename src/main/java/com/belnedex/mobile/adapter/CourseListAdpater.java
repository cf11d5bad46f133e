/*
 * Multi-type list adapter that registers ListCourseDelegate0 and then ListCourseDelegate1 with the
 * base adapter when it is constructed, and hands the raw-typed list to the base unchanged.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.exy.ListCourseDelegate0;
import com.belnedex.mobile.delegate.exy.ListCourseDelegate1;

import java.util.List;

public class CourseListAdpater extends MultiItemTypeAdapter{

    public CourseListAdpater(Context context, List datas) {
        super(context, datas);
        addItemViewDelegate(new ListCourseDelegate0());
        addItemViewDelegate(new ListCourseDelegate1());
    }
}
