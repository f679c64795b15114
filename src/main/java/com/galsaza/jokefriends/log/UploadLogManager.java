/*
 * Compresses the log file into a zip in the app's external files directory and uploads it to the
 * log endpoint as a client_log file. The zip is deleted whether the upload succeeds or fails,
 * while the source log is removed only after a successful upload. Every outcome, including a zip
 * failure or an exception, is written back through LogToFileUtils.
 */
package com.galsaza.jokefriends.log;

import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.FileUtils;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.ZipUtil;

import java.util.Objects;

public class UploadLogManager {
    public void commitLog(){
        try {
            // The name carries the current time in whole seconds, so two commits in the same
            // second produce the same path.
            String outZipFile = Objects.requireNonNull(MyApplication.getInstance().getApplicationContext().getExternalFilesDir("")
                    .getPath() + "/Android--" + System.currentTimeMillis() / 1000 + ".zip");
            String srcZipFile = LogToFileUtils.LOG_FILE;
            if (ZipUtil.zip(srcZipFile,outZipFile)){
                //Zipped Success
                RequestParams requestParams = new RequestParams(true);
                requestParams.add("fileType", "client_log");
                NetUtil.postFileLog(Api.upload_log, requestParams, outZipFile, new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        // The zip goes first, then the source log, and only then is the success
                        // entry written.
                        FileUtils.deleteFile(outZipFile);
                        FileUtils.deleteDir(srcZipFile);
                        LogToFileUtils.write("提交日志成功", Api.upload_log);
                    }

                    @Override
                    public void onFail(String msg) {
                        // The source log stays in place here, so a later commit uploads it again.
                        FileUtils.deleteFile(outZipFile);
                        LogToFileUtils.write("提交日志失败", msg);
                    }
                });
            }else {
                LogToFileUtils.write("提交日志失败", "压缩失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("提交日志失败", e.getMessage());
        }

    }
}
