/*
 * Screen that hosts one ListFragment for a news category, with the title and filter values passed
 * in intent extras. The jump methods build the intent, and init reads the extras back and places
 * the fragment in fl_container.
 */
package com.belnedex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.ListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 某个栏目的资讯列表
 */
@ContentView(R.layout.activity_list)
public class ListActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Delegates with matrixId "".
     */
    public static void jump(Context ctx, String categoryId, String title) {
        jump(ctx, "", categoryId, title);
    }

    /**
     * matrixId narrows the list to one matrix; "" for none.
     */
    public static void jump(Context ctx, String matrixId, String categoryId, String title) {
        Intent intent = new Intent(ctx, ListActivity.class);
        intent.putExtra("matrixId", matrixId);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("title", title);
        ctx.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        tv_title.setText(intent.getStringExtra("title"));
        // The fragment takes categoryId before matrixId, which is the reverse of jump's parameter
        // order. replace leaves a single list fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                ListFragment.getInstance(intent.getStringExtra("categoryId"), intent.getStringExtra("matrixId"))).commit();
    }

    @Event(R.id.tv_back)
    private void onBackClick(View view) {
        finish();
    }
}
