/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.qupai.import_core;

import android.content.Context;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AliyunImportCreator {

    public static AliyunIImport getImportInstance(Context context) {
        return new Import(context.getApplicationContext());
    }

    /**
     * Writes {"clips":[{"source","startTime","endTime"}, ...]} into the app cache folder.
     */
    private static class Import implements AliyunIImport {
        private final Context context;
        private final List<AliyunVideoClip> clips = new ArrayList<>();

        Import(Context context) {
            this.context = context;
        }

        /**
         * The parameters are dropped and are not written into the project file, unlike the SDK,
         * which uses them for the output video.
         */
        @Override
        public void setVideoParam(AliyunVideoParam param) {
        }

        @Override
        public int addMediaClip(AliyunVideoClip clip) {
            clips.add(clip);
            return 0;
        }

        @Override
        public String generateProjectConfigure() {
            try {
                JSONArray array = new JSONArray();
                for (AliyunVideoClip clip : clips) {
                    JSONObject o = new JSONObject();
                    o.put("source", clip.getSource());
                    o.put("startTime", clip.getStartTime());
                    o.put("endTime", clip.getEndTime());
                    array.put(o);
                }
                File dir = new File(context.getCacheDir(), "aliyun_projects");
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + ".json");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(new JSONObject().put("clips", array).toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
