/*
 * Serializable holder of one media item's path, metadata and timing; Transcoder builds each result
 * by copying these fields into a new instance.
 */
package com.galsaza.jokefriends.media;

import java.io.Serializable;

/**
 * 一个待编辑/转码的媒体文件。duration、startTime 单位毫秒；type 0 为视频。
 */
public class MediaInfo implements Serializable {
    public String filePath;
    public String thumbnailPath;
    public String mimeType;
    public String title;
    public long startTime;
    public int duration;
    public int id;
    public int type;
    public boolean isSquare;
}
