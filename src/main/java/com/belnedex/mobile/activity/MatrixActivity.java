/*
 * Shows one matrix's details: it reads a title and matrixId from the launching Intent and puts a
 * MatrixDetailFragment into the cl_root container of the layout named by the ContentView
 * annotation.
 */
package com.belnedex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.MatrixDetailFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 某个矩阵详情页
 */
@ContentView(R.layout.activity_matrix)
public class MatrixActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Either extra is null when the caller did not supply it, and it is passed on to the
        // fragment unchecked.
        String title = intent.getStringExtra("title");
        String matrixId = intent.getStringExtra("matrixId");
        getSupportFragmentManager().beginTransaction().replace(R.id.cl_root, MatrixDetailFragment.getInstance(2, matrixId, title)).commit();
    }


}
