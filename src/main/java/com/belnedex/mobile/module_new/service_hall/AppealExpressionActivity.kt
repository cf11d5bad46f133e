/*
 * Sets up the appeal screen: it sets the title, shows a right-hand text button, makes the back
 * icon finish the activity, and puts an SqbdFragment created with argument 2 in the container. The
 * right button's debounced handler only assigns mContext, so it does not navigate anywhere.
 */
package com.belnedex.mobile.module_new.service_hall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseActivity
import com.belnedex.mobile.fragment.SqbdFragment
import com.belnedex.mobile.module_new.common.singleClick

import org.xutils.view.annotation.ContentView

@ContentView(R.layout.layout_appeal_expression)
class AppealExpressionActivity : BaseActivity() {

    private val tvTitle : TextView by lazy { findViewById<View>(R.id.tv_title) as TextView }
    private val ivBack  : ImageView by lazy { findViewById<View>(R.id.iv_back) as ImageView }
    private val tvRight  : TextView by lazy { findViewById<View>(R.id.tv_right) as TextView }

    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "诉求表达"
        tvRight.visibility = View.VISIBLE
        tvRight.text = "我的诉求"
        // debounced click, 800 ms between accepted taps
        tvRight.singleClick(800) {
            mContext = this
        }

        ivBack.setOnClickListener { view: View ->
            finish()
        }

       // Using replace rather than add means that running init again still leaves a single
       // fragment in fl_container.
       supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, SqbdFragment.getInstance(2))
            .commitAllowingStateLoss()
    }


}
