/*
 * Builds a shareable poster and offers it in a share dialog. generateQrCodeImage and
 * generateLiveImage each inflate a poster layout, load the launcher icon through Glide and draw a
 * QR code for a fixed URL into it. generateImage then loads the head image, fills in the name and
 * invite-code text, and renders the whole view to a screen-sized bitmap and file.
 * showShareImageDialog previews that bitmap, and its four platform buttons pass the file to
 * shareImage, which sends it through Umeng's ShareAction. Each stage runs inside the previous
 * stage's asynchronous callback, so nothing appears until both image loads finish.
 */
package com.galsaza.jokefriends.live.liveutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.util.DeviceUtils;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.QRCodeUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.ViewToBitmapUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class LiveShareUtil {
    /**
     * Creates the shared instance on the first call and returns that same object afterward. The
     * instance holds no per-call state besides the share listener.
     */
    public static LiveShareUtil mInstance(){
        if(mliveshare == null){
            mliveshare = new LiveShareUtil();
        }
        return mliveshare;
    }
    public static LiveShareUtil mliveshare;
    /**
     * Poster for the current user; its head image and nickname come from UserInfo.
     */
    public void generateQrCodeImage(Context con) {
        View contentView = View.inflate(con, R.layout.generate_picture_layout, null);
        TextView inviteCodeTV = contentView.findViewById(R.id.dialog_generate_picture_inviteCodeTV);
        TextView nickNameTV = contentView.findViewById(R.id.dialog_generate_picture_nickNameTV);
        ImageView headIconIV = contentView.findViewById(R.id.dialog_generate_picture_headIconIV);
        ImageView qrCodeIV = contentView.findViewById(R.id.dialog_generate_picture_qrCodeIV);

        GlideApp.with(con)
                .load(R.drawable.ic_launcher)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Only a BitmapDrawable can supply the icon bitmap passed to the QR
                        // generator. Any other drawable type makes the whole call end silently,
                        // with no poster and no dialog.
                        if (resource instanceof BitmapDrawable) {
                            String strs="https://a.app.qq.com/o/simple.jsp?pkgname=com.galsaza.jokefriends";
                            // QRCodeUtil receives the URL, a 119 dp size converted to pixels by
                            // DipUtil, the icon bitmap and a 0.25 factor.
                            qrCodeIV.setImageBitmap(QRCodeUtil.createQRCodeBitmap(strs,
                                    DipUtil.dp2px(con, 119),
                                    ((BitmapDrawable) resource).getBitmap(), 0.25f));

                            // Runs only after the QR image is set, so the rendered poster already
                            // contains it; the invite code argument is a fixed literal.
                            generateImage(con, contentView, inviteCodeTV, nickNameTV, headIconIV, UserInfo.getHeadUrl(), UserInfo.getNickName(), "");
                        }
                    }
                });
    }


    /**
     * Same flow as generateQrCodeImage, but it uses the live poster layout and takes the head
     * image URL and name from the caller instead of from UserInfo.
     */
    public void generateLiveImage(Context con, String zbheadurl,String zbName) {
        View contentView = View.inflate(con, R.layout.generate_livepic_layout, null);
        TextView inviteCodeTV = contentView.findViewById(R.id.dialog_generate_picture_inviteCodeTV);
        TextView nickNameTV = contentView.findViewById(R.id.dialog_generate_picture_nickNameTV);
        ImageView headIconIV = contentView.findViewById(R.id.dialog_generate_picture_headIconIV);
        ImageView qrCodeIV = contentView.findViewById(R.id.dialog_generate_picture_qrCodeIV);

        GlideApp.with(con)
                .load(R.drawable.ic_launcher)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (resource instanceof BitmapDrawable) {
                            String strs="https://a.app.qq.com/o/simple.jsp?pkgname=com.galsaza.jokefriends";
                            qrCodeIV.setImageBitmap(QRCodeUtil.createQRCodeBitmap(strs,
                                    DipUtil.dp2px(con, 119),
                                    ((BitmapDrawable) resource).getBitmap(), 0.25f));

                            generateImage(con, contentView, inviteCodeTV, nickNameTV, headIconIV, zbheadurl, zbName, "");
                        }
                    }
                });
    }


    /**
     * Final step of both poster flows. The texts are set and the view is rendered only in the head
     * image's ready callback, so the head image is already in the bitmap. If that load fails, the
     * callback never runs and no dialog appears.
     */
    private void generateImage(final Context con, final View contentView, final TextView inviteCodeTV,  final TextView nickNameTV, final ImageView headIconIV,
                               String headIconURL, String nickName, String inviteCode) {
        GlideApp.with(headIconIV)
                .load(headIconURL)
                .override(headIconIV.getMeasuredWidth())
                .centerCrop()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        headIconIV.setImageDrawable(resource);

                        nickNameTV.setText(nickName);

                        // The label is five characters long, so the spans starting at index 4
                        // cover its trailing space plus the appended code. With a four-character
                        // code such as AB12, the text is nine characters and both spans run from 4
                        // to 9.
                        SpannableStringBuilder inviteCodeSSB = new SpannableStringBuilder("邀请码: ");
                        inviteCodeSSB.append(inviteCode);

                        inviteCodeSSB.setSpan(new AbsoluteSizeSpan(DipUtil.sp2px(con, 18)),
                                4, inviteCodeSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        inviteCodeSSB.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4D7D")),
                                4, inviteCodeSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        inviteCodeTV.setText(inviteCodeSSB);

                        // The detached view is rendered at the display's full pixel size. The
                        // callback receives the bitmap, used for the preview, and the file, which
                        // is what actually gets shared.
                        DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics();
                        ViewToBitmapUtils.getInstance()
                                .setViewVisibility(false)
                                .setWidth(displayMetrics.widthPixels)
                                .setHeight(displayMetrics.heightPixels)
                                .setCallBack(new ViewToBitmapUtils.TransformCallBack() {
                                    @Override
                                    public void transform(Bitmap bitmap, File file) {
                                        showShareImageDialog(con, bitmap, file);
                                    }
                                })
                                .transform(contentView);
                    }
                });
    }

    /**
     * Every callback is empty, so share start, success, error and cancellation are all ignored and
     * the user gets no feedback from this class.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {


        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {


        }};
    /**
     * Shows the rendered poster with four share buttons and a close button; each share button
     * shares the file and then dismisses the dialog. con must be an Activity context, both for the
     * dialog window and for the cast in shareImage.
     */
    private void showShareImageDialog(final Context con, Bitmap bitmap, final File file) {
        View shareView = View.inflate(con, R.layout.dialog_share_image_layout, null);
        ImageView shareImageIV = shareView.findViewById(R.id.dialog_share_image_bitmapIV);
        ImageView closeIV = shareView.findViewById(R.id.dialog_share_image_closeIV);
        final AlertDialog shareDialog = new AlertDialog.Builder(con, R.style.Transparent)
                .setView(shareView)
                .create();

        shareView.findViewById(R.id.dialog_share_image_wechatBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareImage(con, file, SHARE_MEDIA.WEIXIN);

                        shareDialog.dismiss();
                    }
                });
        shareView.findViewById(R.id.dialog_share_image_wemomentBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        shareImage(con, file, SHARE_MEDIA.WEIXIN_CIRCLE);

                        shareDialog.dismiss();
                    }
                });
        shareView.findViewById(R.id.dialog_share_image_qqBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareImage(con, file, SHARE_MEDIA.QQ);

                        shareDialog.dismiss();
                    }
                });
        shareView.findViewById(R.id.dialog_share_image_qqSpaceBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        shareImage(con, file, SHARE_MEDIA.QZONE);

                        shareDialog.dismiss();
                    }
                });
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        shareImageIV.setImageBitmap(bitmap);

        // The window is sized to the full screen before showing, so the transparent dialog covers
        // the whole display instead of the default dialog width.
        Window window = shareDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ScreenUtils.getScreenWidth();
            attributes.height = ScreenUtils.getScreenHeight();
            window.setAttributes(attributes);
        }

        shareDialog.show();

        // The content view's layout params are read after show, once the dialog has placed the
        // view in its layout; if they are still null, nothing is resized.
        ViewGroup.LayoutParams contentLayoutParams = shareView.getLayoutParams();
        if (contentLayoutParams != null) {
            contentLayoutParams.width = ScreenUtils.getScreenWidth();
            contentLayoutParams.height = ScreenUtils.getScreenHeight();
        }
    }

    /**
     * Casting con to Activity throws ClassCastException for any other context. The share outcome
     * goes to the empty shareListener.
     */
    private void shareImage(Context con, File file, SHARE_MEDIA shareMedia) {
        UMImage umImage = new UMImage(con, file);
        new ShareAction((Activity) con)
                .withMedia(umImage)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .share();
    }
}
