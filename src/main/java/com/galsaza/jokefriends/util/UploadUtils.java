/*
 * Collects file paths, with optional sizes and durations, through chained add calls, then uploads
 * them as one batch. For each queued path, startUpload hashes the file and asks the check endpoint
 * whether the server already has it. Known files go straight to the success list; the others go to
 * compress, which shrinks still images with Luban unless isZip is set, and then to upload, which
 * fetches server time and posts the file with its metadata. isAllUpload fires the result callback
 * once the success and failure lists together reach the queued count. Server URLs and ids are kept
 * per path, and getUrl and getImageId resolve them by original path or by its compressed copy.
 */
package com.galsaza.jokefriends.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.FileProgressRequestBody;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 文件上传工具类
 */
public class UploadUtils {
    /**
     * Server URL per path. checkFileExists stores it under the original path, and upload stores it
     * under the path actually sent, which may be the compressed copy.
     */
    private HashMap<String, String> existUrlMap = new HashMap<>();
    /**
     * Server media id per path, keyed the same way as existUrlMap; optInt stores 0 when the
     * response has no mediaId.
     */
    private HashMap<String, Integer> existIdMap = new HashMap<>();
    /**
     * MD5 of each original file, computed in checkFileExists and reused by upload, so a compressed
     * copy is still sent with the original's hash.
     */
    private HashMap<String, String> md5Map = new HashMap<>();
    /**
     * Filled only by the add overloads; these entries do not queue a path, so they take effect
     * only if the same string was also passed to add(String).
     */
    private HashMap<String, String> durationMap = new HashMap<>();
    private HashMap<String, Integer> widthMap = new HashMap<>();
    private HashMap<String, Integer> heightMap = new HashMap<>();
    /**
     * Maps an original path to its Luban output path, so lookups by original path can find results
     * recorded under the compressed path.
     */
    private HashMap<String, String> compressPathMap = new HashMap<>();

    //保存当前上传列表及成功失败信息
    private List<String> allFileList = new ArrayList<>();
    /**
     * Entries are original paths for check hits and unsupported types, but the uploaded path
     * (possibly the compressed copy) for upload outcomes.
     */
    private List<String> uploadFailureList = new ArrayList<>();
    private List<String> uploadSuccessList = new ArrayList<>();

    private boolean isUploading;
    private boolean isZip;
    private boolean isCheck;

    /**
     * 上传监听接口
     */
    public interface UploadCallBack {
        /**
         * 上传结果回调
         * @param uploadUtil    当前工具
         * @param uploadSuccessList 上传成功文件列表
         * @param uploadFailureList 上传失败文件列表
         * @param time          压缩耗时(秒)
         */
        void uploadResult(UploadUtils uploadUtil, List<String> uploadSuccessList, List<String> uploadFailureList, String time);

        /**
         * @param progress 0-100 总进度
         */
        void uploadProgress(int progress);
    }

    /**
     * Non-static inner class, so it needs an enclosing UploadUtils. checkResult is
     * package-private, and startUpload implements it with an anonymous subclass.
     */
    public abstract class CheckCallBack {
        private String path;
        public String getPath() {
            return path;
        }

        public CheckCallBack(String path) {
            this.path = path;
        }

        /**
         * @param filePath 文件地址
         * @param isExists 是否存在
         */
        abstract void checkResult(String filePath, boolean isExists);
    }

    /**
     * Holds in-flight upload calls only; check and server-time requests are never added, so
     * cancelUpload cannot stop a file that is still at those stages.
     */
    private List<Call> callList = new LinkedList<>();
    /**
     * Cancels the calls still listed. It does not clear the lists or report a result from here.
     */
    public void cancelUpload() {
        for (Call call : callList) {
            call.cancel();
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    List<String> getAllFileList() {
        return this.allFileList;
    }

    /**
     * @param isZip 为true时不压缩图片
     */
    public UploadUtils add(boolean isZip) {
        // isZip is read when each file reaches compress, which happens after its asynchronous
        // check, so it should be set before startUpload.
        this.isZip = isZip;
        return this;
    }

    /**
     * @param filePath 上传文件地址
     */
    public UploadUtils add(String filePath) {
        // Only this overload queues a file. A path added twice is checked, uploaded and counted
        // twice in the total.
        allFileList.add(filePath);
        return this;
    }

    /**
     * @param filePath 上传文件地址
     * @param duration 文件播放时长
     */
    public UploadUtils add(String filePath, String duration) {
        // An empty or missing duration is sent as "0" by upload.
        durationMap.put(filePath, duration);
        return this;
    }

    /**
     * @param filePath 上传文件地址
     * @param width 文件宽
     * @param height 文件高
     */
    public UploadUtils add(String filePath, int width, int height) {
        // A path with no recorded dimensions sends the string "null" for width and height.
        widthMap.put(filePath, width);
        heightMap.put(filePath, height);
        return this;
    }

    /**
     * 上传，支持批量
     *
     * @param callBack 上传回调
     */
    public void startUpload(@NonNull final UploadCallBack callBack) {
        // With an empty list nothing is sent and the callback is never called.
        if (!ListUtils.isEmpty(allFileList)) {
            ArrayList<String> tempList = new ArrayList<>(allFileList.size());
            tempList.addAll(allFileList);//复制一份遍历
            for (final String filepath : tempList) {
                // checkFileExists hashes the file on the calling thread before its request goes
                // out, so each queued file is read in full here.
                checkFileExists(filepath, new CheckCallBack(filepath) {
                    @Override
                    void checkResult(String filePath, boolean isExists) {
                        // A server hit counts as success with an empty time string. Any miss,
                        // including a failed check request, is compressed and uploaded.
                        if (isExists) {
                            uploadSuccessList.add(filePath);
                            isAllUpload(callBack, "");
                        } else {
                            compress(filePath, callBack);
                        }
                    }
                });
            }
        }
    }

    /**
     * 判断全部文件是否上传结束，是否返回回调结果
     *
     * @param time 压缩耗时(秒)
     */
    private void isAllUpload(@NonNull UploadCallBack callBack, String time) {
        // The callback fires when every queued entry has an outcome; for example, with 3 files, 2
        // successes and 1 failure give 3 == 3. The time passed is the one from whichever file
        // reported last.
        if (uploadSuccessList.size() + uploadFailureList.size() == allFileList.size()) {
            callBack.uploadResult(this, uploadSuccessList, uploadFailureList, time);
        }
    }

    /**
     * 是否是原创
     * @param path 文件路径
     */
    private boolean isOriginalPost(@NonNull String path) {
        // A path inside the camera folder makes upload send createType "1"; any other path sends
        // "2".
        return path.contains("/DCIM/Camera/");
    }

    /**
     * @param filePath 待压缩地址
     * @param callBack 上传监听
     */
    private void compress(@NonNull final String filePath, @NonNull final UploadCallBack callBack) {
        // Unsupported types are counted as failures right away, with a toast, so the batch total
        // can still be reached.
        final int type = getMediaType(filePath);
        if (type == -1) {
            ToastUtils.showShort("不支持的文件类型：%s", com.blankj.utilcode.util.FileUtils.getFileName(filePath));
            uploadFailureList.add(filePath);//去除不支持的文件类型
            isAllUpload(callBack, "");
            return;
        }
        //只压缩图片
        if (type == 1 && !isZip) {

            Luban.with(MyApplication.getInstance())
                    .load(filePath)
                    .ignoreBy(100)
                    .setTargetDir(FileUtils.getCompressPath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and names ending in .gif are excluded from compression.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {//设置回调
                        // Start time set in onStart, used to report compression time.
                        private Long temp;

                        @Override
                        public void onStart() {
                            temp = System.currentTimeMillis();
                        }

                        @Override
                        public void onSuccess(File file) {
                            Long temp2 = System.currentTimeMillis();
                            compressPathMap.put(filePath, file.getPath());
                            // Elapsed time is whole seconds by integer division; for example, 2500
                            // ms gives "2". The compressed path is recorded before upload so that
                            // getUrl can map back to it.
                            upload(filePath, file.getPath(), callBack, type, String.valueOf((temp2 - temp) / 1000));
                        }

                        @Override
                        public void onError(Throwable e) {
                            //压缩失败时上传原文件
                            Long temp2 = System.currentTimeMillis();
                            // If compression fails, the original file is uploaded and the elapsed
                            // time is still reported.
                            upload(filePath, filePath, callBack, type, String.valueOf((temp2 - temp) / 1000));
                        }
                    }).launch();
        } else {
            // Files that skip compression report an empty time string.
            upload(filePath, filePath, callBack, type, "");
        }
    }

    private void deleteCompressImage(String filePath, int type){
        // Deletes only image files that sit under the compress directory, so an original file
        // outside it is never removed.
        if(type == 1 && !TextUtils.isEmpty(filePath) && filePath.contains(FileUtils.getCompressPath())){
            com.blankj.utilcode.util.FileUtils.deleteFile(filePath);
        }
    }

    /**
     * 上传
     *
     * @param originalPath 原文件地址
     * @param path     上传文件地址
     * @param callBack 上传监听
     */
    private void upload(@NonNull final String originalPath, @NonNull final String path, @NonNull final UploadCallBack callBack, final int type, final String time) {
        // checkFileExists has always run for this path first, so the hash is present.
        String md5 = md5Map.get(originalPath);//复用检查时计算的md5
        RequestParams params = new RequestParams();
        params.add("originMd5", md5);//原文件md5
        params.add("finalMd5", md5);//最终文件md5
        params.add("createType", isOriginalPost(originalPath) ? "1" : "2");//1原创、2转载
        params.add("mediaType", type);//文件类型
        params.add("width", String.valueOf(widthMap.get(originalPath)));//图片/视频，宽
        params.add("height", String.valueOf(heightMap.get(originalPath)));//图片/视频，高
        String duration = durationMap.get(originalPath);//音频/视频，时长
        if (TextUtils.isEmpty(duration))
            duration = "0";
        params.add("duration", duration);
        // Size of the file actually sent, which is the compressed copy when there is one.
        params.add("size", String.valueOf(FileUtils.getFileSize(path)));//文件大小
        String paramsStr;
        try {
            paramsStr = NetUtil.toJSONObject(params).toString();
        } catch (JSONException e) {
            // Reports the current lists at once with a null time, without recording this file in
            // either list.
            callBack.uploadResult(this, uploadSuccessList, uploadFailureList, null);
            e.printStackTrace();
            return;
        }
        NetUtil.getServerTime(Api.upload, new NetUtil.TimeCallback() {
            @Override
            public void callback(long serverTime, boolean isSuccess) {
                if (!isSuccess) {
                    // If the server time cannot be fetched, the file counts as failed, as when its
                    // upload fails.
                    uploadFailureList.add(path);
                    isAllUpload(callBack, time);
                } else {
                    // A one-element array lets the callbacks below read the Call that is assigned
                    // only after postFile returns; captured locals must be effectively final.
                    final Call[] call = new Call[1];
                    RequestCallback requestCallback = new RequestCallback() {
                        @Override
                        public void onSuccess(String json) {
                            Log.i("qwer", "图片提交成功===" + json);
                            // call[0] is still null if a callback runs before the assignment
                            // below.
                            if (call[0] != null) {
                                callList.remove(call[0]);
                            }//移除已经完成的请求
                            JSONObject jsonObject = JSONUtils.getValueJsonObject(json);
                            final String keyId = "mediaId";
                            if (jsonObject == null) {
                                uploadFailureList.add(path);
                                isAllUpload(callBack, time);
                            } else {

                                // Success needs a non-empty "file1" value; a parsed response
                                // without it still counts as a failure.
                                String url = jsonObject.optString("file1");
                                Integer imageId = jsonObject.optInt(keyId);
                                if (TextUtils.isEmpty(url)){
                                    uploadFailureList.add(path);
                                }else{
                                    // The compressed copy is deleted only after a successful
                                    // upload; after a failure it stays on disk.
                                    deleteCompressImage(path, type);//删除压缩文件
                                    uploadSuccessList.add(path);
                                    existUrlMap.put(path, url);
                                    existIdMap.put(path, imageId);
                                }
                                isAllUpload(callBack, time);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Log.i("qwer", "图片提交失败===" + msg);
                            if (call[0] != null) {
                                callList.remove(call[0]);
                            }//移除已经完成的请求
                            uploadFailureList.add(path);
                            isAllUpload(callBack, time);
                        }
                    };
                    FileProgressRequestBody.ProgressListener progressListener = new FileProgressRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long contentLength, long totalBytes) {
                            // Each finished file adds 100/total, and the current file adds its
                            // share of one slice. For example, with total 3, 1 success and 50 of
                            // 100 bytes: 33 + 33*50/100 = 49. Because of integer division, 3 files
                            // peak at 99.
                            int total = allFileList.size();
                            int success = uploadSuccessList.size();
                            int sum = success * 100 / total;
                            int r = 100 / total;
                            int m = (int) (r * contentLength / totalBytes);
                            sum += m;
                            callBack.uploadProgress(sum);
                        }
                    };
                    // The returned Call is listed so that cancelUpload can reach it.
                    call[0] = NetUtil.postFile(Api.upload, path, paramsStr, progressListener, requestCallback);
                    callList.add(call[0]);
                }
            }
        });

    }

    /**
     * @param filePath 原文件地址
     * @return 文件ID，不存在时为-1
     */
    public int getImageId(String filePath){

        // Looks first under the original path (check hit or uncompressed upload), then under its
        // compressed path; returns -1 when neither has an id.
        int id = -1;
        if (existIdMap.containsKey(filePath)) {
            id = existIdMap.get(filePath);
        } else {
            String compressPath = compressPathMap.get(filePath);
            if (!TextUtils.isEmpty(compressPath) && existIdMap.containsKey(compressPath)) {
                id = existIdMap.get(compressPath);
            }
        }
        return id;
    }
    /**
     * @param filePath 原文件地址
     * @return 文件url，不存在时为空串
     */
    public String getUrl(String filePath) {
        // existUrlMap and existIdMap are always written together, so testing existIdMap for the
        // compressed path also means a URL is stored there.
        String fileUrl = "";
        if (existUrlMap.containsKey(filePath)) {
            fileUrl = existUrlMap.get(filePath);
        } else {
            String compressPath = compressPathMap.get(filePath);
            if (TextUtils.isEmpty(compressPath)) {
                fileUrl = "";
            } else if (existIdMap.containsKey(compressPath)) {
                fileUrl = existUrlMap.get(compressPath);
            } else {
                fileUrl = "";
            }
        }
        return fileUrl;
    }

    /**
     * 单张图片上传前检查，是否已存在，返回文件信息ID
     *
     * @param filePath 待检查地址
     * @param callBack 检查回调
     */
    private void checkFileExists(@NonNull final String filePath, @NonNull final CheckCallBack callBack) {
        String md5 = com.blankj.utilcode.util.FileUtils.getFileMD5ToString(filePath);
        RequestParams params = new RequestParams();
        params.add("originMd5", md5);//原文件md5
        params.add("finalMd5", md5);//最终文件md5
        // The check always sends "2", while upload picks the value from the path.
        params.add("createType", "2");//1原创、2转载：默认2
        params.add("mediaType", String.valueOf(getMediaType(filePath)));//文件类型
        // Stored for upload, which reuses the hash instead of reading the file again.
        md5Map.put(filePath, md5);

        NetUtil.doGetOnlyNet(Api.check, params, new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                //得到文件信息
                JSONObject jsonObject = JSONUtils.getValueJsonObject(json);
                final String keyUrl = "url";
                // A null object or a missing or empty url means not found, which leads to compress
                // and upload.
                if (jsonObject == null || !jsonObject.has(keyUrl) || TextUtils.isEmpty(jsonObject.optString(keyUrl))) {
                    callBack.checkResult(filePath, false);
                } else {
                    String url = jsonObject.optString(keyUrl);
                    Integer imageId = jsonObject.optInt("mediaId");
                    if (TextUtils.isEmpty(url)) {
                        callBack.checkResult(filePath, false);
                    } else {
                        existUrlMap.put(filePath, url);
                        existIdMap.put(filePath, imageId);
                        callBack.checkResult(filePath, true);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed check is treated as "not on server", so the file is uploaded.
                callBack.checkResult(filePath, false);
            }
        });
    }

    /**
     * 文件类型 1:图片,2:音频/视频,3:类型32的文件,4:zip包,-1:不支持
     *
     * @param path 文件地址
     * @return 文件类型
     */
    private int getMediaType(String path) {
        // Mapping: GIF → 3, other images → 1, audio or video → 2, zip → 4, anything else → -1.
        int mediaType = -1;
        MediaFile.MediaFileType fileTypeObj  = MediaFile.getFileType(path);
        // An unrecognised file type returns -1, which compress treats as unsupported.
        if(null == fileTypeObj){
            return mediaType;
        }
        int fileType = fileTypeObj.fileType;
        // GIF is tested first, so it gets 3 whatever isImageFileType says about it.
        if (fileType == MediaFile.FILE_TYPE_GIF){
            mediaType = 3;
        }else if (MediaFile.isImageFileType(fileType)) {
            mediaType = 1;
        } else if (MediaFile.isAudioFileType(fileType) || MediaFile.isVideoFileType(fileType)) {
            mediaType = 2;
        }else if (MediaFile.isZipFileType(fileType)) {
            mediaType = 4;
        }
        return mediaType;
    }

}
