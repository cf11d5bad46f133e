/*
 * Hosts the app's four bottom tabs in a non-swipeable pager and runs startup work. init fills the
 * tab titles and fragments, binds the indicator, registers the push id, checks for an app update,
 * and then handles any push payload in the launch intent. A confirmed update asks for storage
 * permission before downloading, and a forced update closes the activity if that permission is
 * refused. Every onResume fetches the unread message count and sets the launcher badge.
 */
package com.belnedex.mobile.module_new.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.shizhefei.view.viewpager.SViewPager
import com.umeng.analytics.MobclickAgent
import com.belnedex.mobile.R
import com.belnedex.mobile.activity.my.MessageListActivity
import com.belnedex.mobile.base.BaseActivity
import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.fragment.index.MainFragment
import com.belnedex.mobile.fragment.index.MyFragment
import com.belnedex.mobile.module_new.service_hall.ServiceHallFragment
import com.belnedex.mobile.utils.CacheDiskStaticUtils
import com.belnedex.mobile.utils.UpdateUtils
import com.belnedex.mobile.utils.WebUtils
import com.belnedex.mobile.App
import org.json.JSONObject
import org.xutils.http.RequestParams
import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_new_main)
class NewMainActivity : BaseActivity() {

    /**
     * Set from the update confirmation callback; downLoadApk reads it to decide whether denying
     * permission must close the app.
     */
    private var isForce = false

    private lateinit var update: UpdateUtils

    private val titles = ArrayList<String>()
    private val fragmentList = ArrayList<Fragment>()

    /**
     * Analytics event names by tab index, matching the order of titles and fragmentList.
     */
    private val tabEvents = arrayOf(
        "bottom_tab_index", "bottom_tab_spical", "bottom_tab_service",
        "bottom_tab_my"
    )

    override fun init(savedInstanceState: Bundle?) {
        // Turns off the swipe-back gesture so the main screen cannot be dismissed by swiping.
        swipeBackLayout.setEnableGesture(false)
        initData()
        initIndicator()
        bindRegister()
        update = UpdateUtils(this, false)
        update.update()
        // The confirm callback stores whether the update is forced and then starts the permission
        // check and download.
        update.setConfirmCallBack { force: Boolean ->
            isForce = force
            downLoadApk()
        }
        // Only the intent that started the activity is handled here.
        dealPush(intent)
    }

    private fun initData() {
        titles.add("首页")
        titles.add("资讯天地")
        titles.add("服务大厅")
        titles.add("我的")
        // The fragment order must match titles, since the adapter pairs them by index.
        fragmentList.add(MainFragment())
        fragmentList.add(InformationWorldFragment())
        fragmentList.add(ServiceHallFragment())
        fragmentList.add(MyFragment())
    }

    private fun initIndicator() {
        val tabIndicator = findViewById<FixedIndicatorView>(R.id.tab_indicator)
        tabIndicator.setOnTransitionListener(
            OnTransitionTextListener().setColor(
                ContextCompat.getColor(mContext, R.color.top_color),
                Color.parseColor("#494949")
            )
        )
        val indicatorViewPager =
            IndicatorViewPager(findViewById<FixedIndicatorView>(R.id.tab_indicator), findViewById<SViewPager>(R.id.s_viewpager))
        indicatorViewPager.setAdapter(
            MainTabAdapter(
                supportFragmentManager, titles, fragmentList
            )
        )
        // Swiping is disabled, so tabs change only by tapping the indicator.
        findViewById<SViewPager>(R.id.s_viewpager).setCanScroll(false)
        // A limit of 4 keeps all four tab fragments in memory, so their state survives tab
        // switches.
        findViewById<SViewPager>(R.id.s_viewpager).offscreenPageLimit = 4
        indicatorViewPager.setOnIndicatorPageChangeListener { _, index ->
            if (index < tabEvents.size) {
                MobclickAgent.onEvent(
                    mContext,
                    tabEvents[index]
                )
            }
        }
    }


    //绑定jpushRegisterId
    private fun bindRegister() {
        // Binding runs only when a user is logged in and the account is not yet marked as bound.
        if (App.getInstance().userInfo != null && !App.getInstance().userInfo.isBindRegisterId) {
            val registerId = CacheDiskStaticUtils.getString("regId")
            // An empty or missing cached push id skips the request.
            if (!TextUtils.isEmpty(registerId)) {
                val bindRegisterUrl = WebUtils.getRequestUrl("user/bindRegisterId")
                val params = RequestParams(bindRegisterUrl)
                params.addBodyParameter("registerId", registerId)
                WebUtils.doPost(params, object : RequestCallBack() {
                    // The server response is ignored on success.
                    override fun onSuccessBack(jsonObject: JSONObject) {
                    }
                })
            }
        }
    }

    private fun downLoadApk() {
        XXPermissions.with(this)
            .permission(
                Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE
            )
            .request(object : OnPermission {
                // The download starts on any grant callback, whether or not all requested
                // permissions were given.
                override fun hasPermission(granted: List<String>, all: Boolean) {
                    update.downloadApk()
                }

                override fun noPermission(denied: List<String>, never: Boolean) {
                    showToast("没有文件读写权限", false)
                    // For a forced update, denying permission ends the activity instead of letting
                    // the user continue.
                    if (isForce) {
                        finish()
                    }
                }
            })
    }

    private fun dealPush(intent: Intent) {
        val model = intent.getStringExtra("model")
        //0为站内信消息
        if ("0" == model) {
            mIntent = Intent(mContext, MessageListActivity::class.java)
            startActivity(mIntent)
        } else if ("1" == model || "2" == model || "5" == model) {
            val title = intent.getStringExtra("title")
            val jumpUrl = intent.getStringExtra("jumpUrl")
            NewNewsActivity.jump(mContext, "", title, jumpUrl)
        }
    }

    fun jumpMsgActivity() {
        // Opens the message list only when checkLevel allows access to the messages feature.
        if (checkLevel("我的消息")) {
            mIntent = Intent(mContext, MessageListActivity::class.java)
            startActivity(mIntent)
        }
    }

    /**
     * 获取推送消息未读条数
     */
    private fun getNotReadMsgCount() {
        val notReadMsgCountUrl = WebUtils.getRequestUrl("user/newMessageCount")
        val params = RequestParams(notReadMsgCountUrl)
        WebUtils.doGetNoCache(params, object : RequestCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject) {
                // A missing "data" field counts as 0, which sets the badge to 0.
                val data = jsonObject.optInt("data", 0)
                JPushInterface.setBadgeNumber(mContext, data)
            }

            override fun onFailBack(jsonObject: JSONObject) {
                // A failed request sets the badge to 0 rather than leaving an old count.
                JPushInterface.setBadgeNumber(mContext, 0)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume keeps the badge current after the user reads messages
        // elsewhere.
        getNotReadMsgCount()
    }
}
