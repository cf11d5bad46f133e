/*
 * Lists matrices fetched from matrix/list and opens MatrixActivity for the one tapped. init wires
 * a CommonAdapter to matrixList and then loads. The fragment and the adapter share one list
 * object, so getData must change that list in place and then notify the adapter. The click handler
 * reads the same list by position.
 */
package com.belnedex.mobile.fragment.index;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.MatrixActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.utils.WebUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

/**
 * 矩阵列表，点击进入该矩阵详情
 */
public class MatrixFragment extends BaseFragment {

    @ViewInject(R.id.rv_matrix)
    private RecyclerView rv_matrix;
    /**
     * Shared by reference with the adapter. Reassigning the field would leave the adapter showing
     * the old list.
     */
    private List<JSONObject> matrixList = new ArrayList<>();
    private CommonAdapter<JSONObject> adapter;

    // the list is the same for every caller's arguments
    public static MatrixFragment getInstance(int type, String parentId) {
        return new MatrixFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_matrix;
    }

    @Override
    protected void init() {
        rv_matrix.setLayoutManager(new LinearLayoutManager(mContext));
        // Every row uses item_matrix. Missing icon or name fields become "", because optString
        // returns an empty string for an absent key.
        adapter = new CommonAdapter<JSONObject>(mContext, R.layout.item_matrix, matrixList) {
            @Override
            protected void convert(ViewHolder holder, JSONObject item, int position) {
                ((SimpleDraweeView) holder.getView(R.id.sdv_matrix_icon)).setImageURI(item.optString("icon"));
                holder.setText(R.id.tv_matrix_name, item.optString("name"));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position comes from MultiItemTypeAdapter's click handling and is used
                // directly as an index into matrixList.
                JSONObject matrix = matrixList.get(position);
                mIntent = new Intent(mContext, MatrixActivity.class);
                mIntent.putExtra("title", matrix.optString("name"));
                // The id is passed as a string even if the server sends a number, because
                // optString converts it.
                mIntent.putExtra("matrixId", matrix.optString("id"));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        rv_matrix.setAdapter(adapter);
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("matrix/list"));
        // Always fetched from the network, so each init shows current data.
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                JSONArray data = jsonObject.optJSONArray("data");
                // Cleared first, so reloading replaces the rows and does not append duplicates. A
                // missing data array leaves the list empty.
                matrixList.clear();
                for (int i = 0; data != null && i < data.length(); i++) {
                    matrixList.add(data.optJSONObject(i));
                }
                // A full refresh is needed because the list was changed in place, and the adapter
                // is not told about that otherwise.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
