/*
 * Shows a titled screen whose container holds a MatrixFragment created with the arguments 1 and an
 * empty string, and the back icon finishes the activity. The title, back icon and fl_container all
 * come from the layout named in @ContentView.
 */
package com.belnedex.mobile.module_new.my

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseActivity
import com.belnedex.mobile.fragment.index.MatrixFragment

import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_matrix_new)
class MatrixActivity : BaseActivity() {

    private val tvTitle : TextView by lazy { findViewById<View>(R.id.tv_title) as TextView }
    private val ivBack  : ImageView by lazy { findViewById<View>(R.id.iv_back) as ImageView }


    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "矩阵"

        ivBack.setOnClickListener { view: View ->
            finish()
        }

        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, but that change can be lost if the activity is restored.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, MatrixFragment.getInstance(1,""))
            .commitAllowingStateLoss()
    }


}
