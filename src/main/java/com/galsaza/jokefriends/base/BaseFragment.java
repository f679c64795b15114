package com.galsaza.jokefriends.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsaza.jokefriends.util.DeviceUtils;
import com.galsaza.jokefriends.util.UtilsDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment. onCreateView runs onCreate (which returns the content view), then initWidget,
 * then startInvoke on that view, in that order. It also tracks whether the user can see the
 * fragment (resumed, user-visible hint in a ViewPager, not hidden) and reports each change to
 * onVisibleChanged once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected AppCompatActivity activity;

    private boolean isUserVisibleNow;
    protected KProgressHUD progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = onCreate(inflater, container, savedInstanceState);
        // With a translucent status bar the page can ask for its root to start below it.
        if (view != null && setRootViewFitsSystemWindowsPadding()) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + DeviceUtils.getStatusBarHei(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
        initWidget(view);
        startInvoke(view);
        return view;
    }

    /**
     * True to pad the root view's top by the status bar height. Default false.
     */
    protected boolean setRootViewFitsSystemWindowsPadding() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisible(shouldBeVisible());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(shouldBeVisible());
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(shouldBeVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onDestroyView() {
        dispatchVisible(false);
        super.onDestroyView();
    }

    private boolean shouldBeVisible() {
        return isResumed() && getView() != null && getUserVisibleHint() && !isHidden();
    }

    private void dispatchVisible(boolean visible) {
        if (visible == isUserVisibleNow) {
            return;
        }
        isUserVisibleNow = visible;
        onVisibleChanged(visible);
        afterVisibleChanged(visible);
    }

    /**
     * Called on every change of whether the user can see this fragment.
     */
    protected void onVisibleChanged(boolean isVisible) {
    }

    /**
     * Hook for BaseLazyFragment, after onVisibleChanged.
     */
    void afterVisibleChanged(boolean isVisible) {
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Starts clazz with the "resource" extra (where the user came from, e.g. for the login page).
     */
    public void gotoActivity(Class<?> clazz, String resource) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("resource", resource);
        startActivity(intent);
    }

    /**
     * A dialog already showing is reused and only its label changes.
     */
    public KProgressHUD showProgressDialog(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setLabel(msg);
        } else {
            progressDialog = UtilsDialog.showProgressDialog(getActivity(), msg);
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public abstract View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initWidget(View view);

    public abstract void startInvoke(View view);
}
