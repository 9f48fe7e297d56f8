/*
 * Base page that passes visibility changes to lazyLoad, and its view's lifecycle to onReady and
 * release, for subclasses to override. userVisible is set before lazyLoad runs so an override can
 * read it, and viewCreated is cleared before release runs.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A page that loads its data late: lazyLoad runs each time the page is shown to the user, and the
 * page checks viewCreated and userVisible itself before loading.
 */
public class BaseFragment extends Fragment {
    protected boolean viewCreated;
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Can run before the view exists, since the visibility hint may arrive before
        // onCreateView.
        lazyLoad();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        release();
    }

    /**
     * Frees what the page holds (animations, queues) once its view is gone.
     */
    protected void release() {
    }

    public void lazyLoad() {
    }

    /**
     * Called once the page's view exists.
     */
    public void onReady() {
    }
}
