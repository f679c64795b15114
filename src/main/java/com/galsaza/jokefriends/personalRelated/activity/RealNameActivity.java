/*
 * Collects identity details for certification: email, payment account, real name, ID number and
 * two ID-card photos, and then submits them. Tapping an upload slot checks camera and storage
 * permissions, then opens a single-image picker with a square crop. onActivityResult compresses
 * the chosen image and shows it in that slot. The submit button runs checkRealName; only when
 * every check passes does uploadpic1 upload the first photo and then the second, after which
 * startReal posts the form with the two server URLs. The picturePath, picUrl and picFWQurl fields
 * carry state from one step to the next.
 */
package com.galsaza.jokefriends.personalRelated.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.common.utils.ToastUtil;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.live.livemoudle.CertificationAnchorBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.FileUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.RegularExpressionTool;
import com.galsaza.jokefriends.util.StatusBarUtil;
import com.galsaza.jokefriends.util.UploadUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RealNameActivity extends BaseActivity {
    private static final int CROP_PHOTO = 2;

    @BindView(R.id.et_alpay)
    EditText alpayNum;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.iv_left_icon)
    ImageView ivLeftIcon;
    @BindView(R.id.et_real_name)
    EditText userName;
    @BindView(R.id.et_id_num)
    EditText idNum;
    @BindView(R.id.iv_upload_ic_card)
    ImageView ivUploadIcCard;
    @BindView(R.id.iv_upload_ic_card_2)
    ImageView ivUploadIcCard2;
    @BindView(R.id.agree_to_deal)
    CheckBox agreeToDeal;
    @BindView(R.id.bt_real_name)
    Button btRealName;
    /**
     * 上传身份证相关
     */
    public static final int IC_CARD_IMAGE1 = 0x4dd6;
    /**
     * Serves both as the picker's request code and as the switch key in onActivityResult. The two
     * values must stay distinct from each other and from MY_READ_WRITE_CAMERA.
     */
    public static final int IC_CARD_IMAGE2 = 0x4dd7;
    @BindView(R.id.scsfz_img)
    ImageView scsfz_img;
    @BindView(R.id.scsfz_tv)
    TextView scsfz_tv;
    @BindView(R.id.sfzbm_img)
    ImageView sfzbm_img;
    @BindView(R.id.sfzbm_tv)
    TextView sfzbm_tv;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.tv_user_privacy_agreement)
    TextView tvUserPrivacyAgreement;

    private Uri imageUri;
    /**
     * Path of the picked image as the picker returns it, before compression; picturePath2 holds
     * the same for the back photo.
     */
    private String picturePath1;
    /**
     * Holds the local path of the compressed front photo, which is the file that gets uploaded.
     * uploadpic1 also compares against it to tell the first upload from the second.
     */
    private String picUrl1;
    private String picturePath2;
    private String picUrl2;
    /**
     * Server address returned for the uploaded picUrl1 and sent as foreIdCardImgUrl. picFWQurl2
     * plays the same role for the back photo.
     */
    private String picFWQurl1;
    private String picFWQurl2;


    @Override
    public void setView() {
        StatusBarUtil.setStatusBarColor(this, 0xfff4f4f4);
        setContentView(R.layout.activity_real_name);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void startInvoke() {

    }

    @OnClick({R.id.bt_real_name, R.id.iv_left_icon, R.id.iv_upload_ic_card,
            R.id.tv_user_agreement, R.id.tv_user_privacy_agreement, R.id.iv_upload_ic_card_2, R.id.scsfz_img, R.id.sfzbm_img, R.id.btn_back, R.id.btn_cancel})
    public void onViewClicked(View view) {
        // The upload icon and the image view for each slot fall through to the same picker call. A
        // tap on either one opens the picker, including after a photo is shown, so the user can
        // replace it.
        switch (view.getId()) {
            case R.id.bt_real_name:
                //点击实名认证按钮
                checkRealName();
                break;
            case R.id.iv_left_icon:
                //点击返回
                finish();
                break;
            case R.id.iv_upload_ic_card:
                //上传手持身份证
            case R.id.scsfz_img:
                uploadIcCard(IC_CARD_IMAGE1);
                break;
            case R.id.iv_upload_ic_card_2:
                //上传身份证反面照片
            case R.id.sfzbm_img:
                uploadIcCard(IC_CARD_IMAGE2);
                break;
            case R.id.tv_user_agreement:
                //用户协议
                WebViewActivity.enter(this, NetUtil.host("http://www.app-server.example") + "/dist/agreement/user_agreement.html", "用户协议");
                break;
            case R.id.tv_user_privacy_agreement:
                //用户隐私协议
                WebViewActivity.enter(this, NetUtil.host("https://static.app-server.example") + "/Agreement/PrivacyPolicy.html", "隐私协议");
                break;
        }
    }

    /**
     * 上传身份证照片方法
     *
     * @param icCard 请求码，区分手持身份证和身份证反面
     */
    private void uploadIcCard(int icCard) {
        // If any single permission is not yet granted, all three are requested together and the
        // call ends without opening the picker. The results go to onRequestPermissionsResult,
        // which does not reopen the picker, so the user must tap again.
        for (int i = 0; i < strings.length; i++) {
            String permission = strings[i];
            int code = ActivityCompat.checkSelfPermission(this, permission);
            if (code != PackageManager.PERMISSION_GRANTED) {
                // Below API 23 no runtime request is made, and the loop simply carries on to the
                // picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(strings, MY_READ_WRITE_CAMERA);
                    return;
                }
            }
        }
        // The crop output goes to the cache directory, in a file named from the current time in
        // milliseconds, e.g. 1234567890.png. Successive picks therefore do not overwrite each
        // other.
        Uri destUri = new Uri.Builder()
                .scheme("file")
                .appendPath(FileUtils.getCachePath())
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();
        //裁剪，比例为1:1
        final BoxingCropOption cropOption = new BoxingCropOption(destUri);
        cropOption.aspectRatio(1, 1);

        final BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        // Adds a camera entry to the picker and lets GIFs be listed. GIF paths are later excluded
        // by the compression filter.
        config.needCamera(R.mipmap.profile_album_icon_camera).needGif();
        config.withCropOption(cropOption);
        // icCard is passed as the request code, so onActivityResult can tell which slot the image
        // belongs to.
        Boxing.of(config)
                .withIntent(this, BoxingActivity.class)
                //结果在onActivityResult中处理
                .start(RealNameActivity.this, icCard);
    }

    private static final int MY_READ_WRITE_CAMERA = 19927;
    /**
     * These three are checked one by one in uploadIcCard and requested together. This order is the
     * order in which results come back in grantResults.
     */
    private String[] strings = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,};


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first denied permission produces a message before the method returns. Denying
        // both camera and storage therefore shows just the camera prompt.
        if (requestCode == MY_READ_WRITE_CAMERA) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        Toast.makeText(this, "请打开相机权限", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "请打开读取写入权限", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "请打开读取写入权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A denied permission with any other name ends the loop without a message.
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        // Each case reads the first picked item and compresses it with Luban into the compress
        // directory. On success it records the file path, shows the image in its slot, and hides
        // the placeholder icon and hint text. Any other request code is ignored.
        switch (req) {
            case IC_CARD_IMAGE1:
                if (res == RESULT_OK) {
                    try {
                        List<BaseMedia> medias = Boxing.getResult(data);
                        if (!ListUtils.isEmpty(medias)) {
                            // checkRealName tests picUrl1, the file that is actually uploaded,
                            // which is set only when compression succeeds.
                            picturePath1 = medias.get(0).getPath();
                            Log.i(TAG, "onActivityResult: " + picturePath1);
                            // An empty path ends handling without compressing. The slot keeps its
                            // previous image, and picUrl1 keeps any earlier value.
                            if (TextUtils.isEmpty(picturePath1)) {
                                return;
                            }
                            Luban.with(this)
                                    .load(picturePath1)
                                    .ignoreBy(100)
                                    .setTargetDir(FileUtils.getCompressPath())
                                    .filter(new CompressionPredicate() {
                                        @Override
                                        public boolean apply(String path) {
                                            // Returns false for empty paths and for paths ending
                                            // in .gif in any letter case (after toLowerCase), so
                                            // those are not compressed.
                                            return !(TextUtils.isEmpty(path) || path
                                                    .toLowerCase()
                                                    .endsWith(".gif"));
                                        }
                                    })
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {

                                            final String uploadPath = file.getPath();
                                            // Overwrites any earlier choice, so picking a new
                                            // image replaces the one that will be uploaded.
                                            picUrl1 = uploadPath;
                                            Glide.with(RealNameActivity.this).load(file).into(scsfz_img);
                                            ivUploadIcCard.setVisibility(View.GONE);
                                            scsfz_tv.setVisibility(View.GONE);

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // On failure picUrl1 keeps its earlier value. If no
                                            // earlier compression succeeded, that value is still
                                            // null and checkRealName blocks submission.
                                            ToastUtils.showShort(e.getMessage());
                                        }
                                    }).launch();
                        }
                    } catch (Exception e) {
                        // Any exception from reading the picker result or starting compression is
                        // caught here. It is logged and a message is shown, and the activity keeps
                        // running.
                        e.printStackTrace();
                        Log.d("tag", e.getMessage());
                        ToastUtils.showShort("程序崩溃");
                    }
                } else {
                    Log.i("liang", "失败");
                }
                break;
            case IC_CARD_IMAGE2:
                if (res == RESULT_OK) {
                    try {
                        List<BaseMedia> medias = Boxing.getResult(data);
                        if (!ListUtils.isEmpty(medias)) {
                            // Same flow as the first slot, but it fills picUrl2 and sfzbm_img.
                            // Unlike that case, an exception caught here is only logged, with no
                            // message to the user.
                            picturePath2 = medias.get(0).getPath();
                            Log.i(TAG, "onActivityResult: " + picturePath2);
                            if (TextUtils.isEmpty(picturePath2)) {
                                return;
                            }
                            Luban.with(this)
                                    .load(picturePath2)
                                    .ignoreBy(100)
                                    .setTargetDir(FileUtils.getCompressPath())
                                    .filter(new CompressionPredicate() {
                                        @Override
                                        public boolean apply(String path) {
                                            return !(TextUtils.isEmpty(path) || path
                                                    .toLowerCase()
                                                    .endsWith(".gif"));
                                        }
                                    })
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {

                                            final String uploadPath = file.getPath();
                                            picUrl2 = uploadPath;
                                            Glide.with(RealNameActivity.this).load(file).into(sfzbm_img);
                                            sfzbm_tv.setVisibility(View.GONE);
                                            ivUploadIcCard2.setVisibility(View.GONE);

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtils.showShort(e.getMessage());
                                        }
                                    }).launch();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("tag", e.getMessage());
                    }
                } else {
                    Log.i("liang", "失败");
                }
                break;
        }
    }

    //检测实名认证信息
    private void checkRealName() {
        // Checks run in this order and stop at the first failure, so each tap shows one message.
        // For example, a valid email with a bad payment account shows only the account message,
        // even if the name is also empty.
        if (!RegularExpressionTool.isEmail(etEmail.getText().toString())) {
            Toast.makeText(this, "请输入格式正确的邮箱", Toast.LENGTH_SHORT).show();
        } else if (!RegularExpressionTool.isAlPayNum(alpayNum.getText().toString())) {
            Toast.makeText(this, "请输入格式正确的支付宝账号", Toast.LENGTH_SHORT).show();
        } else if (!RegularExpressionTool.isAname(userName.getText().toString())) {
            Toast.makeText(this, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
        } else if (!RegularExpressionTool.isIdNum(idNum.getText().toString())) {
            Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(picUrl1)) {
            Toast.makeText(this, "请上传手持身份证", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(picUrl2)) {
            Toast.makeText(this, "请上传身份证反面", Toast.LENGTH_SHORT).show();
        } else if (!agreeToDeal.isChecked()) {
            Toast.makeText(this, "请同意《用户协议》《用户隐私协议》", Toast.LENGTH_SHORT).show();
        } else {
            //上传图片
            uploadpic1(picUrl1);
        }
    }


    /**
     * 图片上传，逐张上传，第一张完成后再上传第二张
     *
     * @param url 本地图片路径
     */
    private void uploadpic1(final String url) {
        // Runs once per photo, so the dialog is shown again for the second upload. It is dismissed
        // on failure below, or after the reply in startReal.
        showProgressDialog("上传中...");
        new UploadUtils()
                .add(url)
                .startUpload(new UploadUtils.UploadCallBack() {
                    @Override
                    public void uploadResult(UploadUtils handler, List<String> successList, List<String> failureList, String time) {
                        //单个上传完成的回调，此处可以获取上传图片对应的服务器地址
                        if ((failureList != null && !failureList.isEmpty()) || TextUtils.isEmpty(handler.getUrl(url))) {
                            // Dialog and toast work is posted with runOnUiThread, so it runs on
                            // the main thread whatever thread delivers the upload callback.
                            runOnUiThread(() -> {
                                dismissProgressDialog();
                                ToastUtils.showShort("图片上传失败，请重试");
                            });
                            return;
                        }

                        // The path passed in shows which photo has finished. A match with picUrl1
                        // means the front photo, so its URL is stored and the back upload starts.
                        // Otherwise it was the back photo, and the form is submitted.
                        if (picUrl1.equals(url)) {
                            picFWQurl1 = handler.getUrl(url);
                            runOnUiThread(() -> uploadpic1(picUrl2));
                        } else {
                            picFWQurl2 = handler.getUrl(url);
                            startReal();
                        }
                    }

                    @Override
                    public void uploadProgress(int i) {

                    }
                });
    }

    //提交实名认证信息
    private void startReal() {
        // The text fields are read again at submit time, so any edits made while the photos were
        // uploading are what get sent.
        PostRequest post = OkGo.post(NetUtil.host("https://live.app-server.example") + "/dy-live/v1/certificationAnchor")
                .headers(NetUtil.okgoheader())
                .params("aipayUser", alpayNum.getText().toString())
                .params("email", etEmail.getText().toString())
                .params("nationalIdentifiers", idNum.getText().toString())
                .params("foreIdCardImgUrl", picFWQurl1)
                .params("backIdCardImgUrl", picFWQurl2)
                .params("realName", userName.getText().toString())
                .params("userId", UserInfo.getDyId());

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    CertificationAnchorBean bean = GsonUtil.getInstance().fromJson(s, CertificationAnchorBean.class);
                    // An errCode of "0" marks acceptance, and the screen closes after the message.
                    // Any other code shows the server's errMsg and keeps the screen open for
                    // another attempt.
                    if ("0".equals(bean.getErrCode())) {
                        ToastUtil.showToast(RealNameActivity.this, "上传成功，等待审核");
                        finish();
                    } else {
                        ToastUtil.showToast(RealNameActivity.this, bean.getErrMsg());
                    }
                } catch (Exception e) {
                    //数据包格式不对
                    e.printStackTrace();
                    ToastUtil.showToast(RealNameActivity.this, "提交失败，请重试");
                }
                // Runs after success, a server error or a parse failure alike, so the dialog
                // opened in uploadpic1 closes whenever a reply arrives.
                dismissProgressDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A request failure also closes the dialog, with no message of its own here.
                dismissProgressDialog();
            }
        });
    }
}
