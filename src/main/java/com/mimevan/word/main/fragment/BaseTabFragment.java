package com.mimevan.word.main.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment shown as a tab or page: onUserVisible runs each time it comes into view (its tab or
 * page selected, its screen resumed), onUserInvisible each time it leaves.
 */
public abstract class BaseTabFragment extends BaseFragment {
    boolean userVisible;

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    /**
     * In view means resumed, not hidden, the selected page of its pager, and inside a tab that is
     * in view itself.
     */
    void updateUserVisible() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof BaseTabFragment) || ((BaseTabFragment) parent).userVisible);
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        if (visible) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseTabFragment) {
                    ((BaseTabFragment) child).updateUserVisible();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateUserVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateUserVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateUserVisible();
    }
}
