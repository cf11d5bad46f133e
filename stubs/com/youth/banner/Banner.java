// Stand-in for the unserved com.youth banner library: only what this app calls.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Pages of pictures under a line with the page number and title; turns the page by itself. */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final TextView info;
    private final List<ImageView> pages = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Past the last picture this stub jumps back to the first with a backward scroll,
            // while the library's banner keeps scrolling forward in an endless loop.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
        info = new TextView(context);
        info.setSingleLine(true);
        info.setTextColor(0xffffffff);
        info.setBackgroundColor(0x66000000);
        addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showInfo(position);
            }
        });
    }

    /** 0: no info line; any other style: the line. */
    public void setBannerStyle(int style) { info.setVisibility(style == 0 ? GONE : VISIBLE); }

    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }

    public void isAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public void setDelayTime(int delayTime) { this.delayTime = delayTime; }

    /** Where the info line's text sits: 5 left, 6 centre, 7 right. */
    public void setIndicatorGravity(int gravity) {
        info.setGravity(gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
    }

    public void setOnBannerListener(OnBannerListener listener) { this.listener = listener; }

    /** Shows these pictures (each given to the image loader) with these titles; a tap reports its position. */
    public void update(List<?> images, List<String> titles) {
        this.titles = titles;
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(v -> { if (listener != null) listener.OnBannerClick(position); });
            imageLoader.displayImage(getContext(), images.get(i), image);
            pages.add(image);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return pages.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        showInfo(0);
        play();
    }

    private void showInfo(int position) {
        // Every non-zero style gets this same page-number-and-title text in this stub, while the
        // library's banner draws dots for its circle-indicator styles.
        info.setText((position + 1) + "/" + pages.size() + "  " + (position < titles.size() ? titles.get(position) : ""));
    }

    private void play() {
        removeCallbacks(next);
        if (autoPlay && pages.size() > 1) postDelayed(next, delayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
