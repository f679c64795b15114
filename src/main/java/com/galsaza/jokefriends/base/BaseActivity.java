/*
 * Base screen for the app's activities. onCreate runs the subclass hooks setView, initData and
 * startInvoke in that order, then styles the status bar, applies the swipe-back setting and pushes
 * the activity onto the AppManager stack, which onDestroy pops. Night mode is a mask view laid
 * over the window, re-chosen on every onResume from a stored preference and removed on destroy. A
 * re-login broadcast receiver is registered only between onResume and onPause. Touch dispatch
 * hides the keyboard on taps outside the focused EditText, and getResources pins the font scale to
 * defaults.
 */
package com.galsaza.jokefriends.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.tools.swipebacklayout.app.SwipeBackActivity;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StatusBarUtil;
import com.galsaza.jokefriends.util.UtilsDialog;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends SwipeBackActivity {
    static {
        //去除VectorDrawable 矢量图crash问题
        AppCompatDelegate
                .setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Kept as the Context for the login Intent built inside the re-login receiver.
     */
    protected AppCompatActivity activity = this;
    protected final String TAG = getClass().getSimpleName();
    /**
     * The receiver reacts only to broadcasts carrying this action, and it is listening only while
     * the activity is resumed.
     */
    private final String ACTION_RECEIVE_RELOGIN = "ACTION_RECEIVE_RELOGIN";

    /**
     * Read in dispatchTouchEvent on each ACTION_DOWN; a subclass sets it false to keep the
     * keyboard open when the user taps elsewhere.
     */
    protected boolean bEnableHideInputManger = true;//默认支持，控制输入框外区域点击键盘消失
    protected boolean bEnableImmersive = true;//默认支持，控制沉浸式状态栏

    private boolean mEnableSlide = true;
    /**
     * True from registration in onResume until unregistration in onPause, so neither call runs
     * twice; unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean mReceiverTag = false;

    private View mNightView; //夜间模式的View
    private WindowManager.LayoutParams mNightViewParam;
    /**
     * True only while mNightView is attached to mWindowManager; changeToDay checks it before
     * removing the view.
     */
    private boolean mIsAddedView;
    private WindowManager mWindowManager;

    public BaseActivity() {
        mWindowManager = null;
        mNightView = null;
    }

    //切换为夜间模式
    public void changeToNight() {
        // Called on every resume while night mode is stored, so this guard keeps the overlay from
        // being added more than once.
        if (!mIsAddedView) {
            // NOT_FOCUSABLE and NOT_TOUCHABLE let taps and key focus pass to the activity under
            // the mask, and TRANSPARENT lets the content show through wherever the mask colour is
            // translucent.
            mNightViewParam = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            mWindowManager = getWindowManager();
            mNightView = new View(this);
            mNightView.setBackgroundResource(R.color.night_mask);

            mWindowManager.addView(mNightView, mNightViewParam);
            mIsAddedView = true;
        }
    }

    //切换为日间模式
    public void changeToDay() {
        if (mIsAddedView && mNightView != null) {
            // Detaches synchronously, so the overlay is gone before the activity's window is torn
            // down; the cleared fields let a later changeToNight add a fresh view.
            mWindowManager.removeViewImmediate(mNightView);
            mWindowManager = null;
            mNightView = null;
            mIsAddedView = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An exception from the superclass save is printed and dropped, so the activity keeps
        // going with whatever state was written.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false, so swipe-back stays off unless a subclass calls setSwipe(true) in one of
     * the onCreate hooks, which run before the setting is applied.
     */
    private boolean swipe = false;
    public void setSwipe(boolean swipe) {
        this.swipe = swipe;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can rely on this order: setView, then initData, then startInvoke, all before
        // the status bar is styled.
        setView();
        initData();
        startInvoke();
        //设置沉浸式状态栏
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //最后才设置，防止部分机型没做兼容
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        setSwipe(swipe);

        //滑动返回
        setSwipeBackEnable(swipe);
        // Adds the activity to the AppManager stack, whose size isNeedStartMainActivity reads.
        // onDestroy removes it.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Text colour and clickability change together, so the button looks disabled exactly when it
     * ignores taps.
     */
    public void updateTitleBtnState(TextView titleBtn, boolean isClickable) {
        if(!isClickable){
            titleBtn.setTextColor(ContextCompat.getColor(this, R.color.title_unable_color));
            titleBtn.setClickable(false);
        }else{
            titleBtn.setTextColor(ContextCompat.getColor(this, R.color.title_normal_color));
            titleBtn.setClickable(true);
        }
    }

    public KProgressHUD showProgressDialog(@StringRes int resId) {
        return showProgressDialog(getString(resId));
    }

    private KProgressHUD progressDialog;

    /**
     * If a HUD is already showing, only its label changes, so repeated calls never stack dialogs;
     * the one on screen is returned.
     */
    public KProgressHUD showProgressDialog(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setLabel(msg);
        } else {
            progressDialog = UtilsDialog.showProgressDialog(this, msg);
        }
        return progressDialog;
    }

    /**
     * Does nothing when no HUD is showing, so the getUserInfo callbacks can call it even if no
     * dialog was opened.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the night overlay from the window manager before the activity goes away.
        changeToDay();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any font scale other than 1 goes through getResources, which resets the configuration to
        // defaults before the superclass sees the change.
        if (newConfig.fontScale != 1)//非默认值
        {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {//禁用系统自动调整字体
        // Every call overwrites the resources' configuration with Configuration defaults
        // (fontScale 1), so sp text sizes ignore the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 解决点击空白处隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (bEnableHideInputManger) {
                // Acts only at the start of a gesture. The event is still passed to super, so the
                // tap also reaches its target.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    View view = getCurrentFocus();
                    if (isHideInput(view, ev)) {
                        HideSoftInput(view.getWindowToken());
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // On any exception during dispatch, the stack trace is printed and the event is
            // reported as not handled.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void HideSoftInput(IBinder token) {
        // The token is null when no view has focus, and then nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For example, a field at top 200 with height 120 spans 200 to 320: y=400 gives true,
     * y=250 gives false. The comparisons are strict, so a touch exactly on an edge counts as
     * outside.
     */
    public boolean isHideInput(View v, MotionEvent ev) {
        boolean ret = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    public void setTitle(String title) {
        TextView tv = findViewById(R.id.nav_title);
        // Layouts without nav_title are skipped silently.
        if (tv != null) {
            tv.setText(title);
        }
    }

    protected void setLeftOnClickListener() {
        ImageView backBtn = findViewById(R.id.iv_left);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The click is reported to the analytics helper before the back press is
                    // routed through onBackPressed, so the video check applies to this button too.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player manager reports it consumed the back press, the activity stays
        // open.
        if (!isVideoBack()) {
            super.onBackPressed();
        }
    }

    public boolean isVideoBack() {
        return VideoPlayerManager.getInstance().onBackPress();
    }

    protected boolean isNeedStartMainActivity() {
        // True when the stack holds this activity alone or is empty (size 0 or 1).
        return ListUtils.getSize(AppManager.getAppManager().getActivityStack()) <= 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The night preference is re-read on every resume, so a change made in another screen
        // takes effect when the user returns.
        if (SpUtil.getBooleanSp("KEY_ATNIGHT", false)) {
            changeToNight();
        } else {
            changeToDay();
        }
        //注册广播用来接收重新登录通知
        if (!mReceiverTag) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_RECEIVE_RELOGIN);
            registerReceiver(receiver, intentFilter);
            mReceiverTag = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Videos are released and the receiver unregistered on pause, so only the resumed activity
        // handles re-login broadcasts.
        releaseAllVideos();
        MobclickAgent.onPause(this);
        if (mReceiverTag) {
            unregisterReceiver(receiver);
            mReceiverTag = false;
        }
    }

    //注册广播用来接收重新登录通知
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_RECEIVE_RELOGIN.equals(intent.getAction())) {
                Intent loginIntent = new Intent(activity, LoginRegisterActivity.class);
                loginIntent.putExtra("resource", "\u5176\u4ed6");
                // Starts the login screen from the receiving context, with the same "resource"
                // extra that jumpTo sets.
                context.startActivity(loginIntent);
            }
        }
    };

    public void releaseAllVideos() {
        VideoPlayerManager.getInstance().releaseAllVideos();
    }

    public void jumpTo(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("resource", "\u5176\u4ed6");
        startActivity(intent);
    }

    /**
     * Sends friendId as the friendDyID parameter. Each result is ignored once the activity is
     * destroyed; otherwise it is posted to the UI thread, where any progress HUD is dismissed
     * before the caller's callback runs.
     */
    protected void getUserInfo(String friendId, RequestCallback result) {
        RequestParams params = new RequestParams(false);
        params.add("friendDyID", friendId);
        NetUtil.doGetOnlyNet(Api.getUserInfo, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if (!isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            result.onSuccess(responseBody);
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                if (!isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            result.onFail(msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * The three hooks are called once each from onCreate, in the order setView, initData,
     * startInvoke.
     */
    abstract public void initData();

    abstract public void setView();

    abstract public void startInvoke();
}
