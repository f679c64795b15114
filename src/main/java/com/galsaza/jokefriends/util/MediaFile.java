/*
 * Maps a file extension, taken from a path or URL, to a numeric media type and a MIME type, using
 * a static table filled once when the class loads. getFileType drops any query and fragment, takes
 * the text after the last dot of the last path segment, upper-cases it and looks it up. The
 * is*FileType checks then classify the returned number by its range. Several extensions share one
 * type number, so the number alone does not tell which extension or MIME type it came from.
 */
package com.galsaza.jokefriends.util;

import java.util.HashMap;
import java.util.Locale;

/**
 * Media type of a file or URL from its extension, with the platform's type numbers: audio
 * 1-10, video 21-30, image 31-36 (JPEG 31, GIF 32, PNG 33, ...), plus zip 51.
 */
public class MediaFile {

    // Audio
    public static final int FILE_TYPE_MP3 = 1;
    public static final int FILE_TYPE_M4A = 2;
    public static final int FILE_TYPE_WAV = 3;
    public static final int FILE_TYPE_AMR = 4;
    public static final int FILE_TYPE_AWB = 5;
    public static final int FILE_TYPE_WMA = 6;
    public static final int FILE_TYPE_OGG = 7;
    public static final int FILE_TYPE_AAC = 8;
    public static final int FILE_TYPE_MKA = 9;
    public static final int FILE_TYPE_FLAC = 10;
    /**
     * The is*FileType checks depend on each group's numbers being contiguous from its first to its
     * last constant. A new type numbered outside that range will not be classified.
     */
    private static final int FIRST_AUDIO_FILE_TYPE = FILE_TYPE_MP3;
    private static final int LAST_AUDIO_FILE_TYPE = FILE_TYPE_FLAC;

    // Video
    public static final int FILE_TYPE_MP4 = 21;
    public static final int FILE_TYPE_M4V = 22;
    public static final int FILE_TYPE_3GPP = 23;
    public static final int FILE_TYPE_3GPP2 = 24;
    public static final int FILE_TYPE_WMV = 25;
    public static final int FILE_TYPE_ASF = 26;
    public static final int FILE_TYPE_MKV = 27;
    public static final int FILE_TYPE_MP2TS = 28;
    public static final int FILE_TYPE_AVI = 29;
    public static final int FILE_TYPE_WEBM = 30;
    private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
    private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_WEBM;

    // Image
    public static final int FILE_TYPE_JPEG = 31;
    public static final int FILE_TYPE_GIF = 32;
    public static final int FILE_TYPE_PNG = 33;
    public static final int FILE_TYPE_BMP = 34;
    public static final int FILE_TYPE_WBMP = 35;
    public static final int FILE_TYPE_WEBP = 36;
    private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPEG;
    private static final int LAST_IMAGE_FILE_TYPE = FILE_TYPE_WEBP;

    // Archive
    public static final int FILE_TYPE_ZIP = 51;

    /**
     * One table entry: the type number used by the range checks, plus the MIME string.
     */
    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Keyed by the upper-case extension without its dot, and filled only in the static block, so
     * later lookups only read it.
     */
    private static final HashMap<String, MediaFileType> sFileTypeMap = new HashMap<>();

    /**
     * HashMap.put replaces an existing entry, so adding an extension twice keeps only the later
     * mapping.
     */
    private static void addFileType(String extension, int fileType, String mimeType) {
        sFileTypeMap.put(extension, new MediaFileType(fileType, mimeType));
    }

    static {
        addFileType("MP3", FILE_TYPE_MP3, "audio/mpeg");
        addFileType("M4A", FILE_TYPE_M4A, "audio/mp4");
        addFileType("WAV", FILE_TYPE_WAV, "audio/x-wav");
        addFileType("AMR", FILE_TYPE_AMR, "audio/amr");
        addFileType("AWB", FILE_TYPE_AWB, "audio/amr-wb");
        addFileType("WMA", FILE_TYPE_WMA, "audio/x-ms-wma");
        addFileType("OGG", FILE_TYPE_OGG, "application/ogg");
        // OGA shares the type number and the MIME type of OGG.
        addFileType("OGA", FILE_TYPE_OGG, "application/ogg");
        addFileType("AAC", FILE_TYPE_AAC, "audio/aac");
        addFileType("MKA", FILE_TYPE_MKA, "audio/x-matroska");
        addFileType("FLAC", FILE_TYPE_FLAC, "audio/flac");

        addFileType("MP4", FILE_TYPE_MP4, "video/mp4");
        addFileType("M4V", FILE_TYPE_M4V, "video/mp4");
        addFileType("3GP", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("3GPP", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("3G2", FILE_TYPE_3GPP2, "video/3gpp2");
        addFileType("3GPP2", FILE_TYPE_3GPP2, "video/3gpp2");
        addFileType("WMV", FILE_TYPE_WMV, "video/x-ms-wmv");
        addFileType("ASF", FILE_TYPE_ASF, "video/x-ms-asf");
        addFileType("MKV", FILE_TYPE_MKV, "video/x-matroska");
        addFileType("TS", FILE_TYPE_MP2TS, "video/mp2ts");
        addFileType("AVI", FILE_TYPE_AVI, "video/avi");
        addFileType("WEBM", FILE_TYPE_WEBM, "video/webm");
        // MOV reuses the MP4 type number, so isVideoFileType is true for it, while its MIME type
        // stays video/quicktime.
        addFileType("MOV", FILE_TYPE_MP4, "video/quicktime");

        addFileType("JPG", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("JPEG", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("GIF", FILE_TYPE_GIF, "image/gif");
        addFileType("PNG", FILE_TYPE_PNG, "image/png");
        addFileType("BMP", FILE_TYPE_BMP, "image/x-ms-bmp");
        addFileType("WBMP", FILE_TYPE_WBMP, "image/vnd.wap.wbmp");
        addFileType("WEBP", FILE_TYPE_WEBP, "image/webp");

        // ZIP has the number 51, outside every media range, so only isZipFileType matches it.
        addFileType("ZIP", FILE_TYPE_ZIP, "application/zip");
    }

    public static boolean isAudioFileType(int fileType) {
        // For example, FLAC (10) counts as audio, while 21 does not.
        return fileType >= FIRST_AUDIO_FILE_TYPE && fileType <= LAST_AUDIO_FILE_TYPE;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE;
    }

    public static boolean isZipFileType(int fileType) {
        return fileType == FILE_TYPE_ZIP;
    }

    /**
     * Type from the extension of a path or URL (query and fragment ignored); null when unknown.
     */
    public static MediaFileType getFileType(String path) {
        if (path == null) {
            return null;
        }
        int end = path.length();
        // The query starts at the first '?', and a '#' cuts earlier only when it comes before
        // that. "a.png?x=1#y" and "a.png#y?x" are both cut to "a.png".
        int q = path.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = path.indexOf('#');
        if (h >= 0 && h < end) {
            end = h;
        }
        String clean = path.substring(0, end);
        int dot = clean.lastIndexOf('.');
        // A path with no dot, or with a dot only in a folder name such as "dir.v2/file", has no
        // extension, so the result is null.
        if (dot < 0 || dot < clean.lastIndexOf('/')) {
            return null;
        }
        // Upper-casing with Locale.ROOT lets "photo.JpG" find "JPG". "file." looks up an empty
        // extension and "a.tar.gz" looks up "GZ"; neither is in the table, so both return null.
        return sFileTypeMap.get(clean.substring(dot + 1).toUpperCase(Locale.ROOT));
    }

    /**
     * MIME type from the extension, null when unknown.
     */
    public static String getMimeTypeForFile(String path) {
        MediaFileType type = getFileType(path);
        return type == null ? null : type.mimeType;
    }
}
