/*
 * Hosts the five-tab home screen, where a fixed indicator drives a non-swipeable pager whose
 * fragments MyAdapter builds once, with the third tab hidden. init wires tab clicks and the title
 * and analytics updates on page change, then binds the push register id, starts the update check
 * and handles any push extras in the launch intent. When the update dialog confirms, the download
 * goes through MainActivityPermissionsDispatcher, which calls back downLoadApk or one of the two
 * denial handlers. isForce, set just before that, decides whether a denial closes the activity.
 */
package com.belnedex.mobile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;
import com.belnedex.mobile.activity.my.MessageListActivity;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.fragment.ListFragment;
import com.belnedex.mobile.fragment.index.MainFragment;
import com.belnedex.mobile.fragment.index.MatrixFragment;
import com.belnedex.mobile.fragment.index.MyFragment;
import com.belnedex.mobile.module_new.service_hall.ServiceHallFragment;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;
import com.belnedex.mobile.utils.UpdateUtils;
import com.belnedex.mobile.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {


    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.title_layout)
    private View title_layout;
    @ViewInject(R.id.tabmain_indicator)
    private FixedIndicatorView fixedIndicatorView;
    @ViewInject(R.id.tabmain_viewPager)
    private SViewPager sViewPager;
    /**
     * Kept so onRestart can refresh the exclusive list's matrix id; it is assigned in MyAdapter's
     * constructor during init.
     */
    private ListFragment specialFragment;
    /**
     * Time of the last back press that showed the exit hint, with 0 meaning there has been none
     * yet.
     */
    private long exitTime = 0;
    private UpdateUtils update;
    /**
     * Tab titles by pager position; their length sets the page count and the offscreen limit, and
     * tabEvents must line up with them index for index.
     */
    private String[] tabNames = {
            "首页",
            "专享",
            "服务大厅",
            "矩阵",
            "我的"};
    private String[] tabEvents = {
            "bottom_tab_index",
            "bottom_tab_spical",
            "bottom_tab_service",
            "bottom_tab_matrix",
            "bottom_tab_my"};

    @Override
    protected void init(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        tv_back.setVisibility(View.GONE);
        title_layout.setVisibility(View.GONE);
        fixedIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.top_color),
                Color.parseColor("#494949")));
        fixedIndicatorView.setOnIndicatorItemClickListener(new Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View clickItemView, int position) {
                // Only position 1, the exclusive tab, is intercepted. A failed level check or a
                // successful jump to the owner page returns true, an empty owner URL returns
                // false, and every other position returns false.
                switch (position) {
                    case 1:
                        if (checkLevel("专享")) {
                            if (App.getInstance().getUserInfo().getOwnerUrl().isEmpty()) {
                                return false;
                            }
                            NewNewsActivity.jump(mContext, "", "专享", App.getInstance().getUserInfo().getOwnerUrl());
                            return true;
                        }
                        return true;
                }
                return false;
            }
        });
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(fixedIndicatorView, sViewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Swiping is disabled, so pages change only through the indicator or switchFragment, and
        // with the limit at 5 all tab fragments stay in memory.
        sViewPager.setCanScroll(false);
        sViewPager.setOffscreenPageLimit(tabNames.length);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
                // The analytics event is sent only for positions that have an event name.
                if (currentItemPosition < tabEvents.length) {
                    MobclickAgent.onEvent(mContext, tabEvents[currentItemPosition]);
                }
                tv_title.setText(tabNames[currentItemPosition]);
                // The shared title bar shows for tabs 1 to 3 and is hidden on tab 0 and tab 4,
                // which matches hiding it at the start when tab 0 is shown.
                title_layout.setVisibility((currentItemPosition != 0 && currentItemPosition != 4) ? View.VISIBLE : View.GONE);
            }
        });

        bindRegister();

        update = new UpdateUtils(this, false);
        update.update();
        // The callback is registered after update() has been called. confirm records whether the
        // update is forced and then asks for storage access before downloading.
        update.setConfirmCallBack(new UpdateUtils.ConfirmCallBack() {
            @Override
            public void confirm(boolean isForce) {
                MainActivity.this.isForce = isForce;
                MainActivityPermissionsDispatcher.downLoadApkWithPermissionCheck(MainActivity.this);
            }
        });
        dealPush(getIntent());
    }
    /**
     * True when the confirmed update is forced; the two denial handlers read it.
     */
    private  boolean isForce=false;
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void downLoadApk() {
        update.downloadApk();
    }

    /**
     * Runs when storage access is refused but may still be asked again; a forced update cannot go
     * on, so the activity closes.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void downLoadApkDenied() {
        showToast("没有文件读写权限",false);
        if(isForce){
            finish();
        }
    }
    /**
     * Same outcome as a plain denial, for the case where the system will no longer show the
     * request.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void downLoadApkNeverAskAgain() {
        showToast("没有文件读写权限",false);
        if(isForce){
            finish();
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the user on each return, so a login or logout since the list was built updates
        // its matrix id; with no user or member info it falls back to "0".
        UserInfo userInfo = App.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getMemberInfo() != null) {
            specialFragment.setMatrixId("" + userInfo.getMemberInfo().getUnionId());
        } else {
            specialFragment.setMatrixId("0");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher handles only its own request code and ignores others.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void switchFragment(int position) {
        sViewPager.setCurrentItem(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exitTime starts at 0, so the first press always shows the hint. A second press
            // within 2000 ms finishes: presses at 10000 and 11500 ms close the screen, while
            // presses at 10000 and 12500 ms only show the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序", false);
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                // After finishing, the event still goes on to the superclass below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * There are four icons for five tabs because hidden tab 2 has none, so getViewForTab maps
         * tab 3 to index 2 and tab 4 to index 3.
         */
        private int[] tabIcons = {
                R.drawable.tab_main_index_selector,
                R.drawable.tab_main_special_selector,
                R.drawable.tab_main_matrix_selector,
                R.drawable.tab_main_my_selector};
        /**
         * Built once in the constructor in tab order; its positions must match tabNames.
         */
        private List<Fragment> fragmentList = new ArrayList<>();

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragmentList.add(new MainFragment());
            UserInfo userInfo = App.getInstance().getUserInfo();
            // The exclusive list is keyed by the member's union id, or by "0" when no user or
            // member info is loaded, which is the same rule onRestart applies.
            if (userInfo != null && userInfo.getMemberInfo() != null) {
                specialFragment = ListFragment.getInstance("", "" + userInfo.getMemberInfo().getUnionId());
            } else {
                specialFragment = ListFragment.getInstance("", "0");
            }
            fragmentList.add(specialFragment);
            fragmentList.add(new ServiceHallFragment());
            fragmentList.add(MatrixFragment.getInstance(1,""));
            fragmentList.add(new MyFragment());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused, and the cast below relies on the tab_main layout
            // having a TextView as its root.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_main, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabNames[position]);
            // The service tab (index 2) is hidden and has no icon, so later tabs shift the icon index by one
            if (2 == position) {
                textView.setFocusable(false);
                textView.setClickable(false);
                textView.setVisibility(View.GONE);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, (position > 2) ? tabIcons[position - 1] : tabIcons[position], 0, 0);
            }
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragmentList.get(position);
        }
    }

    public void bindRegister() {
        // Runs only for a loaded user whose register id is not yet bound and only when a register
        // id is cached; otherwise no request is sent.
        if(App.getInstance().getUserInfo()!=null&&!App.getInstance().getUserInfo().isBindRegisterId()) {
            String regId = CacheDiskStaticUtils.getString("regId");
            if (!TextUtils.isEmpty(regId)) {
                String url = WebUtils.getRequestUrl("user/bindRegisterId");
                RequestParams requestParams = new RequestParams(url);
                requestParams.addBodyParameter("registerId", regId);
                WebUtils.doPost(requestParams, new RequestCallBack() {
                    @Override
                    public void onSuccessBack(JSONObject json) {
                        UserInfo userInfo = App.getInstance().getUserInfo();
                        // Marking the flag and storing the user back makes later calls skip the
                        // request, while a failed response leaves the flag unset so the next call
                        // tries again.
                        userInfo.setBindRegisterId(true);
                        App.getInstance().setUserInfo(userInfo);
                    }

                    @Override
                    public void onFailBack(JSONObject json) {

                    }
                });
            }
        }
    }

    public void dealPush(Intent intent){
        // The push type comes from the "model" extra. "0" opens the message list, "1", "2" and "5"
        // open the "jumpUrl" page titled by "title", and any other or missing value does nothing.
        String model = intent.getStringExtra("model");
        if("0".equals(model)){
            mIntent = new Intent(mContext,MessageListActivity.class);
            startActivity(mIntent);
        }else if("1".equals(model)||"2".equals(model)||"5".equals(model)){
             String title =  intent.getStringExtra("title");
             String linkUrl = intent.getStringExtra("jumpUrl");
             NewNewsActivity.jump(mContext,"",title,linkUrl);
        }
    }
}
