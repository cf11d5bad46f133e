/*
 * Shows the member-only list screen by reading the app-wide user info and, when a user is present,
 * putting a ListFragment keyed by the member's union id in the container. With no user info,
 * nothing is committed, so the screen holds only the title and back button.
 */
package com.belnedex.mobile.module_new.my

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseActivity
import com.belnedex.mobile.fragment.ListFragment

import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_vip_list)
class VipListActivity : BaseActivity() {

    private val tvTitle : TextView by lazy { findViewById<View>(R.id.tv_title) as TextView }
    private val ivBack  : ImageView by lazy { findViewById<View>(R.id.iv_back) as ImageView }


    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "我的专享"

        ivBack.setOnClickListener { view: View ->
            finish()
        }

        val userInfo = App.getInstance().userInfo
        if(userInfo!=null)
        {
            var fragment : ListFragment
            // A logged-in user without member info still gets a list, with "0" passed where the
            // union id would go.
            if(userInfo.memberInfo!=null)
            {
                fragment = ListFragment.getInstance("",userInfo.memberInfo.unionId.toString());
            }
            else
            {
                fragment = ListFragment.getInstance("","0");
            }

            supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss()
        }

    }


}
