/*
 * Shows a three-page swipe guide once per app version and otherwise goes straight to MainActivity.
 * init compares the version code cached on disk under APP_VERSION_KEY with the running one. The
 * pages are GuideFragment instances that GuideAdapter serves from the shared fragmentList, and
 * setFirst records the current version so the next launch skips the guide.
 */
package com.belnedex.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.GuideFragment;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    public static final String APP_VERSION_KEY = "firstOpen";
    @ViewInject(R.id.vp_guide)
    private ViewPager vp_guide;

    /**
     * Stays null unless init gets past the version check, so getFragmentSize and the adapter rely
     * on the guide actually being shown.
     */
    private List<Fragment> fragmentList = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Both sides are compared as decimal strings, so an absent or different stored value falls
        // through to the guide, for example a stored "12" against a current version code of 13.
        if ((App.getInstance().getVersionCode() + "").equals(CacheDiskStaticUtils.getString(APP_VERSION_KEY))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning here keeps the pager from being set up for an activity that is already
            // finishing.
            return;
        }
        getSwipeBackLayout().setEnableGesture(false);
        fragmentList = new ArrayList<>();
        fragmentList.add(GuideFragment.getInstance(0));
        fragmentList.add(GuideFragment.getInstance(1));
        fragmentList.add(GuideFragment.getInstance(2));

        // A limit equal to the page count of 3 keeps every guide page alive while swiping.
        vp_guide.setOffscreenPageLimit(fragmentList.size());
        GuideAdapter adapter=new GuideAdapter(getSupportFragmentManager());
        vp_guide.setAdapter(adapter);
    }

    public int getFragmentSize(){
        return fragmentList.size();
    }

    public void setFirst() {

        CacheDiskStaticUtils.put(APP_VERSION_KEY, App.getInstance().getVersionCode() + "");
    }

    class GuideAdapter extends FragmentPagerAdapter {

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
