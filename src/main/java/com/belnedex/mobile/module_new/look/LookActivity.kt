/*
 * Hosts a KspListFragment under a fixed title bar whose back icon closes the activity.
 */
package com.belnedex.mobile.module_new.look

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseActivity
import com.belnedex.mobile.fragment.show.KspListFragment
import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_look)
class LookActivity : BaseActivity() {

    private val tvTitle by lazy { findViewById<View>(R.id.tv_title) as TextView }

    private val ivBack by lazy { findViewById<View>(R.id.iv_back) as ImageView }

    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "看吧"

        ivBack.setOnClickListener { finish() }

        val kspListFragment = KspListFragment()
        // Replacing the container avoids stacking a second list fragment, and
        // commitAllowingStateLoss does not throw if the state has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, kspListFragment)
            .commitAllowingStateLoss()
    }

}
