// Stand-in for the unserved shizhefei LazyFragment library: only what this app calls.
package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The subclass builds its view in onCreateViewLazy; the start/resume hooks run while it is the page shown. */
public class LazyFragment extends Fragment {
    private LayoutInflater inflater;
    private FrameLayout root;
    private View content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        root = new FrameLayout(inflater.getContext());
        onCreateViewLazy(savedInstanceState);
        return root;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) { }

    public void setContentView(int layoutId) {
        root.removeAllViews();
        content = inflater.inflate(layoutId, root, false);
        root.addView(content);
    }

    public View getContentView() { return content; }

    public <T extends View> T findViewById(int id) { return root.findViewById(id); }

    protected void onFragmentStartLazy() { }

    protected void onResumeLazy() { }

    @Override
    public void onStart() {
        super.onStart();
        if (root != null && getUserVisibleHint()) onFragmentStartLazy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (root != null && getUserVisibleHint()) onResumeLazy();
    }

    // A pager page turned to after it was resumed is started and resumed now.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean shown = isVisibleToUser && !getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (shown && root != null && isResumed()) {
            onFragmentStartLazy();
            onResumeLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        root = null;
        content = null;
    }
}
