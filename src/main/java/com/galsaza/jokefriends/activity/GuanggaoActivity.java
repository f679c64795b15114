/*
 * Runs a launch splash screen that shows an advertisement cached by an earlier launch, counts down
 * on a skip label, and then opens MainActivity. The countdown thread and the Handler share count,
 * flag and isStartMain: the thread lowers count once a second, and the Handler updates the label
 * and, at zero, leaves the screen unless another route already did. loadSelfAd shows the cached
 * image or video and always requests a fresh ad when online. A good response stores the type,
 * duration and media URL in preferences and starts DownloadIntentService for the next launch. A
 * refused or failed request clears all of that.
 */
package com.galsaza.jokefriends.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.service.DownloadIntentService;
import com.galsaza.jokefriends.util.IntentList;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.view.CustomerVideoView;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuanggaoActivity extends BaseActivity {

    @BindView(R.id.default_img_new)
    ImageView defaultimgnew;
    @BindView(R.id.include_jokes_video_videoView)
    CustomerVideoView videoview;
    @BindView(R.id.skip_view)
    TextView skipView;
    /**
     * Seconds left on the skip label. It is loaded from the "time" preference, lowered by the
     * countdown thread and read by the Handler.
     */
    private int count = 0;
    /**
     * Keeps the countdown loop running. It is cleared on skip, at zero and on a video playback
     * error.
     */
    private boolean flag = true;
    /**
     * Lets the Handler's end-of-countdown message open MainActivity. Every other exit clears it so
     * that message cannot start a second screen.
     */
    private boolean isStartMain = true;
    /**
     * The first content object of the latest successful ad response. onDestroy saves it so the
     * next launch can open that content when its ad is tapped.
     */
    private String dzContentsJson;

    /**
     * Receives both countdown messages on the main thread, so the label and activity changes never
     * run on the counting thread.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    skipView.setText(String.format(getString(R.string.personal_register_code_time), count));
                    break;
                case 1:
                    // Skipped when the screen was already left by a skip, an ad tap, back or a
                    // playback error.
                    if (isStartMain) {
                        startMainActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void setView() {
        setContentView(R.layout.activity_guanggao);
        ButterKnife.bind(this);
        // The thread sleeps one second before its first decrement, so count is set from
        // preferences on the next line before the thread first uses it.
        daoJiShi();
        count = SpUtil.getIntSp("time");
        skipView.setText(String.format(getString(R.string.personal_register_code_time), count));
        loadSelfAd();
    }


    @Override
    public void initData() {
    }

    @Override
    public void startInvoke() {

    }


    /**
     * Only the skip label is handled here. Once an image ad is shown, its own click listener
     * replaces this one on the image.
     */
    @OnClick({R.id.skip_view, R.id.default_img_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.skip_view:
                // Stops the counting thread after its current sleep. startMainActivity also drops
                // any message already queued.
                flag = false;
                startMainActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 倒计时
     */
    public void daoJiShi() {
        flag = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    // Worked example: with time 3, ticks give 2, 1 and then 0, and message 1 is
                    // sent after about three seconds. With time 0, the first tick gives -1, which
                    // is reset to 0 and ends the countdown at once.
                    while (flag) {
                        sleep(1000);
                        count--;
                        timeHandler.sendEmptyMessage(0);
                        if (count < 1) {
                            count = 0;
                            flag = false;
                            timeHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Opens the cached ad content when an image ad is tapped, after recording the click for
     * analytics.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            startDuanziDetails();
        }
    }

    /**
     * Picks the cached file by the same rule the other methods use: the display URL's hash code
     * followed by its extension. Type "3" shows that file as an image and type "4" plays it as a
     * video. Any other type leaves both views as they are.
     */
    private void selfAdImageAndVideo() {
        String ADTYPE = SpUtil.getStringSp("ADTYPE");
        int time = SpUtil.getIntSp("time");
        String display = SpUtil.getStringSp("display");
        String suffix = display.substring(display.lastIndexOf("."));
        File picFile = new File(getExternalCacheDir(), display.hashCode() + suffix);
        Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath());
        // ADTYPE is stored as an empty string when there is no ad, so equals is never called on
        // null here.
        if (ADTYPE.equals("3")) {
            videoview.setVisibility(View.GONE);
            defaultimgnew.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(Uri.fromFile(picFile))
                    .into(defaultimgnew);
            defaultimgnew.setOnClickListener(new MyOnClickListener());
        } else if (ADTYPE.equals("4")) {
            initVideoplayer(picFile.getAbsolutePath());
            videoview.setVisibility(View.VISIBLE);
            defaultimgnew.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the local file at once. A playback error drops straight to MainActivity instead of
     * waiting out the countdown.
     */
    private void initVideoplayer(String videoUrl) {
        videoview.setVideoPath(videoUrl);
        MediaController controller = new MediaController(this);
        controller.setVisibility(View.INVISIBLE);
        videoview.start();
        //播放出错
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                if (videoview.isPlaying()) {
                    videoview.stopPlayback();
                }
                // Stops the countdown so it cannot also send its end message.
                flag = false;
                //关闭闪屏页面
                startMainActivity();
                return true;
            }
        });
        videoview.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                startDuanziDetails();
            }
        });
    }

    /**
     * Opens the content saved by a previous launch in the details screen, with MainActivity below
     * it. With nothing saved, it falls back to MainActivity alone.
     */
    private void startDuanziDetails() {
        // Stops the countdown's end message from opening MainActivity over the details screen.
        isStartMain = false;

        String DY_CONTENTS_JSON = SpUtil.getStringSp("DY_CONTENTS_JSON");
        if (!TextUtils.isEmpty(DY_CONTENTS_JSON)){
            Gson gson = new Gson();
            CommonJokeBean baseJokeBean = gson.fromJson(DY_CONTENTS_JSON, CommonJokeBean.class);
            List<BaseJokeBean> copyList = new ArrayList<>();
            copyList.add(baseJokeBean);
            Intent intentDuanzi = new Intent(this, DuanziDetailsActivity.class);
            intentDuanzi.putExtra("position",0);
            intentDuanzi.putExtra("EXTRA_TYPE","1");

            // The details screen takes its items from this shared holder, and "position" 0 picks
            // the single item placed in it.
            IntentList.getInstance().setIntentList(copyList);
            intentDuanzi.putExtra("EXTRA_CLICK_COMMENT",false);
            intentDuanzi.putExtra("EXTRA_VIDEO_PLAYING",false);

            Intent intentMain = new Intent(this, MainActivity.class);
            // MainActivity is first in the array, so it sits under the details screen and Back
            // from the details screen returns to it.
            Intent[] intents = {intentMain,intentDuanzi};
            startActivities(intents);
            finish();

        }else {
            startMainActivity();
        }

    }

    private void startMainActivity() {
        // Dropping queued countdown messages, and clearing isStartMain for one the countdown still
        // sends, keeps message 1 from starting MainActivity a second time after a skip or a
        // playback error.
        isStartMain = false;
        timeHandler.removeCallbacksAndMessages(null);
        Intent in = new Intent(GuanggaoActivity.this, MainActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown from reopening MainActivity after the user backs out of the splash
        // screen.
        isStartMain = false;
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // Saved only on destroy and only when this launch received an ad. The content therefore
        // pairs with the media being downloaded for the next launch rather than with the ad shown
        // now.
        if (dzContentsJson != null) {
            SpUtil.saveStringSP("DY_CONTENTS_JSON",dzContentsJson);
        }
        super.onDestroy();
    }


    /**
     * 自营广告开始
     **/
    final RequestCallback selfAdCallBack = new RequestCallback() {
        @Override
        public void onSuccess(final String jsonResult) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                String respCode = jsonObject.optString("respCode");
                if (respCode.equals("0")){
                    //处理广告请求成功
                    JSONObject jsonObj = jsonObject.optJSONArray("dyContexts").getJSONObject(0);
                    dzContentsJson = jsonObj.toString();
                    Gson gson = new Gson();
                    CommonJokeBean baseJokeBean = gson.fromJson(jsonObj.toString(), CommonJokeBean.class);
                    // Read before "display" is overwritten so the download service also gets the
                    // previous URL.
                    String oldDisplay = SpUtil.getStringSp("display");
                    SpUtil.saveStringSP("ADTYPE",baseJokeBean.getContextType());
                    SpUtil.saveIntSP("time",baseJokeBean.getPlayAdvTime());
                    if (baseJokeBean.getContextType().equals("3")){
                        String picUrl = baseJokeBean.getImages().get(0).getUrl();
                        // Cuts the query string, for example "a.jpg?w=1" becomes "a.jpg", so the
                        // extension later taken after the last dot is the file type. Video URLs
                        // are stored as received.
                        if (baseJokeBean.getImages().get(0).getUrl().contains("?")){
                            picUrl = baseJokeBean.getImages().get(0).getUrl().substring(0,baseJokeBean.getImages().get(0).getUrl().indexOf("?"));
                        }
                        SpUtil.saveStringSP("display",picUrl);
                        downloadVideoPic(picUrl, oldDisplay);
                    }else if (baseJokeBean.getContextType().equals("4")){
                        String videoStr = baseJokeBean.getVideos().get(0).getUrl();
                        SpUtil.saveStringSP("display",videoStr);
                        downloadVideoPic(videoStr, oldDisplay);
                    }
                } else {
                    // Any respCode other than "0" means no ad should run, so the cached ad is
                    // removed.
                    Log.e("广告页 respCode 移除本地广告逻辑", respCode);
                    donotLoadAd();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String msg) {
            Log.e("GuangaoActivity","自有开机广告请求失败：" + msg);
            donotLoadAd();
        }
    };

    /**
     * 自营广告
     **/
    private void loadSelfAd() {
        // "display" holds the URL of the last ad. The file it names exists only once the download
        // service has finished, so a first launch with an ad shows nothing yet.
        String oldDisplay = SpUtil.getStringSp("display");
        if (!TextUtils.isEmpty(oldDisplay)) {
            //处理广告渲染逻辑
            String suffix = oldDisplay.substring(oldDisplay.lastIndexOf("."));
            File file = new File(getExternalCacheDir(), oldDisplay.hashCode() + suffix);
            // If the file is missing, nothing is shown, and the countdown still opens MainActivity
            // when it runs out.
            if (file.exists()) {
                selfAdImageAndVideo();
            }
        } else {
            // With no ad stored, the splash screen leaves at once. The request below still runs so
            // an ad can be cached for the next launch.
            startMainActivity();
        }

        //请求数据
        if (NetUtil.isConnect()) {
            String adUrl = Api.DY_SELF_AD_LAUNCH + "/dy-content/api/ad/v4/flush";

            NetUtil.doGet(adUrl, new RequestParams(false), selfAdCallBack);
        }
    }

    /**
     * 不加载广告逻辑处理
     ***/
    private void donotLoadAd(){
        // Deletes the cached media file and resets each stored ad preference to empty or zero, so
        // the next launch goes straight to MainActivity.
        Log.e("GuanggaoActivity","不加载广告逻辑处理清空保存数据");
        String oldDisplay = SpUtil.getStringSp("display");
        if (!TextUtils.isEmpty(oldDisplay)) {
            String suffix = oldDisplay.substring(oldDisplay.lastIndexOf("."));
            File file = new File(getExternalCacheDir(), oldDisplay.hashCode() + suffix);
            deleteFile(file);
        }
        SpUtil.saveStringSP("ADTYPE","");
        SpUtil.saveIntSP("time",0);
        SpUtil.saveStringSP("display","");
        SpUtil.saveStringSP("DY_CONTENTS_JSON","");
    }

    /** 下载视频和图片 **/
    private void downloadVideoPic(String display, String oldPicUrl){
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), DownloadIntentService.class);
        intent.putExtra("ADS_PIC_URL", display);
        intent.putExtra("OLD_PIC_URL", oldPicUrl);
        startService(intent);
    }

    /** 删除文件 **/
    private void deleteFile(File file){
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                deleteFile(f);
                Log.e("SolashActivity","file is delete");
            }
            file.delete();//如要保留文件夹，只删除文件，请注释这行
        } else if (file.exists()) {
            file.delete();
        }
    }




}
