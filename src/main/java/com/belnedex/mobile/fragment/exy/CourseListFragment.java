/*
 * Shows a paged list of courses and opens a course when its row is tapped. init reads the list
 * type and the optional isCollect flag from the arguments and binds courseModelList to the
 * adapter. A refresh or load-more sets the page counter from the base class and calls getData,
 * which queries "course/list" 15 rows at a time. The request callback may pass cached JSON and
 * then network JSON to analyzeData, and both merge into the same shown list. courseCacheModelList
 * records the rows taken from the cache, so the network result can remove them before adding its
 * own rows.
 */
package com.belnedex.mobile.fragment.exy;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.CourseListAdpater;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.CourseModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class CourseListFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.xrv_course)
    private XRecyclerView xrv_course;

    private CourseListAdpater courseListAdpater;

    // 列表类型
    public final static String COURSE_ONLINE = "0";
    public final static String COURSE_XILIE = "1";
    public final static String COURSE_GIRL = "2";

    private String type = COURSE_ONLINE;
    /**
     * "0" means no collect filter; any other value is sent as isCollect in place of the type
     * filter.
     */
    private String isCollect = "0";

    private List<CourseModel> courseModelList = null;
    /**
     * Holds the rows last added from cached data so that a later network result for the same page
     * can take them out of courseModelList.
     */
    private List<CourseModel> courseCacheModelList = null;

    /**
     * Leaves isCollect out of the arguments, so init keeps the default "0" and requests filter by
     * type.
     */
    public static CourseListFragment getInstance(String type){
        CourseListFragment instance = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    public static CourseListFragment getInstance(String type, String isCollect){
        CourseListFragment instance = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("isCollect", isCollect);
        bundle.putString("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void init() {
        // getArguments() must not be null here, so the fragment has to be built through one of the
        // getInstance methods.
        type = getArguments().getString("type");
        if(getArguments().getString("isCollect") != null){
            isCollect = getArguments().getString("isCollect");
        }

        courseModelList = new ArrayList<>();
        courseCacheModelList = new ArrayList<>();

        setXrecyclerAttribute(xrv_course);
        courseListAdpater = new CourseListAdpater(getActivity(), courseModelList);
        courseListAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int index) {
                // The listener's positions are one ahead of the list, so position 1 maps to
                // courseModelList element 0.
                CourseModel courseModel = courseModelList.get(index-1);
                CommonUtils.setClickStatus(courseModel.getId() + "");
                // Records the course id as clicked, then recolours the row's title through the
                // same id so it shows as visited.
                CommonUtils.setTextColor(((TextView) view.findViewById(R.id.tv_information_title)), courseModel.getId() + "");
                NewNewsActivity.jumpCourse(mContext, courseModel.getId() + "", courseModel.getTitle(), courseModel.getJumpUrl(), "1");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int index) {
                return false;
            }
        });
        xrv_course.setAdapter(courseListAdpater);
        xrv_course.setLoadingListener(this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reloads the list each time the lazy resume fires, not just once in init.
        xrv_course.refresh();
    }

    public void getData(){
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("course/list"));
        // The two filters are exclusive: with isCollect "1" only isCollect and the paging values
        // are sent, and type is dropped.
        if(!"0".equals(isCollect)){
            requestParams.addQueryStringParameter("isCollect", isCollect);
        }else{
            requestParams.addQueryStringParameter("type", type);
        }
        requestParams.addQueryStringParameter("pageIndex", page + "");
        requestParams.addQueryStringParameter("pageSize", "15");
        WebUtils.doGet(requestParams, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject result) {
                analyzeData(result, true);
            }

            @Override
            public void onNetWorkData(JSONObject result) {
                analyzeData(result, false);

                // The same callback serves both pull-to-refresh and load-more, so both indicators
                // are stopped whichever one started the request.
                xrv_course.refreshComplete();
                xrv_course.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.network_error, false);
                xrv_course.refreshComplete();
                xrv_course.loadMoreComplete();
            }
        });
    }

    /**
     * isCache is true for cached data and false for network data. Non-200 codes only show the
     * server message and leave the list unchanged.
     */
    public void analyzeData(JSONObject result, boolean isCache){
        if(result == null){
            return;
        }
        if(result.optInt("code") == 200){
            // On page 1 the shown list is cleared, so a refresh replaces the rows instead of
            // appending to them.
            if(page == 1){
                courseModelList.clear();
            }
            if(isCache){
                courseCacheModelList.clear();
                courseCacheModelList.addAll(CourseModel.getCourseList(result.optJSONArray("data")));
                courseModelList.addAll(courseCacheModelList);
            }else{
                // Worked case for page 2: the list holds 15 rows plus 15 cached rows, 30 in all.
                // The network result removes the 15 cached rows (matched by CourseModel equality)
                // and adds 15 fresh rows, so the list is 30 again. 30 % 15 == 0 keeps load-more
                // on. An empty list also gives 0 % 15 == 0.
                courseModelList.removeAll(courseCacheModelList);
                courseModelList.addAll(CourseModel.getCourseList(result.optJSONArray("data")));
                courseCacheModelList.clear();
            }
            // 本地用pageSize 15 来判断，最好由服务器提供是否含有更多数据标识；
            xrv_course.setLoadingMoreEnabled(courseModelList.size() % 15 == 0);
            courseListAdpater.setNewData(courseModelList);
        }else{
            showToast(result.optString("message"), false);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to the first page so that analyzeData clears the list.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it. The counter is not rolled back if the
        // request fails.
        page = page + 1;
        getData();
    }
}
