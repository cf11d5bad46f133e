/*
 * Builds a news tab with an auto-playing image banner above a scrollable indicator and ViewPager
 * of three channel lists. init fills the pages and sets up the banner, then fetches banner items
 * from the server. The fetched items go into topBannerDataList, and that list is both the source
 * of the banner images and titles and the lookup table for banner clicks.
 */
package com.belnedex.mobile.module_new.main

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.youth.banner.Banner
import com.belnedex.mobile.R
import com.belnedex.mobile.adapter.MyIndicatorAdapter
import com.belnedex.mobile.base.BaseFragment
import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.fragment.ListFragment
import com.belnedex.mobile.model.Information
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.GlideImageLoader
import com.belnedex.mobile.utils.WebUtils
import org.json.JSONObject
import org.xutils.http.RequestParams

class InformationWorldFragment : BaseFragment() {
    private val indicator: ScrollIndicatorView by lazy { findViewById<View>(R.id.indicator) as ScrollIndicatorView }
    private val viewPager by lazy { findViewById<View>(R.id.vp) as ViewPager }

    private val topBanner by lazy { findViewById<View>(R.id.information_world_banner) as Banner }
    /**
     * Positions in this list match banner page indexes, because updateBannerInfo builds the image
     * and title lists in the same order.
     */
    private val topBannerDataList = ArrayList<Information>()

    //频道标题
    private val titles =
        arrayListOf<String>("中国中铁要闻", "中铁工会要闻", "基层工会动态")
    //频道code
    private val codes = arrayOf("602", "601", "603")

    private val fragmentList = ArrayList<Fragment>()//fragment集合


    override fun getContentViewId(): Int = R.layout.fragment_information_world

    override fun init() {
        initVpAndIndicator()
        initBanner()
        getBannerData()
    }

    private fun initBanner() {
        // The height keeps a 205:365 ratio to the width minus a 10dp margin, using integer math.
        // For example, a 1080px screen at density 3 gives (1080 - 30) * 205 / 365 = 589px.
        topBanner.layoutParams.height =
            (CommonUtils.getScreenWidth(mContext) - CommonUtils.dipToPix(mContext, 10f)) * 205 / 365
        topBanner.setBannerStyle(5)
        //设置图片加载器
        topBanner.setImageLoader(GlideImageLoader())
        //设置自动轮播
        topBanner.isAutoPlay(true)
        //设置轮播时间
        topBanner.setDelayTime(5000)
        topBanner.setIndicatorGravity(6)

        topBanner.setOnBannerListener {
            // The listener receives the clicked page index and opens that item's detail page with
            // its id, title and URL.
            val information = topBannerDataList[it]
            NewNewsActivity.jump(
                mContext,
                information.id,
                information.title,
                information.detailUrl
            )
        }
    }

    private fun initVpAndIndicator() {
        // Creates one list fragment per channel code, with 0 as the second argument for each.
        for (i in codes.indices) {
            val fragment = ListFragment.getInstance(codes[i], 0)
            fragmentList.add(fragment)
        }
        CommonUtils.setScrollIndicatorViewAttributeNew(mContext, indicator)
        val indicatorViewPager = IndicatorViewPager(indicator, viewPager)
        // Setting the limit to the page count keeps all three channel fragments alive, so
        // switching tabs does not reload them.
        viewPager.offscreenPageLimit = fragmentList.size
        indicatorViewPager.setAdapter(
            MyIndicatorAdapter(
                childFragmentManager,
                mContext,
                titles,
                fragmentList
            )
        )
    }

    private fun getBannerData() {
        val params = RequestParams(WebUtils.getRequestUrl("information/getBanner"))
        params.addQueryStringParameter("type", "1")
        WebUtils.doGetNoCache(params, object : RequestCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject) {
                // Results are appended rather than replacing the list, so each successful call
                // adds its items to those already held.
                topBannerDataList.addAll(
                    Information.getIndexBannerListAsJson(
                        jsonObject.optJSONArray(
                            "data"
                        )
                    )
                )
                updateBannerInfo()
            }
        })
    }

    private fun updateBannerInfo() {
        // An empty result hides the banner completely instead of showing an empty carousel.
        if (topBannerDataList.size > 0) {
            topBanner.visibility = View.VISIBLE
            val titleList = ArrayList<String>()
            val coverList = ArrayList<String>()
            for (information in topBannerDataList) {
                titleList.add(information.title)
                coverList.add(information.cover)
            }
            topBanner.update(coverList, titleList)
        } else {
            topBanner.visibility = View.GONE
        }
    }
}
