/*
 * Runs the app's main screen: a bottom bar of four tabs (home, discover, messages, me) whose
 * fragments are swapped in one container by hiding the current one and showing or creating the
 * next. setView binds the views, registers this activity on the EventBus, shows the home tab and
 * fetches a user signature, and a successful fetch leads to an IM login check with a few retries.
 * startInvoke starts a timer that every 10 seconds batches the behaviour rows stored in the local
 * database, posts them, and deletes the sent ones only on success. EventBus string and broadcast
 * events switch tabs or update the unread badge, and onDestroy cancels the timer and unregisters.
 */
package com.galsaza.jokefriends.main;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.Event.RefreshDyShowEvent;
import com.galsaza.jokefriends.Event.RefreshEvent;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.UploadDuanziActivity;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.db.UploadData;
import com.galsaza.jokefriends.fragment.MainFragment;
import com.galsaza.jokefriends.fragment.MinenewFragment;
import com.galsaza.jokefriends.fragment.main.SelfADUtils;
import com.galsaza.jokefriends.live.livemoudle.BalanceBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.message.SessionFragment;
import com.galsaza.jokefriends.module.found.FoundMainFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.GetUserSigResponse;
import com.galsaza.jokefriends.publish.PublishHistoryConfig;
import com.galsaza.jokefriends.receiver.BroadcastReceiverEvent;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.DownloadUtils;
import com.galsaza.jokefriends.util.FileUtils;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.PushUtils;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StatusBarUtil;
import com.galsaza.jokefriends.util.UploadJokeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.XPermissionUtils;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, LifecycleObserver {

    /**
     * Tab icons and labels; resetBtnState turns all four to the inactive look and each click
     * handler then highlights one.
     */
    ImageView homeIconIV, findIconIV, messageIconIV, mineIconIV;
    TextView homeNameTV, findNameTV, messageNameTV, mineNameTV;
    TextView unreadNumTV;
    RelativeLayout findLayout,meLayout,msgLayout;
    /**
     * Loaded in initData; resetBtnState applies the normal colour and the click handlers apply the
     * press colour, and both are 0 until initData runs.
     */
    private int textColorNormal;
    private int textColorPress;
    ImageView addBtn;
    RelativeLayout mineLayout;
    private String Tag = "MainActivity";

    /**
     * Set in setView and read by the upload timer task, which runs on the Timer thread, to reach
     * the database helper.
     */
    private Context context;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first back
     * press always shows the toast instead of finishing.
     */
    private long lastClickTime;

    /**
     * Upload timer; startUpload replaces it and cancelUploadTimer stops it.
     */
    private Timer posTimer;

    // 未读消息广播。
    public static final String ACTION_UNREAD_NUM = "ACTION_UNREAD_NUM";
    /**
     * Action keys compared in onBroadcastReceiver against BroadcastReceiverEvent.action.
     */
    public static final String EXTRA_UNREAD_NUM  = "EXTRA_UNREAD_NUM";
    public static final String ACTION_REGISTER_PUSH  = "ACTION_REGISTER_PUSH";
    /**
     * Mirrors the window focus and is updated by onWindowFocusChanged.
     */
    public boolean isHasFocus;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        registerEventBus();
        this.context = this;
        ToastUtils.setBgColor(Color.parseColor("#80000000"));
        ToastUtils.setMsgColor(Color.WHITE);
        setContentView(R.layout.activity_main_layout);

        homeIconIV = (ImageView)findViewById(R.id.activity_main_homeIconIV);
        homeNameTV = (TextView)findViewById(R.id.activity_main_homeNameTV);

        findIconIV = (ImageView)findViewById(R.id.activity_main_findIconIV);
        findNameTV = (TextView)findViewById(R.id.activity_main_findNameTV);

        messageIconIV = (ImageView)findViewById(R.id.activity_main_messageIconIV);
        messageNameTV = (TextView)findViewById(R.id.activity_main_messageNameTV);


        addBtn = findViewById(R.id.activity_main_addBtn);
        addBtn.setOnClickListener(this);

        mineIconIV = (ImageView)findViewById(R.id.activity_main_mineIconIV);
        mineNameTV = (TextView)findViewById(R.id.activity_main_mineNameTV);
        unreadNumTV = findViewById(R.id.activity_main_unreadNumTV);
        mineLayout = findViewById(R.id.activity_main_mineLayout);
        mineLayout.setOnClickListener(this);

        findLayout = (RelativeLayout) findViewById(R.id.activity_find_Relative);
        findLayout.setOnClickListener(this);

        msgLayout = (RelativeLayout) findViewById(R.id.activity_msg_Relative);
        msgLayout.setOnClickListener(this);

        meLayout = (RelativeLayout)findViewById(R.id.activity_me_Relative);
        meLayout.setOnClickListener(this);

        main_new_remind = findViewById(R.id.main_new_remind);

        // Shows the home tab as tab "0"; replaceFragment creates MainFragment because no fragment
        // with that tag exists yet.
        currentItem = 0;
        replaceFragment(""+currentItem);

        PushUtils.getInstance().setUserAccount();

        PublishHistoryConfig.getInstance().setFailAll();

        MyApplication.getInstance().initTUIKit();

        // Starts the chain signature fetch, then IM login check.
        requestUserSig();
    }

    /**
     * GETs the signature, parses the JSON into GetUserSigResponse, stores its value in UserInfo
     * and then checks the IM login; a failed request is only logged and not retried here.
     */
    private void requestUserSig(){
        NetUtil.doGet(Api.getUserSig, null, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                LogToFileUtils.write(TAG,"获取userSig成功");
                GetUserSigResponse response = JSON.parseObject(jsonResult, GetUserSigResponse.class);
                String value = response.value;
                UserInfo.setUserSig(value);
                checkIMLoginState();
            }
            @Override
            public void onFail(String msg) {
                LogToFileUtils.write(TAG,"获取userSig失败");
            }
        });
    }

    /**
     * Counts IM login retries; it is never reset, so across the activity's life at most 5 retries
     * follow errors, after which errors are only logged.
     */
    private int loginCount =0;
    /**
     * Logs in only when the IM manager reports no logged-in user; each error re-enters this
     * method, which checks the login user again. Example: from loginCount 0, five errors in a row
     * give 5 retries (6 attempts), and the sixth error stops the chain.
     */
    private void checkIMLoginState() {
        String userID = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(userID)) {
            LogToFileUtils.write(TAG,"im没有登录");
            TUIKit.login(UserInfo.getDyId(), UserInfo.getUserSig(), new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogToFileUtils.write(TAG,"im登录成功");
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogToFileUtils.write(TAG,"im登录失败 errCode ："+errCode+", errMsg ："+errMsg+ ", loginCount："+loginCount);
                    if (loginCount<5){
                        loginCount++;
                        checkIMLoginState();
                    }
                }
            });
        }
    }


    /**
     * The fragment shown in the container, and the tab index 0 to 3 that owns it; -1 means no tab
     * has been chosen yet.
     */
    private Fragment currentFragment;
    private int currentItem = -1;

    /**
     * Tags "0" to "3" map to the four tab fragments. Each fragment is created once, added with its
     * tag, and found again by that tag on later calls, so switching tabs keeps its state.
     * commitAllowingStateLoss lets the hide and show run even after the state has been saved,
     * where commit would throw.
     */
    public void replaceFragment(String fragmentTag) {
        if(currentFragment!=null){
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }

        currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if(currentFragment==null){
            switch (fragmentTag) {
                case "0":
                    // 主页
                    currentFragment = new MainFragment();
                    break;
                case "1":
                    currentFragment = new FoundMainFragment();
                    break;
                case "2":
                    // 消息页
                    currentFragment = new SessionFragment();
                    break;
                case "3":
                    // 我的
                    currentFragment = new MinenewFragment();
                    break;
            }
            // Adding with the tag is what lets findFragmentByTag reuse this fragment next time.
            getSupportFragmentManager().beginTransaction().add(R.id.currentFragment, currentFragment,fragmentTag).show(currentFragment).commitAllowingStateLoss();
        }else{
            getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
        }

    }

    /**
     * Red dot on the me tab; onResume hides it once the account rules page has been read.
     */
    private View main_new_remind;
    @Override
    public void initData() {
        DownloadUtils.getInstance().updateAPK(this);

        textColorNormal = ContextCompat.getColor(this,R.color.main_tab_normal_textColor);
        textColorPress  = ContextCompat.getColor(this,R.color.main_tab_normal_textColor);
        if(UserInfo.getLoginState()  && !TextUtils.isEmpty(UserInfo.getDyId())){
            SensorsUtils.getInstance().login(UserInfo.getDyId());
        }


        // POSTs the user id with the shared headers; on success the surplus diamond count is
        // stored in UserInfo.
        OkGo.<String>post(NetUtil.host("https://live.jokeapp.example") + "/dy-live/v1/wallet/balance")
                .headers(NetUtil.okgoheader())
                .params("userId",UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Any parse error or missing data field is swallowed, so the stored
                        // diamond count stays as it was.
                        try {
                            BalanceBean balanceBean = GsonUtil.getInstance().fromJson(s, BalanceBean.class);
                            Log.i("qweioqwepioiop", balanceBean.getData().getSurplusDiamond() + "@@@@@@@@@@");
                            UserInfo.setdiamond(balanceBean.getData().getSurplusDiamond());
                        }catch (Exception e){}
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // The video player handles the back press first; only when it did not consume it does the
        // double-press exit apply.
        boolean isonbackpress = VideoPlayerManager.getInstance().onBackPress();
        if(!isonbackpress){
            // Exit needs two presses within 2000 ms. Example: a press at 10000 ms stores that time
            // and toasts; a press at 11500 ms gives 1500 < 2000 and finishes; a press at 12500 ms
            // would give 2500 and toast again, restarting the window.
            if((System.currentTimeMillis()-lastClickTime)>=2000){
                lastClickTime = System.currentTimeMillis();
                ToastUtils.showShort("再按一次返回键退出段友");
            }else{
                finish();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isHasFocus = hasFocus;
        Log.i("AppStart:", "MainActivty onWindowFocusChanged : " + hasFocus);
    }

    /**
     * Any earlier timer is cancelled first so only one upload loop runs. The task starts after 20
     * ms and repeats every 10*1000 = 10000 ms on the Timer's own thread, so the database read and
     * JSON building stay off the UI thread.
     */
    private void startUpload(){
            try{
                Log.i("MainActivity","startUploadTimer");
                if(posTimer!=null){
                    posTimer.cancel();
                }
                posTimer = new Timer();
                posTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try{
                            // Each row becomes {"source": ..., "behaviors": [...]}, and its
                            // behaviours are stored as JSON array text.
                            List<UploadData> list = GreenDaoHelper.getInstance(context).getAllUploadData();
                            if(list.size() > 0){
                                JSONArray mJsonArray = new JSONArray();
                                Map<String, Integer> sentCounts = new HashMap<>();
                                for(UploadData uploadData:list){
                                    JSONObject dataJson = new JSONObject();
                                    dataJson.put("source",uploadData.getSource());
                                    // Text that is not a JSON array throws here; the catch below
                                    // then aborts this tick and nothing is sent until the next
                                    // one.
                                    JSONArray behaviors = new JSONArray(uploadData.getBehaviors());
                                    dataJson.put("behaviors",behaviors);
                                    mJsonArray.put(dataJson);
                                    // Records how many behaviours were sent per source, for the
                                    // delete after success. Example: rows A with 3 and B with 2
                                    // give {"A":3,"B":2}; put replaces, so two rows with the same
                                    // source keep only the later row's count.
                                    sentCounts.put(uploadData.getSource(), behaviors.length());
                                }
                                if(list.size()>0){
                                    uploadData(mJsonArray.toString(), sentCounts);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.i("Upload","e1 == "+e);
                        }

                    }
                },20,10*1000);
            }catch (Exception e){
                e.printStackTrace();
                Log.i("Upload","e2 == "+e);
            }
    }

    /**
     * The sent behaviours (sentCounts, per source) are deleted only after the server accepts the
     * batch; those stored meanwhile stay. On failure the rows stay and are built into the batch
     * again on the next tick.
     */
    private synchronized void uploadData(final String uploadData, final Map<String, Integer> sentCounts){
        // The upload endpoint is read from the "key_track_point" preference on each call.
        NetUtil.postUploadLog(SpUtil.getStringSp("key_track_point"), null, uploadData, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                try{
                    System.out.println("上传数据"+uploadData);
                    GreenDaoHelper.getInstance(context).deleteUploadData(sentCounts);
                    Log.i("Upload","success");
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("Upload","e == "+e);
                }
            }

            @Override
            public void onFail(String msg) {
                Log.i("Upload","fail");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TUIKit.login(UserInfo.getDyId(), UserInfo.getUserSig(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i("YKLOG", "登录失败===" + errCode + "失败原因==" + errMsg);
            }
        });
        Log.i("AppStart:", "MainActivty onResume : " + System.currentTimeMillis() / 1000);

        // Once the flag is set, the dot stays hidden; nothing here shows it again.
        if (SpUtil.getBooleanSp("look_over_account_manager_page", false)) {//已阅读账号管理规定，就消除我的个人中心状态栏小红点儿
            main_new_remind.setVisibility(View.GONE);
        }

        // The font counts as present only when the saved path is non-empty and the file still
        // exists; otherwise it is downloaded and its absolute path saved. A failed download saves
        // nothing, so the next resume tries again. tag(this) ties the request to this activity for
        // OkGo's cancel by tag.
        boolean tTFFILE = SpUtil.getStringSp("TTFFILE") != null && SpUtil.getStringSp("TTFFILE").length() > 0;

        if (!tTFFILE || !FileUtils.fileIsExists(SpUtil.getStringSp("TTFFILE"))) {
            OkGo.<File>get("http://resource.jokeapp.example/dy/config/Alibaba-PuHuiTi-Regular.ttf")
                    .tag(this)
                    .execute(new FileCallback() {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            SpUtil.saveStringSP("TTFFILE", file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }

                        @Override
                        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        }
                    });
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void startInvoke() {
        startUpload();
        SelfADUtils.getInstance().clearTimerArr();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Request 7 is the publish screen opened from the add button, and request 8 is also routed
     * here. On RESULT_OK with data, clickHomeBtn first makes the home fragment current, or posts
     * refresh events when home is already shown, and then the result is forwarded to it. Request 6
     * is the login started from the add button: a successful login opens the publish screen with
     * request 7. Example: logged out, tap add, then login (6) OK, publish (7) OK, then the home
     * tab receives the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==7 || requestCode == 8){
            if(resultCode==Activity.RESULT_OK){
                if(data!=null && currentFragment!=null){
                    // currentItem is set to 0 in setView, so after setup this check always passes.
                    if(currentItem!=-1){
                        clickHomeBtn(null);
                    }
                    MainFragment mainFragment = (MainFragment)currentFragment;
                    if(mainFragment!=null){
                        mainFragment.onActivityResult(requestCode, resultCode, data);
                    }

                }
            }
        }else if(requestCode == DownloadUtils.CODE_INSTALL_PACKAGES){
            // 点击了版本升级确认按钮
            DownloadUtils.getInstance().installAPK(activity);
        }else if (requestCode == 6){
            // Only a successful login leads on to the publish screen; a cancelled login does
            // nothing.
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(this, UploadDuanziActivity.class);
                startActivityForResult(intent, 7);
            }
        }else {
            // Any other request code is handed to the share SDK, which needs the result for its
            // callbacks.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    protected void onDestroy() {
        // Unregisters from the EventBus and stops the timer so no event or upload tick reaches
        // this activity after it is gone, then releases the share SDK and clears temporary data.
        super.onDestroy();
        unRegisterEventBus();
        cancelUploadTimer();
        // 重要!!! 防止内存泄露
        UMShareAPI.get(this).release();
        UploadJokeUtils.getInstance().onDestroy();
        FileUtils.deleteCompressVideo();
        // Saves the KEY_FIRST_ENTER flag as true whenever this activity is destroyed.
        SpUtil.saveBooleanSP("KEY_FIRST_ENTER",true);
    }
    private void cancelUploadTimer(){
        if(posTimer!=null){
            posTimer.cancel();
        }
        Log.i("Upload","timer cancel");
    }

    /**
     * The isRegistered checks make repeated register or unregister calls harmless, since EventBus
     * throws when the same subscriber registers twice.
     */
    protected void registerEventBus(){
        boolean regeisted = EventBus.getDefault().isRegistered(this);
        if(!regeisted){
            EventBus.getDefault().register(this);
        }
    }
    protected void unRegisterEventBus(){
        boolean regeisted = EventBus.getDefault().isRegistered(this);
        if(regeisted){
            EventBus.getDefault().unregister(this);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()){
            // The mineLayout id routes to the home tab handler.
            case R.id.activity_main_mineLayout:
                clickHomeBtn(view);
                break;
            case R.id.activity_find_Relative:
                clickFindBtn(view);
                break;
            case R.id.activity_msg_Relative:
                clickMessageBtn(view);
                break;
            case R.id.activity_me_Relative:
                // Clears isFirstIn before the me tab is handled, even when the user is not logged
                // in.
                SpUtil.saveBooleanSP("isFirstIn",false);
                clickMineBtn(view);
                break;
            case R.id.activity_main_addBtn:
                SpUtil.saveStringSP("KeyPublishContentComeFrom",  "加号");
                if(UserInfo.getLoginState()){
                    if (SharedPreferenceUtils.getTeenagers(this)) {
                        ToastUtils.showShort(getString(R.string.teenagersMsg));
                    } else {
                        Intent intent = new Intent(this, UploadDuanziActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }else{
                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "发帖");
                    LoginRegisterActivity.enter(this, true, 6, "发帖");
                }

                break;
        }
    }

    private void resetBtnState(){
        homeIconIV.setImageResource(R.mipmap.un_home_icon);
        homeNameTV.setTextColor(textColorNormal);
        findIconIV.setImageResource(R.mipmap.un_find_icon);
        findNameTV.setTextColor(textColorNormal);
        messageIconIV.setImageResource(R.mipmap.un_msg_icon);
        messageNameTV.setTextColor(textColorNormal);
        mineIconIV.setImageResource(R.mipmap.un_me_icon);
        mineNameTV.setTextColor(textColorNormal);
    }

    /**
     * Shows the notification permission prompt and stops all videos before leaving the current
     * tab, then highlights the message tab and shows fragment "2".
     */
    private void clickMessageBtn(View view){
        PushUtils.getInstance().showNotifyPermissionDialog(this);

        VideoPlayerManager.getInstance().releaseAllVideos();
        resetBtnState();
        try{
            // A failed image load is only printed, so the label colour and the tab switch still
            // happen.
            messageIconIV.setImageResource(R.mipmap.msg_icon);
        }catch (Exception e){
            e.printStackTrace();
        }
        messageNameTV.setTextColor(textColorPress);
        currentItem = 2;
        replaceFragment(""+currentItem);
    }

    private void clickFindBtn(View view){
        VideoPlayerManager.getInstance().releaseAllVideos();
        resetBtnState();
        try{
            findIconIV.setImageResource(R.mipmap.find_icon);
        }catch (Exception e){
            e.printStackTrace();
        }
        findNameTV.setTextColor(textColorPress);
        currentItem = 1;
        replaceFragment(""+currentItem);
    }

    /**
     * A logged-in user gets the me tab as tab "3". A logged-out user stays on the current tab and
     * gets the login screen, with no result expected; the switch comes later through the
     * "login_myfragment" event.
     */
    private void clickMineBtn(View view){
        if(UserInfo.getLoginState()){
            PushUtils.getInstance().showNotifyPermissionDialog(this);

            VideoPlayerManager.getInstance().releaseAllVideos();
            resetBtnState();
            try{
                mineIconIV.setImageResource(R.mipmap.me_icon);
            }catch (Exception e){
                e.printStackTrace();
            }
            mineNameTV.setTextColor(textColorPress);
            currentItem = 3;
            replaceFragment(""+currentItem);
        }else{
            SpUtil.saveStringSP("KeyIsRegisterComeFrom", "个人中心");
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            intent.putExtra("resource","我的-立即登录");
            startActivity(intent);
        }
    }

    /**
     * Returns -1 until a fragment has been shown, otherwise the current tab index.
     */
    public int getCurrentItem(){
        return currentFragment!=null?currentItem:-1;
    }

    /**
     * Tapping home while already on home does not switch: it posts RefreshEvent and
     * RefreshDyShowEvent so listeners reload. From another tab, it highlights home and shows
     * fragment "0".
     */
    private void clickHomeBtn(View view){
        VideoPlayerManager.getInstance().releaseAllVideos();
        if(currentItem == 0) {
            EventBus.getDefault().post(new RefreshEvent());
            EventBus.getDefault().post(new RefreshDyShowEvent());
        } else {
            resetBtnState();
            try{
                homeIconIV.setImageResource(R.mipmap.home_icon);
            }catch (Exception e){
                e.printStackTrace();
            }
            homeNameTV.setTextColor(textColorPress);
            currentItem = 0;
            replaceFragment(""+currentItem);
        }

    }

    /**
     * Handles string events on the main thread: "logout" returns to the home tab, and
     * "login_myfragment" switches to the me tab and fetches a new signature, which leads to the IM
     * login check. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg){
        if(msg.equals("logout")){
            resetBtnState();
            homeNameTV.setTextColor(textColorPress);
            homeIconIV.setImageResource(R.mipmap.home_icon);
            currentItem = 0;
            replaceFragment(""+currentItem);
        }else if("login_myfragment".equals(msg)){
            resetBtnState();
            mineNameTV.setTextColor(textColorPress);
            mineIconIV.setImageResource(R.mipmap.me_icon);
            currentItem = 3;
            replaceFragment(""+currentItem);
            requestUserSig();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastReceiver(BroadcastReceiverEvent event) {
        String action = event.action;
        if(ACTION_UNREAD_NUM.equals(action)) {
            if (unreadNumTV != null) {
                int num = event.value;
                if (num <= 0) {
                    unreadNumTV.setVisibility(View.GONE);
                } else {
                    unreadNumTV.setVisibility(View.VISIBLE);
                    // The width is changed on the existing params object in place; setLayoutParams
                    // is not called.
                    ViewGroup.LayoutParams params = unreadNumTV.getLayoutParams();
                    if (num < 100) {
                        params.width = DipUtil.dip2px(this, 18);
                        unreadNumTV.setPadding(0, 0, 0, 0);
                        unreadNumTV.setText(String.valueOf(num));
                    } else {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        int padding = DipUtil.dp2px(this, 7);
                        unreadNumTV.setPadding(padding, 0, padding, 0);
                        unreadNumTV.setText("99+");
                    }
                }
            }
        }else if(ACTION_REGISTER_PUSH.equals(action)) {
            //注册推送服务
            PushUtils.getInstance().bind(this);
        }else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to XPermissionUtils, whose permission requests need it to call back.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Builds the four tab fragments in tab order (home, discover, messages, me); getItem returns
     * by index and getCount is 4.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<BaseFragment> fragmentList = new ArrayList<>(4);

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentList.add(new MainFragment());//首页动态
            fragmentList.add(FoundMainFragment.newInstance(0));//发现页
            fragmentList.add(new SessionFragment());//消息页SessionFragment
            fragmentList.add(new MinenewFragment());//我页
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
