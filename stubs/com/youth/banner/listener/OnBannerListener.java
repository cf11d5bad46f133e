// Stand-in for the unserved com.youth banner library: only what this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
