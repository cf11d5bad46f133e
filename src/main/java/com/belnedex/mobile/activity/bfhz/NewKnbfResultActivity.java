/*
 * Read-only screen that shows an audit status and its audit records, both taken from intent
 * extras. No request is made: "status" picks the status text, and the "knbfList" Serializable list
 * fills a RecyclerView with one text row per record.
 */
package com.belnedex.mobile.activity.bfhz;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.KnbfResultModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 帮扶互助审核状态及审核记录
 */
@ContentView(R.layout.activity_knbf_result)
public class NewKnbfResultActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.rv_audit)
    private RecyclerView rv_audit;

    @SuppressWarnings("unchecked")
    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("帮扶互助");
        // 0 待审核, 1 审核通过, 2 审核未通过
        int status = getIntent().getIntExtra("status", 0);
        // Any value other than 1 or 2 shows 审核中. This includes a missing extra, which defaults to
        // 0, and values such as 3.
        tv_status.setText(status == 1 ? "审核通过" : status == 2 ? "审核未通过" : "审核中");
        // The caller must put a List of KnbfResultModel under "knbfList". The cast is not checked
        // here.
        List<KnbfResultModel> knbfList = (List<KnbfResultModel>) getIntent().getSerializableExtra("knbfList");
        rv_audit.setLayoutManager(new LinearLayoutManager(mContext));
        rv_audit.setAdapter(new CommonAdapter<KnbfResultModel>(mContext, R.layout.knbf_result_item, knbfList) {
            @Override
            protected void convert(ViewHolder holder, KnbfResultModel model, int position) {
                // Each row shows the node name, two spaces and the audit time, then the remark on
                // the next line.
                holder.setText(R.id.tv_audit, model.getNodeName() + "  " + model.getAuditTime() + "\n" + model.getRemark());
            }
        });
    }

    @Event(R.id.tv_back)
    private void click(View view) {
        finish();
    }
}
