/*
 * Fills a shared list of local media from MediaStore on a worker thread. The caller's storage
 * permission is checked first on the calling thread. A new thread then queries the video URI, the
 * image URI or both, depending on sortMode, into a private list. That list replaces the contents
 * of medias only after every chosen query has finished. query turns each cursor row into a
 * MediaInfo tagged with the type number the caller passes in.
 */
package com.galsaza.jokefriends.editor.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.galsaza.jokefriends.media.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本机视频和图片的列表（来自 MediaStore），在后台线程读取。
 * 排序模式：SORT_MODE_VIDEO 只要视频，SORT_MODE_PHOTO 只要图片，SORT_MODE_MERGE 两者都要（先视频后图片，各自按添加时间倒序）。
 * 没有读存储权限时 startFetchMedias 抛 SecurityException。
 */
public class MediaStorage {
    public static final int SORT_MODE_VIDEO = 0;
    public static final int SORT_MODE_PHOTO = 1;
    public static final int SORT_MODE_MERGE = 2;

    private final Context context;
    private final JSONSupportImpl jsonSupport;
    /**
     * Synchronized because the fetch thread clears and refills it while other threads may be
     * reading it.
     */
    private final List<MediaInfo> medias = Collections.synchronizedList(new ArrayList<MediaInfo>());
    /**
     * Read by the fetch thread inside run(), so a setSortMode call that lands before the thread
     * reaches its checks still changes which queries run.
     */
    private int sortMode = SORT_MODE_MERGE;

    public MediaStorage(Context context, JSONSupportImpl jsonSupport) {
        // Keeps only the application context, so the worker thread never holds on to an Activity
        // passed in here.
        this.context = context.getApplicationContext();
        this.jsonSupport = jsonSupport;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public void startFetchMedias() {
        // Checked on the caller's thread so the SecurityException reaches the caller and not the
        // worker thread.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("READ_EXTERNAL_STORAGE not granted");
        }
        // Each call starts a separate thread, and whichever thread reaches clear and addAll last
        // decides the final contents of medias.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built apart from medias so the shared list is only replaced once both queries
                // are done.
                List<MediaInfo> result = new ArrayList<>();
                // Example: sortMode 1 (PHOTO) skips this query and runs only the image query, and
                // sortMode 2 runs both. Any value other than 0 or 1 passes both checks.
                if (sortMode != SORT_MODE_PHOTO) {
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 0, result);
                }
                if (sortMode != SORT_MODE_VIDEO) {
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, result);
                }
                medias.clear();
                medias.addAll(result);
            }
        }, "MediaStorage").start();
    }

    /**
     * Appends one MediaInfo per row to out in cursor order, which is newest DATE_ADDED first. A
     * null cursor adds nothing. type is 0 for the video call and 1 for the image call.
     */
    private void query(android.net.Uri uri, int type, List<MediaInfo> out) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.TITLE};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                MediaInfo info = new MediaInfo();
                // Column indexes follow the projection order: _ID, DATA, MIME_TYPE, TITLE.
                info.id = cursor.getInt(0);
                info.filePath = cursor.getString(1);
                info.mimeType = cursor.getString(2);
                info.title = cursor.getString(3);
                info.type = type;
                out.add(info);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
