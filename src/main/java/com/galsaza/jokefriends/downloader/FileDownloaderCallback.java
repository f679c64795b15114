/*
 * Base download listener whose event methods all have empty bodies, so a subclass overrides only
 * the events it needs. Start, progress and stop events report bytes so far, total bytes and an int
 * progress; progress also reports speed; finish gives the saved file path; error gives the failed
 * task and its throwable.
 */
package com.galsaza.jokefriends.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;

public  class FileDownloaderCallback {
    public void onStart(int downloadId, long progressSoFar, long progressTotal,int progress) {

    }

    public void onProgress(int downloadId, long progressSoFar, long progressTotal, long speed,int progress) {

    }

    public void onWait(int downloadId) {

    }

    public void onStop(int downloadId, long progressSoFar, long progressTotal,int progress) {

    }

    public void onFinish(int downloadId, String filePath) {

    }

    public void onError(BaseDownloadTask task,Throwable e) {

    }
}
