/*
 * Builds a joke from the user's text, pictures or one video, topic and anonymity choice, and hands
 * it back to the calling screen instead of sending it. initData reads the views and the launch
 * intent, and readVideo and showVideo keep the video fields and the screen in step: while a video
 * is set, the picture list and the video entries are hidden. Each picker or editor answers through
 * onActivityResult. A picked video takes two steps: the album result is passed to the editor,
 * whose result comes back as REQUEST_VIDEO. publish reads the shared state into a CommonJokeBean
 * and finishes with RESULT_OK.
 */
package com.galsaza.jokefriends.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.content.LocationActivity;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.editor.VideoEditSelectActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.publish.PublishHistoryConfig;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.view.AddPhotoRecyclerView;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The joke publishing screen. The user writes a text, adds up to nine pictures or a video (shot,
 * or picked from the album and then cropped or edited; or one to re-edit the caller brings), may
 * pick a topic and a place, and may post anonymously. Publishing does not
 * upload here: the joke is handed back as "DyContextsBean" with RESULT_OK, and the caller's
 * screen uploads it through UploadJokeUtils (request codes 7 and 8). "DyContextsBeanEditDate" is
 * the publish date of the failed post a re-edit replaces, else 0.
 * <p>
 * Extras read: EXTRA_ID / EXTRA_NAME (preset topic), and for a video VIDEO_PATH, VIDEO_IMG
 * (cover), VIDEO_WIDTH, VIDEO_HEIGTH, VIDEO_DUR (int or String) and CONTENT_TEXT.
 * A joke with no text, no picture and no video is refused.
 */
public class UploadDuanziActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result extra keys that the calling screen reads back.
     */
    public static final String EXTRA_RESULT_JOKE = "DyContextsBean";
    public static final String EXTRA_RESULT_EDIT_DATE = "DyContextsBeanEditDate";

    /**
     * Picture limit, passed to both image pickers and to notifyADBtnVisibility, which decides
     * whether the add cell still shows.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * Request codes for the screens this one starts; onActivityResult switches on them, so they
     * must stay distinct.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 3;
    private static final int REQUEST_PREVIEW_IMAGE = 4;
    private static final int REQUEST_TOPIC = 1;
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_VIDEO = 5;
    private static final int REQUEST_PICK_VIDEO = 6;
    /**
     * The label the location screen returns for "no location"; onActivityResult turns it into
     * null.
     */
    private static final String NO_LOCATION = "不显示位置";

    private EditText contentET;
    private AddPhotoRecyclerView photoRV;
    private View videoVG;
    private ImageView videoIV;
    private TextView topicTV;
    private TextView locationTV;
    private CheckBox anonymousCB;

    private String topicId;
    private String topicTitle;
    private String location;

    /**
     * An empty videoPath means "no video". showVideo and publish branch on this, and the close
     * button clears the path and the cover.
     */
    private String videoPath;
    private String videoImg;
    private int videoWidth;
    private int videoHeight;
    /**
     * Kept as a String because the VIDEO_DUR extra may arrive as an int or a String; parseSeconds
     * turns it into seconds.
     */
    private String videoDuration;

    @Override
    public void setView() {
        setContentView(R.layout.activity_upload_duanzi);
    }

    @Override
    public void initData() {
        contentET = findViewById(R.id.upload_duanzi_contentET);
        photoRV = findViewById(R.id.upload_duanzi_photoRV);
        videoVG = findViewById(R.id.upload_duanzi_videoVG);
        videoIV = findViewById(R.id.upload_duanzi_videoIV);
        topicTV = findViewById(R.id.upload_duanzi_topicTV);
        locationTV = findViewById(R.id.upload_duanzi_locationTV);
        anonymousCB = findViewById(R.id.upload_duanzi_anonymousCB);

        Intent intent = getIntent();
        // The preset topic may be absent; showTopic then shows the placeholder.
        topicId = intent.getStringExtra("EXTRA_ID");
        topicTitle = intent.getStringExtra("EXTRA_NAME");
        showTopic();

        readVideo(intent);
        String text = intent.getStringExtra("CONTENT_TEXT");
        // The caption is restored only when a video came with the intent, as when re-editing a
        // video post.
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(text)) contentET.setText(text);
        // Must run after the views are found: it also creates the picture list, which starts
        // empty, and sets up the add cell.
        showVideo();
    }

    /** A video (with its cover, size and duration) from the caller's extras or the editor's result. */
    private void readVideo(Intent intent) {
        // Without VIDEO_PATH only the path is cleared; the older cover, size and duration stay but
        // are ignored while the path is empty.
        videoPath = intent.getStringExtra("VIDEO_PATH");
        if (!TextUtils.isEmpty(videoPath)) {
            videoImg = intent.getStringExtra("VIDEO_IMG");
            videoWidth = intent.getIntExtra("VIDEO_WIDTH", 0);
            videoHeight = intent.getIntExtra("VIDEO_HEIGTH", 0);
            Bundle extras = intent.getExtras();
            // Bundle.get takes the duration whatever its type, so Integer 15000 and "15000" both
            // become "15000"; a missing one becomes "0".
            Object dur = extras == null ? null : extras.get("VIDEO_DUR");
            videoDuration = dur == null ? "0" : String.valueOf(dur);
        }
    }

    @Override
    public void startInvoke() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.right_tv).setOnClickListener(this);
        findViewById(R.id.upload_duanzi_videoCloseIV).setOnClickListener(this);
        findViewById(R.id.upload_duanzi_videoShootTV).setOnClickListener(this);
        findViewById(R.id.upload_duanzi_videoPickTV).setOnClickListener(this);
        topicTV.setOnClickListener(this);
        locationTV.setOnClickListener(this);
        photoRV.setOnItemChildClickListener(new BaseRecyclerView.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerView baseView, View view, int position) {
                int id = view.getId();
                if (id == R.id.item_add_photo_closeIV) {
                    // After a deletion the add cell is refreshed, so it comes back once fewer than
                    // nine pictures remain.
                    photoRV.delete(position);
                    photoRV.notifyADBtnVisibility(MAX_IMAGE_COUNT);
                } else if (id == R.id.item_add_photo_imageView) {
                    // The add cell opens the chooser; any other cell opens the previewer on the
                    // current list, starting at that picture.
                    if (photoRV.isClickAddBtn(position)) {
                        chooseImage();
                    } else {
                        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                        config.withMaxCount(MAX_IMAGE_COUNT).withViewer(BoxingConfig.ViewMode.PRE_EDIT);
                        Boxing.of(config).withIntent(UploadDuanziActivity.this,
                                com.bilibili.boxing_impl.ui.BoxingViewActivity.class, photoRV.getImageList(), position)
                                .start(UploadDuanziActivity.this, REQUEST_PREVIEW_IMAGE);
                    }
                }
            }
        });
    }

    private void chooseImage() {
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.mipmap.profile_album_icon_camera).needGif().withMaxCount(MAX_IMAGE_COUNT);
        // The current list is passed as the selection, so the chooser's result is the whole new
        // list and replaces the old one.
        Boxing.of(config).withIntent(this, BoxingActivity.class, photoRV.getImageList()).start(this, REQUEST_CHOOSE_IMAGE);
    }

    private void showTopic() {
        topicTV.setText(TextUtils.isEmpty(topicTitle) ? "# 选择话题" : "# " + topicTitle);
    }

    /** A video takes the place of the pictures (and of the shoot entry) until it is closed. */
    private void showVideo() {
        boolean hasVideo = !TextUtils.isEmpty(videoPath);
        videoVG.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            // Shows the cover if there is one, otherwise Glide loads the local video file itself.
            Glide.with(this).load(TextUtils.isEmpty(videoImg) ? videoPath : videoImg).into(videoIV);
        }
        photoRV.setShowAddBtn(!hasVideo);
        // Every call resets the pictures to an empty list, so adding or closing a video drops any
        // pictures already chosen.
        photoRV.setList(R.layout.item_add_photo_layout, new ArrayList<BaseMedia>());
        photoRV.notifyADBtnVisibility(MAX_IMAGE_COUNT);
        photoRV.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
        findViewById(R.id.upload_duanzi_videoEntryLL).setVisibility(hasVideo ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.right_tv) {
            publish();
        } else if (id == R.id.upload_duanzi_videoCloseIV) {
            videoPath = null;
            videoImg = null;
            showVideo();
        } else if (id == R.id.upload_duanzi_videoShootTV) {
            // 拍摄 -> 编辑，编辑页把合成的视频交回这里
            startActivityForResult(new Intent(this, VideoShootActivity.class), REQUEST_VIDEO);
        } else if (id == R.id.upload_duanzi_videoPickTV) {
            // Album video picker; its result goes to the editor first, through REQUEST_PICK_VIDEO.
            Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO)).withIntent(this, BoxingActivity.class).start(this, REQUEST_PICK_VIDEO);
        } else if (id == R.id.upload_duanzi_topicTV) {
            startActivityForResult(new Intent(this, SelectTopicActivity.class), REQUEST_TOPIC);
        } else if (id == R.id.upload_duanzi_locationTV) {
            startActivityForResult(new Intent(this, LocationActivity.class), REQUEST_LOCATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one with no data leaves all state unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQUEST_CHOOSE_IMAGE:
            case REQUEST_PREVIEW_IMAGE:
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                // The picker's list replaces the old one; a null result empties it.
                photoRV.setList(R.layout.item_add_photo_layout, medias == null ? new ArrayList<BaseMedia>() : medias);
                photoRV.notifyADBtnVisibility(MAX_IMAGE_COUNT);
                break;
            case REQUEST_TOPIC:
                Bundle extras = data.getExtras();
                // Read through Bundle.get so both a numeric and a string id work; a result without
                // an id clears the topic.
                Object id = extras == null ? null : extras.get(SelectTopicActivity.EXTRA_SELECTED_TOPIC_ID);
                topicId = id == null ? null : String.valueOf(id);
                topicTitle = data.getStringExtra(SelectTopicActivity.EXTRA_SELECTED_TOPIC_TITLE);
                showTopic();
                break;
            case REQUEST_PICK_VIDEO:
                // the picked video is cropped or edited first; the editor answers REQUEST_VIDEO
                startActivityForResult(data.setClass(this, VideoEditSelectActivity.class), REQUEST_VIDEO);
                break;
            case REQUEST_VIDEO:
                // The editor answers with the same VIDEO_* extras the caller uses, so one reader
                // serves both.
                readVideo(data);
                showVideo();
                break;
            case REQUEST_LOCATION:
                location = data.getStringExtra("locationAddr");
                // The "no location" choice is treated as no location, and the label falls back to
                // the placeholder.
                if (NO_LOCATION.equals(location)) location = null;
                locationTV.setText(TextUtils.isEmpty(location) ? "所在位置" : location);
                break;
            default:
                break;
        }
    }

    private void publish() {
        // Trimmed, so text made only of spaces counts as empty.
        String text = contentET.getText() == null ? "" : contentET.getText().toString().trim();
        List<BaseMedia> images = photoRV.getImageList();
        boolean hasVideo = !TextUtils.isEmpty(videoPath);
        // A joke is refused only when text, pictures and video are all missing.
        if (TextUtils.isEmpty(text) && ListUtils.isEmpty(images) && !hasVideo) {
            ToastUtils.showShort("内容不能为空");
            return;
        }

        CommonJokeBean jokeBean = new CommonJokeBean();
        jokeBean.setPublisherDyID(UserInfo.getDyId());
        jokeBean.setNickName(UserInfo.getNickName());
        jokeBean.setHeadPortraitUrl(UserInfo.getHeadUrl());
        jokeBean.setContextText(text);
        jokeBean.setTopicId(topicId);
        jokeBean.setTopicTitle(topicTitle);
        jokeBean.setIsAnonymous(anonymousCB.isChecked() ? "1" : "0");
        jokeBean.setPublishDate(System.currentTimeMillis());
        // A video takes precedence over pictures; while a video is shown the picture list has been
        // emptied anyway.
        if (hasVideo) {
            // 4: video joke
            jokeBean.setContextType("4");
            jokeBean.setContextUrl(videoPath);
            jokeBean.setVideoDisplay(videoImg);
            jokeBean.setPixelWidth(videoWidth);
            jokeBean.setPixelHeight(videoHeight);
            jokeBean.setDuration(videoDuration);
            File file = new File(videoPath);
            // Size and bitrate are set only when the path is an existing file; otherwise they stay
            // unset.
            if (file.isFile()) {
                long size = file.length();
                jokeBean.setFileSize(String.valueOf(size));
                // Bitrate in kilobits per second: a 5,000,000-byte file lasting 20 s gives
                // 5,000,000 × 8 / 1000 / 20 = 2000. Zero seconds gives 0 and avoids dividing by
                // zero.
                long seconds = parseSeconds(videoDuration);
                // kilobits per second, used to decide whether the video is transcoded first
                jokeBean.setkBps(seconds > 0 ? size * 8 / 1000 / seconds : 0);
            }
        } else if (!ListUtils.isEmpty(images)) {
            // 3: picture joke
            jokeBean.setContextType("3");
            List<CommentImageBean> imageBeans = new ArrayList<>();
            long total = 0;
            // Only the bounds are decoded, so no pixels are loaded. A file that cannot be read
            // reports -1 for each side, which Math.max turns into 0.
            for (BaseMedia media : images) {
                CommentImageBean imageBean = new CommentImageBean();
                imageBean.setUrl(media.getPath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(media.getPath(), options);
                imageBean.setWidth(Math.max(options.outWidth, 0));
                imageBean.setHeight(Math.max(options.outHeight, 0));
                imageBeans.add(imageBean);
                // The total is the sum of the file sizes; a file that is missing adds 0.
                total += new File(media.getPath()).length();
            }
            jokeBean.setImages(imageBeans);
            jokeBean.setFileSize(String.valueOf(total));
            // This branch runs only with at least one picture; the first one stands for the joke's
            // url and size.
            CommentImageBean first = imageBeans.get(0);
            jokeBean.setContextUrl(first.getUrl());
            jokeBean.setPixelWidth(first.getWidth());
            jokeBean.setPixelHeight(first.getHeight());
        } else {
            // 2: text joke
            jokeBean.setContextType("2");
        }

        Intent result = new Intent();
        result.putExtra(EXTRA_RESULT_JOKE, jokeBean);
        // 重新编辑时带回失败的那条的发布时间，列表据此移除旧的；新发的为0
        result.putExtra(EXTRA_RESULT_EDIT_DATE, editedPublishDate());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /** The publish date of the failed post being re-edited (same video path), or 0. */
    private long editedPublishDate() {
        // Compares the caller's original VIDEO_PATH, not the current videoPath, so a post
        // re-edited with a new video still matches its failed entry; the first match wins.
        String path = getIntent().getStringExtra("VIDEO_PATH");
        if (TextUtils.isEmpty(path)) return 0;
        for (CommonJokeBean bean : PublishHistoryConfig.getInstance().getFailHistory()) {
            if (path.equals(bean.getContextUrl())) return bean.getPublishDate();
        }
        return 0;
    }

    /** Duration extras come in milliseconds or seconds; values above 1000 are taken as ms. */
    private static long parseSeconds(String duration) {
        try {
            long d = Long.parseLong(duration);
            // Values over 1000 are taken as milliseconds: 15000 gives 15, while 20 and exactly
            // 1000 are kept as seconds.
            return d > 1000 ? d / 1000 : d;
        } catch (NumberFormatException e) {
            // A null or non-numeric duration gives 0, which leaves the bitrate at 0.
            return 0;
        }
    }
}
