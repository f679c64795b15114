package com.galsaza.jokefriends.base;

/**
 * Fragment with lazy visibility callbacks: the first time the user can see it goes to
 * onFirstUserVisible, later times to onUserVisible; the first time it leaves view goes to
 * onFirstUserInvisible, later times to onUserInvisible. They follow onVisibleChanged.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    @Override
    void afterVisibleChanged(boolean isVisible) {
        if (isVisible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFirstUserVisible();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onFirstUserInvisible() {
    }

    public void onUserInvisible() {
    }
}
