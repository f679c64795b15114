/*
 * Publishes a joke of text, images or video: media files are sent through UploadUtils first, and
 * video above 2000 kBps is transcoded and compressed on a pooled thread. Then publishJoke posts
 * the bean's text fields plus the returned media ids to Api.publishJoke. A process-wide singleton
 * holds the pending beans, one shared UploadJokeCallBack, and lists of in-flight compressors and
 * uploaders, so onDestroy can cancel them. Callers chain addItem and setCallBack, then call start,
 * which handles only the most recently added bean. Video progress is reported on a 0–100 scale
 * split into 10 for transcoding, 60 for compressing and 30 for uploading.
 */
package com.galsaza.jokefriends.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.media.MediaInfo;
import com.galsaza.jokefriends.media.Transcoder;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.bean.CommentImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：上传图片/视频/文字
 */
public class UploadJokeUtils {
    private final String TAG = "UploadJokeUtils";
    /**
     * Share of the 0–100 progress scale given to the transcode phase, which maps onto 0–10.
     */
    private final int transMax = 10;
    /**
     * Share given to the compose phase, which maps onto 10–70; the upload phase gets the remaining
     * 100 - 70 = 30.
     */
    private final int compressMax = 60;
    /**
     * onDestroy sets this to null, so the next getInstance builds a fresh object with a new thread
     * pool.
     */
    private static UploadJokeUtils instance;
    /**
     * Beans added but not yet finished; getWaitSize reports its size, and the publish and failure
     * paths remove entries.
     */
    private List<CommonJokeBean> waitAddList = new ArrayList<>();
    /**
     * Runs only the start of the transcode and compress work; the callbacks that follow run on
     * whatever thread the transcoder and composer use.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Wrapped as synchronized because pool threads add to it while onDestroy may be reading it.
     */
    private List<VideoCompressUtils> videoCompressUtilsList = Collections.synchronizedList(new LinkedList<VideoCompressUtils>());
    /**
     * Uploaders in flight, each removed in its own uploadResult callback.
     */
    private List<UploadUtils> uploadUtilsList = new LinkedList<>();
    /**
     * One listener shared by every upload; a later setCallBack replaces it for uploads already
     * running.
     */
    private UploadJokeCallBack callBack;
    /**
     * Set by each addItem, so start uploads only the last bean added even when several are queued.
     */
    private CommonJokeBean waitUploadBean;

    public interface UploadJokeCallBack {
        void setProgress(CommonJokeBean jokeItemBean, int current, int total);

        void onFailure(CommonJokeBean jokeItemBean);

        void onSuccess(CommonJokeBean jokeItemBean);
    }

    /**
     * Creates the instance lazily, taking the class lock only while it is still null.
     */
    public static UploadJokeUtils getInstance() {
        if (instance == null) {
            synchronized (UploadJokeUtils.class) {
                if (instance == null) {
                    instance = new UploadJokeUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Queues the bean and makes it the one start will send, returning this so setCallBack and
     * start can follow in one chain.
     */
    public UploadJokeUtils addItem(CommonJokeBean jokeItemBean) {
        waitAddList.add(jokeItemBean);
        waitUploadBean = jokeItemBean;
        return this;
    }

    /**
     * uxid is passed through the whole pipeline only to reach the analytics calls in publishJoke.
     */
    public void start(String uxid) {
        uploadJoke(waitUploadBean, uxid);
    }

    public UploadJokeUtils setCallBack(UploadJokeCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public int getWaitSize() {
        return waitAddList.size();
    }


    /**
     * Each cleanup step has its own try block, so an exception in one still lets the others run.
     * The singleton is cleared last because the shut-down pool cannot accept new tasks.
     */
    public void onDestroy() {
        waitAddList.clear();
        try {
            cachedThreadPool.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Iterates over a copy so entries removed by callbacks during cancel do not disturb
            // the loop.
            for (VideoCompressUtils compressUtils : new ArrayList<>(videoCompressUtilsList))
                compressUtils.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            for (UploadUtils uploadUtil : uploadUtilsList)
                uploadUtil.cancelUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
    }

    private UploadJokeUtils() {

    }

    /**
     * @param params   传入参数
     * @param jokeBean 笑话对象
     * @action 成功失败返回后 从等待列表删除
     */
    private void publishJoke(@NonNull RequestParams params, @NonNull final CommonJokeBean jokeBean, String uxid) {
        // Start time used to report the publish duration to analytics in whole seconds.
        Long tempTime = System.currentTimeMillis();
        NetUtil.post(Api.publishJoke, params, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                // The bean is dequeued before the body is checked, so a response that the server
                // marks as failed also leaves the queue.
                waitAddList.remove(jokeBean);
                final String contentId = JSONUtils.getValueJson(jsonResult);
                // An empty string is saved when no id is returned, which overwrites any id from an
                // earlier publish.
                if (!TextUtils.isEmpty(contentId)) {
                    SpUtil.saveStringSP("KeyPublishContentID", contentId);
                } else {
                    SpUtil.saveStringSP("KeyPublishContentID", "");
                }
                final Long currentTime = System.currentTimeMillis();
                // A delivered response can still be a failure; NetUtil.isSuccess chooses the
                // callback, and elapsed time is truncated, so 2500 ms is reported as "2".
                if (NetUtil.isSuccess(jsonResult)) {
                    callBack.onSuccess(jokeBean);
                    SensorsUtils.getInstance().publishContent(contentId, jokeBean.getTopicTitle(), SensorsUtils.getInstance().getContentType(jokeBean), true, "", uxid, jokeBean.getFileSize(), "", String.valueOf((currentTime - tempTime) / 1000));
                } else {
                    callBack.onFailure(jokeBean);
                    SensorsUtils.getInstance().publishContent(contentId, jokeBean.getTopicTitle(), SensorsUtils.getInstance().getContentType(jokeBean), false, "", uxid, jokeBean.getFileSize(), "", String.valueOf((currentTime - tempTime) / 1000));
                }
            }

            @Override
            public void onFail(String msg) {
                // Transport failure: the message is kept in the bean's remark for display and also
                // passed to analytics.
                SpUtil.saveStringSP("KeyPublishContentID", "");
                jokeBean.setRemark("发布失败：" + msg);
                callBack.onFailure(jokeBean);
                final Long currentTime = System.currentTimeMillis();
                SensorsUtils.getInstance().publishContent("", jokeBean.getTopicTitle(), SensorsUtils.getInstance().getContentType(jokeBean), false, msg, uxid, jokeBean.getFileSize(), "", String.valueOf((currentTime - tempTime) / 1000));
                waitAddList.remove(jokeBean);
            }
        });
    }

    /**
     * @param jokeBean
     * @action 根据笑话类型不同做相应处理
     */
    private void uploadJoke(@NonNull CommonJokeBean jokeBean, String uxid) {
        // && binds tighter than ||, so text jokes, image jokes with no images and video jokes with
        // no file path all skip the upload and publish only the text fields. A bean of none of
        // these types does nothing.
        if (jokeBean.isTextJoke() || jokeBean.isImageJoke() && ListUtils.isEmpty(jokeBean.getImages()) || jokeBean.isVideoJoke() && TextUtils.isEmpty(jokeBean.getContextUrl()))
            publishJoke(getRequestParams(jokeBean), jokeBean, uxid);
        else if (jokeBean.isImageJoke())
            uploadImageJoke(jokeBean, uxid);
        else if (jokeBean.isVideoJoke()) {
            long kBps = jokeBean.getkBps();
            int videoWid = jokeBean.getPixelWidth();
            int videoHei = jokeBean.getPixelHeight();
            // Video above 2000 kBps goes through transcode and compress first; anything lower is
            // uploaded as it is.
            if (kBps > 2000)//转码
                compressWithUploadVideoJoke(jokeBean, videoWid, videoHei, uxid);
            else
                uploadVideoJoke(jokeBean, jokeBean.getContextUrl(), uxid);
        }

    }

    /**
     * @param jokeBean     videoJoke
     * @param videoWid     视频信息
     * @param videoHei     视频信息
     * @param uxid
     * @action 转压上传video
     */
    private void compressWithUploadVideoJoke(CommonJokeBean jokeBean, int videoWid, int videoHei, String uxid) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The source path; once compressing ends, its size is compared with the compressed
                // output's size.
                String[] uploadPath = new String[]{jokeBean.getContextUrl()};
                final String fileName = new File(uploadPath[0]).getName();
                // Duration comes from the bean as a string; it is multiplied by 1000 before being
                // passed to compressVideo.
                long videoDuration = Long.parseLong(jokeBean.getDuration());
                final VideoCompressUtils compressUtils = new VideoCompressUtils();
                // Registered so onDestroy can cancel it; it is removed again only after the
                // compose step completes.
                videoCompressUtilsList.add(compressUtils);
                compressUtils.transVideo(uploadPath[0], videoDuration, new Transcoder.TransCallback() {
                    @Override
                    public void onError(Throwable exception, int errorCode) {
                        LogToFileUtils.write("上传视频", "onError" + exception.getMessage() + "errorCode===" + errorCode);
                        // For this one error code, progress jumps straight to 10 + 60 = 70 and the
                        // original file is uploaded untranscoded.
                        if (errorCode == -700004) {// 直接上传原视频
                            int progress = transMax + compressMax;
                            LogToFileUtils.write(TAG, "onError progress " + progress);
                            callBack.setProgress(jokeBean, progress, 100);
                            uploadVideoJoke(jokeBean, jokeBean.getContextUrl(), uxid);
                        } else {
                            waitAddList.remove(jokeBean);
                            // Every listed code falls through to default and shows
                            // play_video_error; only ERROR_NO_SOURCE gets the not_supported_video
                            // text.
                            switch (errorCode) {
                                case Transcoder.ERROR_NO_SOURCE:
                                    jokeBean.setRemark(MyApplication.getInstance().getApplicationContext().getString(R.string.not_supported_video));
                                    break;
                                case -400001:
                                case -500002:
                                case -100004:
                                case -200001:
                                case -300003:
                                case -500001:
                                case -50003:
                                case -50002:
                                case Transcoder.ERROR_IO:
                                case -700002:
                                case -700005:
                                case -600004:
                                case -600005:
                                case -600003:
                                case -600006:
                                case -700006:
                                case -60002:
                                case -60003:
                                case -600001:
                                case -600002:
                                case -500003:
                                case -700003:
                                case -200002:
                                case -200003:
                                default:
                                    jokeBean.setRemark(MyApplication.getInstance().getApplicationContext().getString(R.string.play_video_error));
                                    break;
                            }
                            callBack.onFailure(jokeBean);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Scales transcode progress onto 0–10, so 55 gives (int) 5.5 = 5. The
                        // comparison stops the bar from moving backwards.
                        int progress100Ratio = (int) (transMax * 1.0 / 100 * progress);
                        if (progress100Ratio > jokeBean.getUploadProgress()) {
                            LogToFileUtils.write(TAG, "onProgress progress " + progress100Ratio);
                            callBack.setProgress(jokeBean, progress100Ratio, 100);
                        }
                    }

                    @Override
                    public void onComplete(List<MediaInfo> resultVideos) {
                        // The compressed file takes the source's file name inside the compress
                        // directory.
                        final String outputPath = FileUtils.getCompressPath() + fileName;
                        // Only the first transcoded result is composed, with the output size set
                        // to the bean's pixel dimensions.
                        compressUtils.compressVideo(resultVideos.get(0).filePath, outputPath, videoWid, videoHei, videoDuration * 1000, new AliyunIComposeCallBack() {
                            @Override
                            public void onComposeError(int errorCode) {
                                compressUtils.release();
                                waitAddList.remove(jokeBean);
                                jokeBean.setRemark("视频压缩失败");
                                callBack.onFailure(jokeBean);
                            }

                            @Override
                            public void onComposeProgress(int progress) {
                                // Maps compose progress onto 10–70, so 50 gives 10 + 0.6 * 50 =
                                // 40.
                                int progress100Ratio = (int) (transMax * 1.0 + compressMax * 1.0 / 100 * progress);
                                if (progress100Ratio > jokeBean.getUploadProgress()) {
                                    LogToFileUtils.write(TAG, "onComposeProgress progress " + progress100Ratio);
                                    callBack.setProgress(jokeBean, progress100Ratio, 100);
                                }
                            }
                            @Override
                            public void onComposeCompleted() {
                                LogToFileUtils.write(TAG, "onComposeCompleted");
                                compressUtils.release();
                                String uploadVideoPath = jokeBean.getContextUrl();
                                // The compressed file is used only when it is smaller, for example
                                // 8 MB against 12 MB; otherwise it is deleted and the original
                                // path is uploaded.
                                if (FileUtils.getFileSize(outputPath) < FileUtils.getFileSize(uploadPath[0]))
                                    uploadVideoPath = outputPath;
                                else
                                    new File(outputPath).delete();
                                videoCompressUtilsList.remove(compressUtils);
                                uploadVideoJoke(jokeBean, uploadVideoPath, uxid);
                            }
                        });
                    }

                    @Override
                    public void onCancelComplete() {
                        LogToFileUtils.write(TAG, "onCancelComplete");
                    }
                });
            }
        });

    }

    private RequestParams getRequestParams(CommonJokeBean jokeBean) {
        // Fields shared by every publish request; the upload paths append imageIds or videoIds to
        // these same params.
        RequestParams params = new RequestParams(false);
        params.add("text", jokeBean.getContextText());
        params.add("contentType", jokeBean.getContextType());
        params.add("isAnonymous", jokeBean.getIsAnonymous());
        params.add("topicId", jokeBean.getTopicId());
        return params;
    }

    /**
     * @param jokeBean videoJoke
     * @param url      url
     * @action 上传videoJoke
     */
    private void uploadVideoJoke(final CommonJokeBean jokeBean, String url, final String uxid) {
        final UploadUtils uploadUtils = new UploadUtils();
        // Tracked so onDestroy can cancel it; uploadResult removes it again.
        uploadUtilsList.add(uploadUtils);

        // Both the video path and the bean's display image are queued for upload. The later add
        // overloads attach pixel size and duration to the video, and pixel size to the display
        // image.
        uploadUtils.add(url);
        uploadUtils.add(jokeBean.getVideoDisplay());

        uploadUtils.add(url, jokeBean.getPixelWidth(), jokeBean.getPixelHeight());
        uploadUtils.add(url, jokeBean.getDuration());
        uploadUtils.add(jokeBean.getVideoDisplay(), jokeBean.getPixelWidth(), jokeBean.getPixelHeight());
        uploadUtils.startUpload(new UploadUtils.UploadCallBack() {
            @Override
            public void uploadProgress(int progress) {
                // Maps upload progress onto 70–100, so 50 gives 70 + 30 * 0.5 = 85.
                int progress100Ratio = (int) ((transMax + compressMax) * 1.0 + (100 - (transMax + compressMax)) * 1.0 / 100 * progress);
                if (progress100Ratio > jokeBean.getUploadProgress()) {
                    LogToFileUtils.write(TAG, "uploadProgress uploading progress " + progress100Ratio);
                    callBack.setProgress(jokeBean, progress100Ratio, 100);
                }
            }

            @Override
            public void uploadResult(UploadUtils uploadUtil, List<String> successList, List<String> failureList, String compressTime) {

                uploadUtilsList.remove(uploadUtil);
                // A single failed file fails the whole joke, and nothing is published.
                if (!ListUtils.isEmpty(failureList)) {
                    waitAddList.remove(jokeBean);
                    jokeBean.setRemark("视频上传失败");
                    callBack.onFailure(jokeBean);
                    return;
                }

                RequestParams params = getRequestParams(jokeBean);
                MediaFile.MediaFileType mediaFileType;
                String path;
                int fileType;
                // Each uploaded path's id is filed by its file type; a type that cannot be
                // detected is treated as JPEG, so its id goes to imageIds.
                for (String url : successList) {
                    if (!TextUtils.isEmpty(url)) {
                        path = url;
                        mediaFileType = MediaFile.getFileType(path);
                        fileType = mediaFileType == null ? MediaFile.FILE_TYPE_JPEG : mediaFileType.fileType;
                        if (MediaFile.isImageFileType(fileType)) {
                            params.add("imageIds", uploadUtil.getImageId(path));
                        } else if (MediaFile.isVideoFileType(fileType) || MediaFile.isAudioFileType(fileType)) {
                            params.add("videoIds", uploadUtil.getImageId(path));
                        }
                    }
                }
                publishJoke(params, jokeBean, uxid);
            }
        });
    }

    /**
     * @param jokeBean imageJoke
     * @action 上传imageJoke
     */
    private void uploadImageJoke(final CommonJokeBean jokeBean, String uxid) {
        final UploadUtils uploadUtils = new UploadUtils();
        uploadUtilsList.add(uploadUtils);
        List<CommentImageBean> list = jokeBean.getImages();
        // Every image is queued with its width and height, in the bean's list order.
        for (CommentImageBean imageBean : list) {
            uploadUtils.add(imageBean.getUrl());
            uploadUtils.add(imageBean.getUrl(), imageBean.getWidth(), imageBean.getHeight());
        }
        uploadUtils.startUpload(new UploadUtils.UploadCallBack() {
            @Override
            public void uploadProgress(int progress) {
                // Image progress is passed on unscaled and without the no-backwards check the
                // video path uses.
                int progress100Ratio = Math.round(progress);
                callBack.setProgress(jokeBean, progress100Ratio, 100);
            }

            @Override
            public void uploadResult(UploadUtils uploadUtil, List<String> successList, List<String> failureList, String compressTime) {
                uploadUtilsList.remove(uploadUtil);

                if (!ListUtils.isEmpty(failureList)) {
                    waitAddList.remove(jokeBean);
                    jokeBean.setRemark("图片上传失败");
                    callBack.onFailure(jokeBean);
                    return;
                }

                RequestParams params = getRequestParams(jokeBean);
                List<CommentImageBean> originList = jokeBean.getImages();
                String path;
                for (CommentImageBean imageBean : originList) {
                    if (imageBean == null)
                        continue;

                    // Maps each original image path to the URL the uploader holds for it; an empty
                    // result skips that image.
                    String url = uploadUtil.getUrl(imageBean.getUrl());
                    if (!TextUtils.isEmpty(url)) {
                        // Accepts images that were already remote or that appear in successList,
                        // and ignores any other.
                        if (url.startsWith("http") || successList.contains(url)) {
                            MediaFile.MediaFileType mediaFileType;
                            path = url;
                            mediaFileType = MediaFile.getFileType(path);
                            int fileType = mediaFileType == null ? MediaFile.FILE_TYPE_JPEG : mediaFileType.fileType;
                            // For remote URLs the id is looked up under the original path, since
                            // that is the key the image was added with.
                            if (path.startsWith("http"))
                                path = imageBean.getUrl();
                            int imageId = uploadUtil.getImageId(path);
                            // A missing id (-1) for any one image aborts the whole publish and
                            // reports failure.
                            if (imageId == -1) {
                                waitAddList.remove(jokeBean);
                                jokeBean.setRemark("图片上传失败");
                                callBack.onFailure(jokeBean);
                                return;
                            }
                            if (MediaFile.isImageFileType(fileType)) {
                                params.add("imageIds", imageId);
                            } else if (MediaFile.isVideoFileType(fileType) || MediaFile.isAudioFileType(fileType)) {
                                params.add("videoIds", imageId);
                            }
                        }
                    }
                }

                // Publishes only after every accepted image has added its id, in list order.
                publishJoke(params, jokeBean, uxid);
            }
        });
    }

}
