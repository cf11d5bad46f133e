/*
 * Shows an entry button that opens a WeChat mini program, or a toast when WeChat is missing. init
 * wires a debounced click on the button to jumpNzXy, which builds a launch request and hands it to
 * the WeChat API.
 */
package com.belnedex.mobile.module_new.learning_park

import android.view.View
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseFragment
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_new.common.singleClick

class TSingHuaCollegeFragment : BaseFragment() {

    override fun getContentViewId(): Int = R.layout.fragment_tsing_hua_college

    override fun init() {
        val btnEntry = findViewById<View>(R.id.btn_entry)
        // 800ms 内的重复点击被忽略
        btnEntry.singleClick(800) {
            jumpNzXy()
        }
    }


    //进入微信小程序
    fun jumpNzXy() {
        // The WeChat check comes first, so the API and request objects are only created when the
        // app is present.
        if(MyUtils.isWeiXinInstall(mContext)) {
            // 通过WXAPIFactory工厂创建IWXAPI实例
            val api: IWXAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID")
            // 调用sendReq向微信发起请求
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID" // 填写小程序原始id
            // The release type makes the request open the published build of the mini program.
            req.miniprogramType =
                WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
            api.sendReq(req)
        }else{
            showToast("未安装微信",false)
        }
    }
}
