/*
 * Shows a service hall screen as two four-column grids of fixed entries and sends each tap to its
 * own destination screen. init builds the item lists and adapters first, and only then does
 * initView attach them to the RecyclerViews. Every tap goes through doOperate, which switches on
 * the item id. Several branches first pass checkLevel, and some also require vipLevel 1; otherwise
 * doJumpRz offers identity verification. The mutual-aid entry also requests camera and storage
 * permissions, then asks the server for an audit status and opens either an application form or a
 * results screen.
 */
package com.belnedex.mobile.module_new.service_hall

import android.Manifest
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.activity.JyxcActivity
import com.belnedex.mobile.activity.ListActivity
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity
import com.belnedex.mobile.activity.bfhz.NewKnbfResultActivity
import com.belnedex.mobile.activity.index.CkyActivity
import com.belnedex.mobile.activity.index.XjlSubActivity
import com.belnedex.mobile.activity.my.SfrzActivity
import com.belnedex.mobile.base.BaseFragment
import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.model.KnbfResultModel
import com.belnedex.mobile.module_new.main.MainColumnItem
import com.belnedex.mobile.ui.BindCardNoticeDialog
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils
import org.json.JSONObject
import org.xutils.http.RequestParams

class ServiceHallFragment : BaseFragment() {

    /**
     * Resolved lazily on first access, which happens in initView, so neither grid view may be read
     * before the fragment's layout is available.
     */
    private val firstColumnRv: RecyclerView by lazy { findViewById(R.id.service_column_1) as RecyclerView }
    private val secondColumnRv: RecyclerView by lazy { findViewById(R.id.service_column_2) as RecyclerView }

    private val firstColumnData = arrayListOf<MainColumnItem>()
    private val secondColumnData = arrayListOf<MainColumnItem>()

    private lateinit var firstAdapter: ServiceHallColumnAdapter
    private lateinit var secondAdapter: ServiceHallColumnAdapter

    override fun getContentViewId(): Int {
        return R.layout.layout_service_hall
    }

    /**
     * The order matters: initData assigns the lateinit adapters that initView reads. Swapping
     * these calls would throw UninitializedPropertyAccessException.
     */
    override fun init() {
        initData()
        initView()
    }

    private fun initData() {
        // Ids 1 to 11 are unique and must match the branches in doOperate. An item whose id has no
        // branch does nothing when tapped.
        firstColumnData.add(MainColumnItem(1, "职代会", R.mipmap.service_hall_column1_icon1))
        firstColumnData.add(MainColumnItem(2, "群英谱", R.mipmap.service_hall_column1_icon2))
        firstColumnData.add(MainColumnItem(3, "创客园", R.mipmap.service_hall_column1_icon3))
        firstColumnData.add(MainColumnItem(4, "巾帼汇", R.mipmap.service_hall_column1_icon4))

        secondColumnData.add(MainColumnItem(5, "帮扶互助", R.mipmap.service_hall_column2_icon1))
        secondColumnData.add(MainColumnItem(6, "集体合同", R.mipmap.service_hall_column2_icon2))
        secondColumnData.add(MainColumnItem(7, "诉求表达", R.mipmap.service_hall_column2_icon3))
        secondColumnData.add(MainColumnItem(8, "建言献策", R.mipmap.service_hall_column2_icon4))
        secondColumnData.add(MainColumnItem(9, "厂务公开", R.mipmap.service_hall_column2_icon5))
        secondColumnData.add(MainColumnItem(10, "政策资讯", R.mipmap.service_hall_column2_icon6))
        secondColumnData.add(MainColumnItem(11, "工运研究", R.mipmap.service_hall_column2_icon7))

        firstAdapter = ServiceHallColumnAdapter(mContext, firstColumnData)
        secondAdapter = ServiceHallColumnAdapter(mContext, secondColumnData)

        // The position indexes the same list this adapter was built from, so changes to the list
        // must stay in step with the adapter or the click resolves to the wrong item.
        firstAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                doOperate(firstColumnData[position])
            }

            // Returning false leaves the long press unconsumed, so long presses have no action of
            // their own.
            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        secondAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                doOperate(secondColumnData[position])
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
    }

    private fun initView() {
        firstColumnRv.let {
            // With a span count of 4, the first list's 4 items fill one row. The second list's 7
            // items wrap into two rows of 4 and 3.
            it.layoutManager = GridLayoutManager(mContext, 4)
            it.adapter = firstAdapter
        }
        secondColumnRv.let {
            it.layoutManager = GridLayoutManager(mContext, 4)
            it.adapter = secondAdapter
        }
    }

    /**
     * checkLevel receives a label that differs from the column name for ids 5 and 7. Ids 2, 3, 4,
     * 9 and 11 open without any checkLevel call.
     */
    private fun doOperate(column: MainColumnItem) {
        when (column.id) {
            1 -> {
                if (checkLevel("职代会")) {
                    // The current user's auid and account are appended as query parameters, and an
                    // empty string is passed as the first argument.
                    NewNewsActivity.jump(mContext, "", "职代会", "http://service-hall.example:6074/?auid=${App.getInstance().userInfo.auid}&account=${App.getInstance().userInfo.account}")
                }
            }
            2 -> CommonUtils.jumpQyp(mContext)
            3 -> {
                mIntent = Intent(mContext, CkyActivity::class.java)
                startActivity(mIntent)
            }
            4 -> CommonUtils.jumpJgh(mContext)
            5 -> {
                if (checkLevel("帮扶救助")) {
                    skipKnBf()
                }
            }
            6 -> {
                if (checkLevel("集体合同")) {
                    ListActivity.jump(mContext, "713", "集体合同")
                }
            }
            7 -> {
                if (checkLevel("权益维护")) {
                    mIntent = Intent(mContext, AppealExpressionActivity::class.java)
                    startActivity(mIntent)
                }
            }
            8 -> {
                if (checkLevel("建言献策")) {
                    if (App.getInstance().userInfo.vipLevel == 1) {
                        mIntent = Intent(mContext, JyxcActivity::class.java)
                        startActivity(mIntent)
                    } else {
                        doJumpRz()
                    }
                }
            }
            9 -> ListActivity.jump(mContext, "301", "厂务公开")
            10 -> {
                if (checkLevel("政策资讯")) {
                    // tags and tagsId are parallel lists matched by index, so "权益保障类" pairs with
                    // "70401" and "女职工" with "70406". Both lists must keep the same length and
                    // order.
                    val tags = arrayListOf<String>()
                    val tagsId = arrayListOf<String>()
                    tags.add("权益保障类")
                    tags.add("生产宣传类")
                    tags.add("工会组织建设")
                    tags.add("财务经审类")
                    tags.add("女职工")
                    tagsId.add("70401")
                    tagsId.add("70402")
                    tagsId.add("70404")
                    tagsId.add("70405")
                    tagsId.add("70406")
                    XjlSubActivity.jump(mContext, column.columnName, tags, tagsId)
                }
            }
            11 -> ListActivity.jump(mContext, "604", "工运研究")
        }
    }

    private fun skipKnBf() {
        // Camera and both storage permissions are requested together, and the flow continues only
        // if all three are granted.
        XXPermissions.with(activity)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(object : OnPermission {
                    override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                        // When isAll is false, some permissions were granted and some were not.
                        // That partial grant is treated the same as a denial. With full
                        // permission, only vipLevel 1 goes on to the status query; any other level
                        // gets the verification dialog.
                        if (isAll) {
                            if (App.getInstance().userInfo.vipLevel == 1) {
                                checkStatus()
                            } else {
                                doJumpRz()
                            }
                        } else {
                            showToast("权限被拒绝", false)
                        }
                    }

                    override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                        showToast("权限被拒绝", false)
                    }
                })
    }

    private fun checkStatus() {
        // The loading indicator shown here is dismissed on each of the three callback paths:
        // success, failure and error.
        showLoading("帮扶状态查询中...")
        WebUtils.doPost(RequestParams(WebUtils.getRequestUrl("srv/getStraitenedAuidtList")), object : RequestCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject) {
                dismissLoading()
                val data = jsonObject.optJSONObject("data")
                // optInt returns 0 when auditStatus is absent, and a status of 0 leads to the
                // results screen rather than the "unknown status" toast.
                val status = data.optInt("auditStatus")
                // A status of 4 opens the new application form. Statuses 0, 1 and 2 open the
                // results screen with the status and the parsed audit list. Any other value only
                // shows a toast.
                if (status == 4) {
                    mIntent = Intent(mContext, NewKnbfActivity::class.java)
                    mIntent.putExtra("title", "帮扶互助")
                    startActivity(mIntent)
                } else if (status == 0 || status == 1 || status == 2) {
                    mIntent = Intent(mContext, NewKnbfResultActivity::class.java)
                    mIntent.putExtra("status", status)
                    mIntent.putExtra("knbfList", KnbfResultModel.getKnbfList(data.optJSONArray("auidtList")))
                    startActivity(mIntent)
                } else {
                    showToast("未知状态", false)
                }
            }

            override fun onFailBack(jsonObject: JSONObject) {
                // The base failure handling runs first, then the loading indicator is cleared so
                // it does not stay on screen.
                super.onFailBack(jsonObject)
                dismissLoading()
            }

            override fun onError() {
                super.onError()
                dismissLoading()
            }
        })
    }

    private fun doJumpRz() {
        // activity!! throws if the fragment is no longer attached when this runs. The confirm
        // button opens SfrzActivity and closes the dialog; no other button handler is set here.
        val dialog = BindCardNoticeDialog(activity!!, R.style.MyDialog, 4)
        dialog.setOnConfirmListener(View.OnClickListener {
            mIntent = Intent(activity, SfrzActivity::class.java)
            startActivity(mIntent)
            dialog.dismiss()
        })
        dialog.show()
    }

}
